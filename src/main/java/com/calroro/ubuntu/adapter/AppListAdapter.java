/*
 * Feeds a list view with one row per AppInfo, showing its label and an icon fetched through a
 * Picasso instance this adapter builds and keeps to itself. That instance carries an
 * AppListIconRequestHandler given the same list, and each row asks it for a URI made from the
 * entry's label followed by its package; shutdown stops the instance.
 */
package com.calroro.ubuntu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.ubuntu.icons.AppListIconRequestHandler;
import com.calroro.ubuntu.model.AppInfo;
import com.squareup.picasso.Picasso;
import com.themesmaster.ubuntu.ui.launcher.R;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
    private Activity mContext;
    private ArrayList<AppInfo> appsList;
    private Picasso mPicasso;

    public AppListAdapter(Activity context, ArrayList<AppInfo> appsList) {
        mContext = context;
        this.appsList = appsList;
        mPicasso = new Picasso.Builder(context)
                .addRequestHandler(new AppListIconRequestHandler(context, appsList))
                .build();
    }

    /**
     * Call only when no further rows will be drawn, because getView keeps loading icons through
     * this same instance.
     */
    public void shutdown() {
        mPicasso.shutdown();
    }

    @Override
    public int getCount() {
        return appsList.size();
    }

    @Override
    public Object getItem(int position) {
        return appsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.app_list_item, parent, false);
        }
        ImageView iv_list_app_icon = (ImageView) convertView.findViewById(R.id.iv_list_app_icon);
        TextView tv_list_app_name = (TextView) convertView.findViewById(R.id.tv_list_app_name);

        tv_list_app_name.setText(appsList.get(position).label);
        // The key joins label and package with no separator, e.g. label "Maps" and package
        // "com.x.maps" give "Mapscom.x.maps"; loading into a recycled ImageView replaces any
        // request Picasso still had pending for that view.
        mPicasso.load(AppListIconRequestHandler.getUri(appsList.get(position).label + appsList.get(position).pkg))
                .into(iv_list_app_icon);
        return convertView;
    }
}
