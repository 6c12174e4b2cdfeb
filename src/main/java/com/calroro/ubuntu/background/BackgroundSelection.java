/*
 * Shows a grid of three bundled wallpapers and sets the tapped one as the system wallpaper through
 * WallpaperManager. On success it returns RESULT_OK and closes. On an IOException it shows a toast
 * and stays open for another try. The back key, the on-screen back arrow and a successful pick all
 * leave with the same slide-left animation.
 */
package com.calroro.ubuntu.background;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.themesmaster.ubuntu.ui.launcher.R;

import java.io.IOException;

public class BackgroundSelection extends Activity {
    /**
     * Drawable ids in grid order; the tapped position indexes this array both for the thumbnail
     * and for the wallpaper that gets set.
     */
    private int[] wallpapers = {R.drawable.wallpaper_1, R.drawable.wallpaper_2, R.drawable.wallpaper_3};

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super has started finishing the activity, so it replaces the default exit
        // animation.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background_selection_layout);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
            }
        });

        // The generic findViewById needs no cast here.
        GridView gv_wallpapers = findViewById(R.id.gv_wallpapers);
        gv_wallpapers.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return wallpapers.length;
            }

            @Override
            public Object getItem(int position) {
                // Returns the drawable id, boxed as an Integer.
                return wallpapers[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.wallpaper_grid_item, parent, false);
                }
                ((ImageView) convertView.findViewById(R.id.iv_wallpaper)).setImageResource(wallpapers[position]);
                return convertView;
            }
        });
        gv_wallpapers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // setResource can throw IOException; then no result is set and the activity
                    // stays open.
                    WallpaperManager.getInstance(BackgroundSelection.this).setResource(wallpapers[i]);
                    // RESULT_OK is set only after the wallpaper call returned without error, so a
                    // caller can tell a pick from a plain back press, which leaves the default
                    // RESULT_CANCELED.
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(BackgroundSelection.this, "Unable to set wallpaper", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
