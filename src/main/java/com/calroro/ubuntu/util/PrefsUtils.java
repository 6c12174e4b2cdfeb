/*
 * Reads and writes app settings as separate keys in the default shared preferences, with a static
 * setter and getter per key and no instance state. Every method goes through the application
 * context, so passing an activity does not tie the preferences object to that activity. Every
 * setter uses apply(), which updates the in-memory value at once and writes to disk in the
 * background without reporting failure. A getter called before its setter returns a hard-coded
 * default, so the defaults below decide behavior on a fresh install.
 */
package com.calroro.ubuntu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsUtils {


    /**
     * These strings are the keys stored on the device; renaming one leaves values saved under the
     * old key unreachable.
     */
    private static final String PORT_FIRST_TIME = "isPortFirstTime";
    private static final String LAND_FIRST_TIME = "isLandFirstTime";
    private static final String NAV_KEYS_ENABLED = "isNavKeysEnabled";
    private static final String SHOW_HIDDEN_APPS = "isShowHiddenApp";
    private static final String PUSH_NOTI_ENABLED = "isPushNotiEnabled";
    private static final String RELOAD_APPS = "isReloadApps";
    private static final String FAHRENHEIT_UNIT="isFahrenheitUnit";
    private static final String LOCK_FILE_MANAGER="isLockFileManager";
    private static final String NEW_THEME_COUNT = "new_theme_count";
    private static final String THEME_FOLDER_NAME = "theme_folder_name";
    private static final String DESKTOP_APP_COLOR = "desktop_app_color";
    private static final String TIME_COLOR = "time_color";
    /**
     * Despite its name, this key holds the value that setGridPos and getGridPos store and read.
     */
    private static final String GRID_SIZE = "grid_size";
    private static final String REFRESH_GRID = "refresh_grid";



    /**
     * The color is saved as an opaque string with no format check, and passing null removes the
     * key instead of storing it.
     */
    public static void setDesktopAppColor(Context context, String value) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        prefs.putString(DESKTOP_APP_COLOR, value);
        prefs.apply();
    }


    public static void setTimeColor(Context context, String value) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        prefs.putString(TIME_COLOR, value);
        prefs.apply();
    }

    /**
     * The boxed Boolean is unboxed for putBoolean, so a null argument throws NullPointerException
     * and nothing is written.
     */
    public static void setLockFileManager(Context context, Boolean value) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        prefs.putBoolean(LOCK_FILE_MANAGER, value);
        prefs.apply();
    }

    /**
     * Unset means false, so the lock stays off until true has been stored.
     */
    public static boolean getLockFileManager(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return prefs.getBoolean(LOCK_FILE_MANAGER, false);
    }


    public static void setRefreshGrid(Context context, boolean value) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        prefs.putBoolean(REFRESH_GRID, value);
        prefs.apply();
    }

    /**
     * Defaults to false, so a refresh is reported only after setRefreshGrid(ctx, true).
     */
    public static boolean getRefreshGrid(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return prefs.getBoolean(REFRESH_GRID, false);
    }


    /**
     * Stored as an int under the grid_size key, with no range check here.
     */
    public static void setGridPos(Context context, int gridPos) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        prefs.putInt(GRID_SIZE, gridPos);
        prefs.apply();
    }

    /**
     * Returns 1 when nothing is saved: a fresh install gives 1, and after setGridPos(ctx, 3) it
     * gives 3.
     */
    public static int getGridPos(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return prefs.getInt(GRID_SIZE, 1);

    }



    public static void setThemeFolderName(Context context, String value) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        prefs.putString(THEME_FOLDER_NAME, value);
        prefs.apply();
    }

    /**
     * Returns null until a name has been saved, so callers must handle null.
     */
    public static String getThemeFolderName(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return prefs.getString(THEME_FOLDER_NAME, null);
    }


    /**
     * The count is kept as a string, and an unset value comes back as the empty string, not null
     * or "0", so parsing it as a number needs that case handled.
     */
    public static String getThemeCount(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return prefs.getString(NEW_THEME_COUNT, "");

    }
    /**
     * Passing null removes the key, after which getThemeCount returns the empty string again.
     */
    public static void setThemeCount(Context context, String themeCount) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        prefs.putString(NEW_THEME_COUNT, themeCount);
        prefs.apply();
    }

    /**
     * Like the other Boolean-typed setters, a null argument fails on unboxing before anything is
     * stored.
     */
    public static void setFahrenheitUnit(Context context,Boolean value) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        prefs.putBoolean(FAHRENHEIT_UNIT, value);
        prefs.apply();
    }
    /**
     * Defaults to false when the key has never been written.
     */
    public static boolean getFahrenheitUnit(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return prefs.getBoolean(FAHRENHEIT_UNIT, false);
    }





    public static void setReloadApps(Context context,boolean value) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        prefs.putBoolean(RELOAD_APPS, value);
        prefs.apply();
    }

    /**
     * Unlike most flags here, this defaults to true, so reads give true until setReloadApps(ctx,
     * false) has been stored.
     */
    public static boolean getReloadApps(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return prefs.getBoolean(RELOAD_APPS, true);
    }

    public static void setPushNotiEnabled(Context context,Boolean value) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        prefs.putBoolean(PUSH_NOTI_ENABLED, value);
        prefs.apply();
    }

    /**
     * Also defaults to true: enabled unless explicitly set to false.
     */
    public static boolean getPushNotiEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return prefs.getBoolean(PUSH_NOTI_ENABLED, true);
    }

    public static void setShowHiddenApps(Context context,Boolean value) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        prefs.putBoolean(SHOW_HIDDEN_APPS, value);
        prefs.apply();
    }

    /**
     * Defaults to false, so hidden apps are reported as not shown until set.
     */
    public static boolean getShowHiddenApps(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return prefs.getBoolean(SHOW_HIDDEN_APPS, false);
    }


    /**
     * Same null rule as the other Boolean-typed setters.
     */
    public static void setNavKeysEnabled(Context context,Boolean value) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        prefs.putBoolean(NAV_KEYS_ENABLED, value);
        prefs.apply();
    }

    public static boolean getNavKeysEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return prefs.getBoolean(NAV_KEYS_ENABLED, false);
    }


    /**
     * Takes a primitive boolean, so unlike the Boolean-typed setters it cannot receive null.
     */
    public static void setPortFirstTime(Context context,boolean value) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        prefs.putBoolean(PORT_FIRST_TIME, value);
        prefs.apply();
    }

    /**
     * Defaults to true and stays true until setPortFirstTime(ctx, false) is stored.
     */
    public static boolean getPortFirstTime(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        return prefs.getBoolean(PORT_FIRST_TIME, true);
    }


    public static void setLandFirstTime(Context context, boolean value) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        prefs.putBoolean(LAND_FIRST_TIME, value);
        prefs.apply();
    }

    /**
     * Same true default as the portrait flag but under its own key, so clearing one leaves the
     * other true.
     */
    public static boolean getLandFirstTime(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        return prefs.getBoolean(LAND_FIRST_TIME, true);
    }

}
