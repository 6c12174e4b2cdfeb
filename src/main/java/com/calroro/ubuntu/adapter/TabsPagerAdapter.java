/*
 * Creates up to three ThemesFragment tabs for a FragmentStatePagerAdapter and gives each one a
 * "url" key and an "isThemeActivity" flag. The flag set at construction decides whether all tabs
 * get the theme keys or the apps keys. getCount reports the count it was given, but only positions
 * 0 to 2 produce a fragment.
 */
package com.calroro.ubuntu.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calroro.ubuntu.themes.ThemesFragment;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The count comes from the caller and is not checked against the three cases, so a count above
     * three makes the pager ask for position 3 and receive null.
     */
    private int tabCount;
    private final boolean isThemeActivity;

    public TabsPagerAdapter(FragmentManager fm, int count, boolean isTheme) {
        super(fm);
        this.tabCount = count;
        this.isThemeActivity = isTheme;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Each case builds a new fragment with its own Bundle, and setArguments keeps that Bundle
        // when the pager restores the fragment later.
        switch (position) {
            case 0:
                ThemesFragment fragment1 = new ThemesFragment();
                Bundle b1 = new Bundle();
                // For example, position 0 gets the url "ThemeNewLite" when the flag is true and
                // "AppsNew" when it is false.
                if (isThemeActivity) {
                    b1.putString("url", "ThemeNewLite");
                    b1.putBoolean("isThemeActivity", true);
                } else {
                    b1.putString("url", "AppsNew");
                    b1.putBoolean("isThemeActivity", false);
                }
                fragment1.setArguments(b1);
                return fragment1;
            case 1:
                ThemesFragment fragment2 = new ThemesFragment();
                Bundle b2 = new Bundle();
                if (isThemeActivity) {
                    b2.putString("url", "ThemePopularLite");
                    b2.putBoolean("isThemeActivity", true);
                } else {
                    b2.putString("url", "AppsPopular");
                    b2.putBoolean("isThemeActivity", false);
                }
                fragment2.setArguments(b2);
                return fragment2;
            case 2:
                ThemesFragment fragment3 = new ThemesFragment();
                Bundle b3 = new Bundle();
                if (isThemeActivity) {
                    b3.putString("url", "AppThemesLite");
                    b3.putBoolean("isThemeActivity", true);
                } else {
                    b3.putString("url", "AppCSApps");
                    b3.putBoolean("isThemeActivity", false);
                }
                fragment3.setArguments(b3);
                return fragment3;
            // Any position outside 0 to 2 returns null.
            default:
                return null;
        }
    }
}
