/*
 * Shows a grid of preset colours, built from the colors string array, plus an option that resets
 * the colours to their defaults. A banner ad is added only when ads are not removed app-wide and
 * the isAdEnabled preference, which defaults to true, is set. The reset option clears the stored
 * colour settings in the default shared preferences and reports RESULT_OK to the caller. Back
 * navigation, by key or button, uses the same left slide animation.
 */
package com.calroro.ubuntu.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.calroro.ubuntu.adapter.ColorsAdapter;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.themesmaster.ubuntu.ui.launcher.R;

public class ColorsActivity extends Activity {
    AdView mAdView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colors_activity_layout);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = sharedPrefs.edit();

        LinearLayout adContainer = findViewById(R.id.adContainer);
        // Both conditions must allow ads; otherwise the container is collapsed with GONE so it
        // takes no space.
        if(!MainActivity.isAdRemoved && sharedPrefs.getBoolean("isAdEnabled", true)) {
            try {
                adContainer.setVisibility(View.VISIBLE);
                mAdView = new AdView(this, this.getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
                adContainer.addView(mAdView);
                mAdView.loadAd();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            adContainer.setVisibility(View.GONE);
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
            }
        });

        findViewById(R.id.tv_default_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A colour position of -1 and null strings for the three colour keys stand for "no
                // custom colour", which the caller can reread after RESULT_OK.
                editor.putInt("color_pos", -1);
                editor.putString("taskbar_drawable_id", null);
                editor.putString("taskbar_color", null);
                editor.putString("startmenu_color", null);
                editor.apply();
                setResult(RESULT_OK);
                finish();
            }
        });

        // The colour values come from a resource array, so the grid's size and order follow that
        // array.
        String colors[] = getResources().getStringArray(R.array.colors);
        GridView gv_colors = findViewById(R.id.gv_colors);
        ColorsAdapter colorsAdapter = new ColorsAdapter(ColorsActivity.this, colors);
        gv_colors.setAdapter(colorsAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAdView is null when ads were skipped or creation threw before assignment, hence the
        // check.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
