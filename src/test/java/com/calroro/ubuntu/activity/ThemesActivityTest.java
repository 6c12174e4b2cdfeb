/*
 * Drives the theme and app catalogue screen end to end under Robolectric. A MainActivity is
 * started, its desktop menu launches ThemesActivity for a result, and each tab's list is read
 * through the pager's fragments. openFromDesktopMenu, start and tab are the shared steps. names
 * turns a list into a string that can be compared, and offline removes the network before the
 * catalogue loads. Each step that posts work is followed by Launcher.idle() before any view is
 * read.
 */
package com.calroro.ubuntu.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.calroro.ubuntu.util.AppUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import desktop.CustomViews.DesktopView;
import desktop.db.ViewItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemesActivityTest {

    // long-press empty desktop, tap the desktop menu's entry
    static ShadowActivity.IntentForResult openFromDesktopMenu(MainActivity main, int entry) {
        DesktopView desktop = main.findViewById(R.id.desktopView);
        // The press lands 5 px inside the bottom-right corner, away from the icons, so the long
        // click that follows has an empty-desktop position.
        desktop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, desktop.getWidth() - 5, desktop.getHeight() - 5, 0));
        desktop.performLongClick();
        // The int is boxed to an Integer, and findViewWithTag matches tags with equals, so this
        // finds the menu view tagged with that number.
        desktop.findViewWithTag(entry).performClick();
        // Null when the tap started nothing for a result.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    static String names(RecyclerView list) {
        // Every entry ends with a comma, so three items give "A,B,C," and an empty list gives "".
        // Only children attached to the RecyclerView are read.
        String s = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            s += ((TextView) list.getChildAt(i).findViewById(R.id.launcher_name)).getText() + ",";
        }
        return s;
    }

    static void offline(Context context) {
        // With no active network info, the catalogue sees the device as offline when it checks
        // connectivity.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private RecyclerView tab(ThemesActivity themes, int position) {
        ((TabLayout) themes.findViewById(R.id.tabs)).getTabAt(position).select();
        // Selecting the tab makes the pager show that page, and idling runs the posted work before
        // the page is read.
        Launcher.idle();
        ViewPager pager = themes.findViewById(R.id.pager);
        // The item the adapter returns for the position is cast to a Fragment, and its root view
        // to the list. A page whose root is not a RecyclerView fails with a ClassCastException
        // here.
        return (RecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private ThemesActivity start(Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the lists exist before
        // any tab is selected.
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class, intent).setup().get();
        Launcher.idle();
        return themes;
    }

    @Test
    public void themesListDefaultFirstAndDefaultRestoresThePlainLook() {
        // The controller is kept so that a new intent can be delivered to the running activity
        // below.
        ActivityController<MainActivity> controller = Launcher.controller(new Intent());
        MainActivity main = controller.get();
        // Default was applied once, then a theme app applied its theme
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putBoolean("isApplyDefaultTheme", true).putString("taskbar_color", "#FF0000").apply();
        // Delivers a new intent to the running activity with the theme package in pkgeName.
        controller.newIntent(new Intent().putExtra("pkgeName", "com.example.computer.theme.dark"));
        ViewItem item = ViewItem.getItemByLabel("This PC", "Desktop").get(0);
        item.useTheme = true;
        item.save();

        ShadowActivity.IntentForResult started = openFromDesktopMenu(main, 0);
        // Entry 0 of the desktop menu must start the catalogue for a result with request code 20.
        assertEquals(20, started.requestCode);
        ThemesActivity themes = start(started.intent);
        // Tab 0 lists three entries with Default first, and tab 2 lists all four.
        assertEquals("Default,Dark Theme,Blue Theme,", names(tab(themes, 0)));
        RecyclerView all = tab(themes, 2);
        assertEquals("Default,Dark Theme,Blue Theme,Classic Theme,", names(all));

        // Child 0 of the tab 2 list is Default, and choosing it must finish the screen with
        // RESULT_OK.
        all.getChildAt(0).performClick();
        assertTrue(themes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
        // Robolectric does not route the result by itself. receiveResult hands it to MainActivity
        // together with the request code recorded for the started intent.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        // The Default result must clear the stored package, turn off useTheme on This PC and paint
        // the taskbar #E6333333 instead of the #FF0000 stored earlier.
        assertNull(AppUtils.getPkgName(main));
        assertFalse(ViewItem.getItemByLabel("This PC", "Desktop").get(0).useTheme);
        assertEquals(Color.parseColor("#E6333333"), ((ColorDrawable) main.findViewById(R.id.taskbar).getBackground()).getColor());
    }

    @Test
    public void moreAppsEntryLaunchesItsAppElseOffersInstall() {
        MainActivity main = Launcher.start();
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        // Registers a MAIN/LAUNCHER activity for Notes only, so Notes can be started while
        // Calculator has nothing that resolves.
        pm.addActivityIfNotPresent(notes);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(notes, filter);

        ShadowActivity.IntentForResult started = openFromDesktopMenu(main, 7);
        // Entry 7 starts the same activity with request code 24, and it then lists apps instead of
        // themes.
        assertEquals(24, started.requestCode);
        ThemesActivity apps = start(started.intent);
        RecyclerView list = tab(apps, 0);
        assertEquals("Notes,Calculator,", names(list));

        list.getChildAt(0).performClick();
        // Notes has a launcher activity, so its tap starts that component directly.
        assertEquals(notes, shadowOf(apps).getNextStartedActivity().getComponent());
        list.getChildAt(1).performClick();
        // Calculator has no launcher activity, so an install dialog appears and the screen stays
        // open.
        assertEquals(main.getString(R.string.install_app), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(apps.isFinishing());
    }

    @Test
    public void offlineToastsAndListsNothing() {
        offline(Launcher.start());
        // Started straight from an intent with isThemeActivity set, not through the desktop menu.
        ThemesActivity themes = start(new Intent().putExtra("isThemeActivity", true));
        assertEquals("Internet is unavailable", ShadowToast.getTextOfLatestToast());
        // With no network, the first tab's adapter holds zero items.
        assertEquals(0, tab(themes, 0).getAdapter().getItemCount());
    }
}
