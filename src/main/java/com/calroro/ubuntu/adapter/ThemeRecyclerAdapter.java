/*
 * Binds LiveWallpaperItem entries to RecyclerView rows, each showing a name and an image loaded
 * with Picasso. The integer whichScreen, fixed at construction, picks the row layout, how the
 * image URL is built and whether the first row is special. On screen 20, row 0 shows a fixed
 * image, and tapping it while the default theme is not marked applied resets several theme
 * preferences, sets that flag and finishes the Activity with RESULT_OK. Other taps launch the
 * item's package when one is set, show InstallAppDialog when launching throws, and then clear the
 * "isApplyDefaultTheme" flag.
 */
package com.calroro.ubuntu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.ubuntu.dialog.InstallAppDialog;
import com.calroro.ubuntu.model.LiveWallpaperItem;
import com.squareup.picasso.Picasso;
import com.themesmaster.ubuntu.ui.launcher.R;

import java.util.ArrayList;

public class ThemeRecyclerAdapter extends RecyclerView.Adapter<ThemeRecyclerAdapter.ThemeViewHolder> {
    /**
     * Held by reference, so the item count and the bound data follow this list.
     */
    private ArrayList<LiveWallpaperItem> appThems;
    private Activity context;
    /**
     * Compared with 20, 24, 25 and 26; any other value loads no image and uses the lock-screen
     * layout.
     */
    private int whichScreen;

    public ThemeRecyclerAdapter(Activity context, ArrayList<LiveWallpaperItem> list, int whichscreen) {
        this.context = context;
        this.appThems = list;
        whichScreen = whichscreen;
    }

    @Override
    public int getItemCount() {
        return appThems.size();
    }

    @Override
    public void onBindViewHolder(final ThemeViewHolder holder, final int pos) {

        // Fetched on each bind and captured by the click listener below, which reads and writes
        // through them at tap time.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        if (whichScreen == 20) {
            // Row 0 on screen 20 always shows a fixed image instead of the item's own image field.
            if (pos == 0) {
                Picasso
                        .with(context)
                        .load("http://launcher-assets.example/api/AppThemes/images_2/ubuntu_launcher.png")
                        .placeholder(R.drawable.place_holder)//place holder image from drawable folder
                        .into(holder.image);
            } else {
                Picasso
                        .with(context)
                        .load(appThems.get(pos).image)
                        .placeholder(R.drawable.place_holder)//place holder image from drawable folder
                        .into(holder.image);
            }
        } else {
            // For screens 24 and 25 the item's image field is a name put into a URL template, e.g.
            // image "clock" replaces the placeholder to give a path ending in "/clock.png".
            if (whichScreen == 24) {
                Picasso
                        .with(context).
                        load("http://launcher-assets.example/api/AppCSApps/images/append_image_name_here.png".replace("append_image_name_here", appThems.get(pos).image))
                        .into(holder.image);
            } else if (whichScreen == 25) {
                Picasso.
                        with(context).
                        load("http://launcher-assets.example/api/AppIcons/images/append_image_name_here.png".replace("append_image_name_here", appThems.get(pos).image))
                        .into(holder.image);
            } else if (whichScreen == 26) {
       // Screen 26 takes image as a complete URL and, unlike screen 20, sets no placeholder
       // drawable.
       Picasso.with(context).load(appThems.get(pos).image)
      .into(holder.image);
            }
        }


        holder.name.setText(appThems.get(pos).name);
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Uses getAdapterPosition instead of the captured pos so the check follows the
                // row's current place. The default-theme branch runs only while the flag is false.
                if (whichScreen == 20 && holder.getAdapterPosition() == 0
                        && !sharedPreferences.getBoolean("isApplyDefaultTheme", false)) {
                    editor.putBoolean("isApplyDefaultTheme", true);
                    // Putting null through the editor removes these keys, and color_pos -1 clears
                    // the chosen color.
                    editor.putString("taskbar_color", null);
                    editor.putString("startmenu_color", null);
                    editor.putInt("color_pos", -1);
                    editor.putString("taskbar_height", null);
                    editor.apply();
                    Toast.makeText(context, "Default theme applied", Toast.LENGTH_LONG).show();
                    // Reports RESULT_OK to the Activity that started this one for a result, then
                    // closes; the return skips the launch logic below.
                    context.setResult(Activity.RESULT_OK);
                    context.finish();
                    return;
                }
                try {
                    // A null pkg skips the launch but still reaches the flag reset below.
                    if (appThems.get(holder.getAdapterPosition()).pkg != null) {
                        // getLaunchIntentForPackage returns null when the package is missing or
                        // has no launcher Activity, and then new Intent(launchIntent) throws, so
                        // the catch shows the install dialog.
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(appThems.get(holder.getAdapterPosition()).pkg);
                        context.startActivity(new Intent(launchIntent));
                    }
                } catch (Exception e) {
                    new InstallAppDialog(context, appThems.get(holder.getAdapterPosition()).pkg, R.drawable.transparent, "", false).showDialog();
                }
                // Runs after every tap that is not the default-theme case, so a later tap on row 0
                // applies the default theme again.
                editor.putBoolean("isApplyDefaultTheme", false);
                editor.apply();
            }
        });

    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Screen 20 uses the list layout, and every other value uses the lock-screen layout.
        View itemView = context.getLayoutInflater()
                .inflate(whichScreen == 20 ? R.layout.recycler_view_list_items : R.layout.recycler_view_lock_screen_list_items, parent, false);

        return new ThemeViewHolder(itemView);

    }

    /**
     * Looks up the row views once at creation, so both layouts must contain rl_main, launcher_name
     * and launcher_icon.
     */
    class ThemeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_main;
        private TextView name;
        private ImageView image;


        ThemeViewHolder(View itemView) {
            super(itemView);
            rl_main = (RelativeLayout) itemView.findViewById(R.id.rl_main);
            name = (TextView) itemView.findViewById(R.id.launcher_name);
            image = (ImageView) itemView.findViewById(R.id.launcher_icon);

        }
    }


}
