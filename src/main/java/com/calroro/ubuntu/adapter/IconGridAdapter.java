/*
 * Fills a grid with one cell per IconItem, each cell showing the drawable whose resource id the
 * item carries, read from the package that AppUtils.getPkgName reports for the current context.
 */
package com.calroro.ubuntu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calroro.ubuntu.model.IconItem;
import com.calroro.ubuntu.util.AppUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import java.util.ArrayList;

import desktop.widgets.WidgetUtils;

public class IconGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<IconItem> iconsList;

    public IconGridAdapter(Context context, ArrayList<IconItem> iconsList) {
        this.context = context;
        // The list is kept by reference, so changes the caller makes to it appear after
        // notifyDataSetChanged.
        this.iconsList = iconsList;
    }

    @Override
    public int getCount() {
        return iconsList.size();
    }

    @Override
    public Object getItem(int position) {
        return iconsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.icon_grid_item, parent, false);
        }
        ImageView iv_theme_icon = (ImageView) convertView.findViewById(R.id.iv_theme_icon);
        // the icons live in the applied theme's package
        iv_theme_icon.setImageDrawable(WidgetUtils.getDrawableFromPkg(context,
                AppUtils.getPkgName(context), iconsList.get(position).resId));
        return convertView;
    }
}
