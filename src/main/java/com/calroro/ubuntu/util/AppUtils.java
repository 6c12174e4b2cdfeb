/*
 * Gathers static helpers used across the launcher, with no state of their own beyond two keys in
 * the default SharedPreferences. The theme package name is stored as a plain string and the
 * weather data as Gson JSON. The remaining helpers convert units and drawables, find app icons
 * with fallbacks, and check permissions and connectivity. Others hide the keyboard, classify
 * pictures by extension, measure internal storage and pick a battery icon from a charge level.
 */
package com.calroro.ubuntu.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.calroro.ubuntu.model.WeatherInfo;
import com.google.gson.Gson;
import com.themesmaster.ubuntu.ui.launcher.R;

import desktop.model.DesktopItem;
import desktop.widgets.WidgetUtils;

import java.io.File;
import java.util.Locale;

public class AppUtils {
    private static final String THEME_PKG_NAME = "theme_pkg_name";
    private static final String WEATHER_INFO = "weather_info";

    public static String getPkgName(Context context) {
        // Null until setPkgName has stored a value.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(THEME_PKG_NAME, null);
    }

    public static void setPkgName(Context context, String pkgName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(THEME_PKG_NAME, pkgName).apply();
    }

    public static WeatherInfo RetriveWeatherInfo(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(WEATHER_INFO, null);
        // Null when nothing was saved; otherwise Gson rebuilds the WeatherInfo from the stored
        // JSON.
        return json == null ? null : new Gson().fromJson(json, WeatherInfo.class);
    }

    public static void saveWeatherInfo(Context context, WeatherInfo weatherInfo) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(WEATHER_INFO, new Gson().toJson(weatherInfo)).apply();
    }

    public static float convertDpToPixel(float dp, Context context) {
        // Scales by densityDpi / 160, the baseline density: at 480 dpi the factor is 3, so 24 dp
        // gives 72 px.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static Bitmap drawableToBmp(Context context, Drawable drawable, int size) {
        // size is in dp and the pixel size is truncated, e.g. 48 dp at 420 dpi gives 126 px; the
        // drawable is stretched to that square whatever its own aspect.
        int px = (int) convertDpToPixel(size, context);
        Bitmap bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, px, px);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Null when the package or activity is not found; callers use this to fall back.
     */
    public static ActivityInfo getActivityInfo(Context context, String pkg, String name) {
        try {
            return context.getPackageManager().getActivityInfo(new ComponentName(pkg, name), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // launcher icon of the app, its package icon, or the placeholder when it is not installed
    public static Bitmap getAppsBitmap(Context context, DesktopItem item) {
        PackageManager pm = context.getPackageManager();
        // The activity is looked up only when infoName is set; a name that is no longer found also
        // gives null and falls through to the package icon.
        ActivityInfo info = item.infoName != null ? getActivityInfo(context, item.pkg, item.infoName) : null;
        Drawable icon;
        if (info != null) {
            icon = info.loadIcon(pm);
        } else {
            try {
                icon = pm.getApplicationIcon(item.pkg);
            } catch (PackageManager.NameNotFoundException e) {
                icon = ContextCompat.getDrawable(context, R.drawable.place_holder);
            }
        }
        return WidgetUtils.drawableToBitmap(context, icon, true);
    }

    /**
     * Stops at the first permission not granted; with no permissions passed it returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view, a new unattached View stands in; its window token is null.
        if (view == null) {
            view = new View(activity);
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideEditTextSoftKeyboard(Context context, EditText editText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static boolean isOnline(Context context, boolean showToast) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, which counts as offline.
        boolean online = networkInfo != null && networkInfo.isConnected();
        if (!online && showToast) {
            Toast.makeText(context, "Internet is unavailable", Toast.LENGTH_LONG).show();
        }
        return online;
    }

    public static boolean isPicture(File file) {
        // Lowercases with Locale.US so locales with other case rules, such as Turkish, still
        // match. Only the extension is checked, so PHOTO.JPG counts and the content is never read.
        String name = file.getName().toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
    }

    public static long getFreeInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Counts only blocks available to the app, multiplied as longs so large volumes do not
        // overflow int.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    // size in GB, the unit the storage widget appends
    public static String formatSize(long size) {
        // Divides by 1024 cubed and keeps two decimals: 1610612736 bytes gives 1.50.
        return String.format(Locale.US, "%.2f", size / (1024f * 1024f * 1024f));
    }

    // battery image for the charge level while discharging
    public static void levels(Intent intent, ImageView imageView, boolean isWidget) {
        // EXTRA_LEVEL is scaled to a percentage with integer division; a missing level counts as 0
        // and a missing scale as 100. Example: level 45 of scale 50 gives 90, the full icon. A
        // level of 20 or less is low, 21 to 50 half, 51 to 80 high.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level <= 20) {
            imageView.setImageResource(R.drawable.battery_low);
        } else if (level <= 50) {
            imageView.setImageResource(R.drawable.battery_half);
        } else if (level <= 80) {
            imageView.setImageResource(R.drawable.battery_high);
        } else {
            imageView.setImageResource(R.drawable.battery_full);
        }
    }
}
