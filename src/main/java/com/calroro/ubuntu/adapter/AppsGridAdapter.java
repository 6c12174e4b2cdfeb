/*
 * Fills a grid with launcher apps from a list of AppInfo, showing each app's label, its icon and a
 * marker when the app is hidden. The constructor builds a Picasso instance that has an
 * AppIconRequestHandler over the same list, and getView loads icons through the URIs that handler
 * creates. Taps and long presses go to the hosting MainActivity, so the Activity passed in must be
 * a MainActivity. A tap also raises that activity's counter and stores it under "adCount".
 */
package com.calroro.ubuntu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.icons.AppIconRequestHandler;
import com.calroro.ubuntu.model.AppInfo;
import com.squareup.picasso.Picasso;
import com.themesmaster.ubuntu.ui.launcher.R;

import java.util.ArrayList;

public class AppsGridAdapter extends BaseAdapter {
    private Activity mContext;

    /**
     * Static, so all instances share it, and each constructor call replaces it with an inflater
     * from its own Activity.
     */
    private static LayoutInflater inflater;
    /**
     * Kept by reference and also handed to the icon handler, so the handler and the grid see the
     * same entries.
     */
    private ArrayList<AppInfo> appsList;
    private Picasso mPicasso;
    private Picasso.Builder builder;

    public AppsGridAdapter(Activity context, ArrayList<AppInfo> appinfo) {
        mContext = context;
        appsList = appinfo;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (builder == null) {
            builder = new Picasso.Builder(context);
        }
        // The handler must be added before build so that the built Picasso can resolve the URIs
        // from AppIconRequestHandler.getUri.
        builder.addRequestHandler(new AppIconRequestHandler(context, appsList));
        mPicasso = builder.build();
    }

    @Override
    public int getCount() {
        return appsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the AppInfo, so callers read entries from the
        // list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class AppViewHolder {
        ImageView iv_icon, iv_hidden_icon;
        TextView tv_app_name;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call and never stored on the view, so recycled views
        // repeat the findViewById lookups.
        AppViewHolder holder = new AppViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.start_apps_grid_items,
                    parent, false);
        }

        holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        holder.tv_app_name = (TextView) convertView
                .findViewById(R.id.tv_app_name);
        holder.iv_hidden_icon = (ImageView) convertView
                .findViewById(R.id.iv_hidden_icon);

        holder.tv_app_name.setText(appsList.get(position).label);

        // The icon key is the label followed by the package, e.g. label "Notes" and package
        // "org.example.notes" give "Notesorg.example.notes", which getUri turns into a URI for the
        // custom handler.
        mPicasso.load(AppIconRequestHandler.getUri(appsList.get(position).label+appsList.get(position).pkg)).into(
                holder.iv_icon);
        // INVISIBLE rather than GONE keeps the marker's space, so cells line up whether or not an
        // app is hidden.
        if (appsList.get(position).isHidden)
            holder.iv_hidden_icon.setVisibility(View.VISIBLE);
        else
            holder.iv_hidden_icon.setVisibility(View.INVISIBLE);

        // Listeners are set again on each bind so that a recycled view acts on its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).listClickListener(position);
                ((MainActivity) mContext).count++;
                ((MainActivity) mContext).editor.putInt("adCount", ((MainActivity) mContext).count);
                ((MainActivity) mContext).editor.apply();

            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ((MainActivity) mContext).listLongClickShowPopup(v,
                        appsList.get(position), position);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });

        return convertView;
    }
}
