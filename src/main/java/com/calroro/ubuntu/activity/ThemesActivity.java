/*
 * Shows a three-tab screen whose pages come from TabsPagerAdapter, with an optional banner ad
 * above them. The "isThemeActivity" extra, true when absent, is passed to the adapter together
 * with the tab count. Tabs and pager are linked both ways, so a swipe selects the matching tab and
 * a tab tap moves the pager. onDestroy releases the ad view if one was created.
 */
package com.calroro.ubuntu.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.calroro.ubuntu.adapter.TabsPagerAdapter;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.themesmaster.ubuntu.ui.launcher.R;

public class ThemesActivity extends AppCompatActivity {

    private AdView mAdView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Called after super.onBackPressed so this left-slide transition replaces the default one
        // as the activity finishes.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.theme_activity);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isTheme = getIntent().getBooleanExtra("isThemeActivity", true);

        TabLayout tabs = findViewById(R.id.tabs);
        final ViewPager pager = findViewById(R.id.pager);
        LinearLayout adContainer = findViewById(R.id.adContainer);

        // The banner appears only when the isAdEnabled preference is true (true when absent) and
        // MainActivity.isAdRemoved is false. Any exception while building or loading it is logged,
        // which can leave mAdView null.
        boolean isAdEnabled = prefs.getBoolean("isAdEnabled", true);
        if (!MainActivity.isAdRemoved && isAdEnabled) {
            try {
                adContainer.setVisibility(View.VISIBLE);
                mAdView = new AdView(this, getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
                adContainer.addView(mAdView);
                mAdView.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }
        // The tabs must be added before the adapter is built, because tabs.getTabCount() supplies
        // its page count, which is 3 here.
        tabs.addTab(tabs.newTab().setText("New"));
        tabs.addTab(tabs.newTab().setText("Popular"));
        tabs.addTab(tabs.newTab().setText("All"));

        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager(), tabs.getTabCount(), isTheme);
        pager.setAdapter(adapter);
        // Swiping the pager updates the selected tab and its indicator.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        // Tapping a tab moves the pager to the same index, so tab positions must match page
        // positions.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAdView is null when ads are off or its creation threw.
        if (mAdView != null)
            mAdView.destroy();
    }
}
