/*
 * Robolectric test for the menu that opens when the empty desktop is long-pressed: it checks that
 * the menu has its eight entries in order, then clicks each one and checks the screen, dialog or
 * submenu it opens. The helper started reduces each started screen to its class name, request code
 * and extras, so one string comparison covers all three. Last, the More Apps result is returned
 * with the default-theme flag set, and the applied theme package must be cleared.
 */
package desktop.contextmenu;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.calroro.ubuntu.activity.Launcher;
import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.util.AppUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import desktop.CustomViews.DesktopView;

import static desktop.CustomViews.DesktopViewTest.longPress;
import static desktop.CustomViews.DesktopViewTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DesktopMenuTest {
    /**
     * A point the test treats as free desktop, so a long-press there opens the desktop menu rather
     * than an item's menu.
     */
    private static final int[] EMPTY = {200, 410};

    private static void choose(DesktopView dv, int entry) {
        // Opens the menu again for each click and picks the entry by its index in the order
        // asserted below.
        longPress(dv, EMPTY).getChildAt(entry).performClick();
    }

    // the screen an entry started, with its request code (-1: not for a result) and its extras
    private static String started(MainActivity main) {
        // Consumes the start, so each call reports the next screen; getExtras gives null when none
        // were put, as for Colors.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        Intent intent = next.intent;
        return intent.getComponent().getShortClassName() + " " + next.requestCode + " " + intent.getExtras();
    }

    @Test
    public void eachEntryStartsItsScreenDialogOrSubmenu() {
        MainActivity main = Launcher.start();
        DesktopView dv = main.desktopView;
        assertEquals("[Themes, Wallpapers, Colors, Widgets, Desktop Icons, Create Folder, Lock Screen, More Apps]",
                texts(longPress(dv, EMPTY)));
        choose(dv, 0);
        assertEquals("com.calroro.ubuntu.activity.ThemesActivity 20 Bundle[{isThemeActivity=true}]", started(main));
        choose(dv, 1);
        assertEquals("[Camera, Wallpapers, Gallery]", texts((ViewGroup) dv.wallpaperMenu.getMenu().findViewById(R.id.menu_container)));
        choose(dv, 2);
        assertEquals("com.calroro.ubuntu.activity.ColorsActivity 19 null", started(main));
        choose(dv, 3);
        assertEquals("[System, Launcher]", texts((ViewGroup) dv.widgetsMenu.getMenu().findViewById(R.id.menu_container)));
        choose(dv, 4);
        assertEquals("Select Desktop Icons", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        choose(dv, 5);
        assertEquals("Create Folder", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        choose(dv, 6);
        assertEquals("com.calroro.ubuntu.activity.LiveWallpaperActivity -1 Bundle[{fetchString=AppLockScreen}]", started(main));
        choose(dv, 7);
        // Peeking keeps the More Apps start queued for started below, while its intent is kept to
        // answer with receiveResult.
        Intent moreApps = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals("com.calroro.ubuntu.activity.ThemesActivity 24 Bundle[{isThemeActivity=false}]", started(main));

        // More apps' Default answer comes back to the desktop, which drops the applied theme
        AppUtils.setPkgName(main, "com.example.theme");
        // A theme package and the isApplyDefaultTheme flag are both set before the result arrives,
        // so the null below shows the result handler cleared the theme.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("isApplyDefaultTheme", true).apply();
        shadowOf(main).receiveResult(moreApps, Activity.RESULT_OK, new Intent());
        assertNull(AppUtils.getPkgName(main));
    }
}
