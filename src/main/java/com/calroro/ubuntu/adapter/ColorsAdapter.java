/*
 * Lists color strings as swatches and marks the one whose position is saved in the default
 * SharedPreferences. Tapping a swatch stores its position, and its color string for both the
 * taskbar and the start menu. It then finishes the host Activity with RESULT_OK, so context must
 * be an Activity.
 */
package com.calroro.ubuntu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.themesmaster.ubuntu.ui.launcher.R;

public class ColorsAdapter extends BaseAdapter {
    private Context context;
    private String[] colors;
    private SharedPreferences sharedPrefs;

    public ColorsAdapter(Context context, String[] colors) {
        this.context = context;
        this.colors = colors;
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.colors_adapter_item, parent, false);
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // entry must be a valid color string such as #RRGGBB.
        convertView.findViewById(R.id.v_color_swatch).setBackgroundColor(Color.parseColor(colors[position]));
        TextView tv_selected = (TextView) convertView.findViewById(R.id.tv_color_selected);
        // The choice is remembered by position, not by value: the default -1 marks nothing, and
        // reordering the array moves the marker.
        tv_selected.setVisibility(sharedPrefs.getInt("color_pos", -1) == position ? View.VISIBLE : View.GONE);

        // Set again on every bind so the listener captures this row's position; a recycled view
        // would otherwise keep the old one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt("color_pos", position);
                editor.putString("taskbar_color", colors[position]);
                editor.putString("startmenu_color", colors[position]);
                // apply writes in the background, so the values are already in memory when the
                // activity finishes.
                editor.apply();
                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity) context).finish();
            }
        });
        return convertView;
    }
}
