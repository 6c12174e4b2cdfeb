/*
 * Tests the start menu. Apps installed into the shadow package manager appear in its grid sorted
 * with case ignored. A tap launches an app, counts toward adCount and closes the menu, and a long
 * press offers add to desktop, hide, uninstall and pin to taskbar. Its static helpers install
 * apps, read the grid's labels and pick popup items, and TaskbarTest reuses install.
 */
package com.calroro.ubuntu.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.calroro.ubuntu.data.HiddenAppDao;
import com.calroro.ubuntu.data.TaskBarDao;
import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import desktop.db.ViewItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

    // an installed app with a MAIN/LAUNCHER activity <pkg>.Main labelled label
    static void install(String pkg, String label) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        // addActivityIfNotPresent returns the activity's info, so labels set on that object are
        // what the package manager reports.
        ActivityInfo info = shadowOf(pm).addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = label;
        // Both the activity and the application labels are set, so either lookup gives the same
        // name.
        info.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without a MAIN/LAUNCHER filter, a query for launchable activities would not find the
        // app.
        shadowOf(pm).addIntentFilterForActivity(cn, filter);
    }

    /**
     * Labels are read from the grid's child views rather than the adapter, so only laid-out rows
     * count, and each appView call idles first.
     */
    static List<String> startApps(MainActivity main) {
        GridView grid = (GridView) main.findViewById(R.id.gv_start_apps);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.add(((TextView) appView(main, i).findViewById(R.id.tv_app_name)).getText().toString());
        }
        return labels;
    }

    /**
     * Idles so the grid has created its children; position is a child index, which equals the
     * adapter position only while the grid shows its first item at the top.
     */
    static View appView(MainActivity main, int position) {
        Launcher.idle();
        return ((GridView) main.findViewById(R.id.gv_start_apps)).getChildAt(position);
    }

    /**
     * Long-presses the view, then calls the popup's listener directly with the item at index
     * instead of clicking a menu view.
     */
    static void popupClick(View v, int index) {
        v.performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(index));
    }

    @Test
    public void startMenuListsLaunchesAndOffersTheAppMenu() {
        install("com.example.zeta", "Zeta");
        install("com.example.alpha", "alpha");
        MainActivity main = Launcher.start();
        View startMenu = main.findViewById(R.id.start_menu);
        main.findViewById(R.id.start_button).performClick();
        assertEquals(View.VISIBLE, startMenu.getVisibility());
        List<String> apps = startApps(main);
        int alpha = apps.indexOf("alpha");
        // alpha comes before Zeta only if case is ignored, since plain string order puts uppercase
        // letters first.
        assertTrue(alpha >= 0 && alpha < apps.indexOf("Zeta"));

        appView(main, alpha).performClick();
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.alpha", "com.example.alpha.Main"), launch.getComponent());
        // Launching an app raises the stored adCount from 0 to 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(main).getInt("adCount", 0));
        assertEquals(View.GONE, startMenu.getVisibility());

        main.findViewById(R.id.start_button).performClick();
        View zeta = appView(main, apps.indexOf("Zeta"));
        zeta.performLongClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals("Add to desktop", menu.getItem(0).getTitle());
        assertEquals("Hide", menu.getItem(1).getTitle());
        assertEquals(main.getString(R.string.uninstall), menu.getItem(2).getTitle());
        assertEquals("Pin to taskbar", menu.getItem(3).getTitle());

        // Items are picked in the order add, pin, uninstall, hide; hiding comes last because it
        // removes Zeta from the grid that the earlier picks use.
        popupClick(zeta, 0);
        assertEquals(1, ViewItem.getItemByLabel("Zeta", "Desktop").size());
        popupClick(zeta, 3);
        assertEquals("com.example.zeta", new TaskBarDao().getAll().get(0).pkg);
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.ll_taskbar_apps)).getChildCount());
        popupClick(zeta, 2);
        // Uninstall only starts the system delete intent with a package URI, so Zeta stays listed
        // until it is hidden.
        Intent delete = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.zeta", delete.getDataString());
        popupClick(zeta, 1);
        assertEquals(-1, startApps(main).indexOf("Zeta"));
        assertEquals("com.example.zeta", new HiddenAppDao().getAll().get(0).pkg);
    }
}
