/*
 * Tests for the long-press menus of desktop items other than installed apps. The built-in Themes
 * icon offers only Open and Remove; once removed it comes back through the Desktop Icons dialog of
 * the empty-desktop menu, which can also take it away again. Folder and ad shortcuts added with
 * addShortcut are opened, acted on and removed through their own menus, with the effects read from
 * labels, preferences, dialogs and view visibility.
 */
package desktop.contextmenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.calroro.ubuntu.activity.Launcher;
import com.calroro.ubuntu.activity.MainActivity;
import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import desktop.model.DesktopItem;

import static desktop.CustomViews.DesktopViewTest.SLOT3;
import static desktop.CustomViews.DesktopViewTest.SLOT4;
import static desktop.CustomViews.DesktopViewTest.labels;
import static desktop.CustomViews.DesktopViewTest.launched;
import static desktop.CustomViews.DesktopViewTest.longPress;
import static desktop.CustomViews.DesktopViewTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ItemContextMenuTest {
    /**
     * THEMES lands on the built-in Themes icon and EMPTY on free desktop space.
     */
    private static final int[] THEMES = {10, 100}, EMPTY = {10, 410};

    // desktop menu > Desktop icons: tick or untick Themes, OK
    private static void toggleThemesShortcut(MainActivity main, boolean ticked) {
        // Entry 4 of the desktop menu is Desktop Icons; the Themes checkbox must show the opposite
        // of the wanted state before it is clicked.
        longPress(main.desktopView, EMPTY).getChildAt(4).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CheckBox themes = (CheckBox) dialog.findViewById(R.id.cb_theme);
        assertEquals(!ticked, themes.isChecked());
        themes.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by OK, so the desktop is rebuilt before the caller reads its
        // labels.
        Launcher.idle();
    }

    @Test
    public void systemIconsOpenAndLeaveThroughMenuOrDesktopIcons() {
        MainActivity main = Launcher.start();
        // Built-in icons offer only Open and Remove, with no Uninstall or Change Icon.
        assertEquals("[Open, Remove]", texts(longPress(main.desktopView, THEMES)));
        longPress(main.desktopView, THEMES).getChildAt(0).performClick();
        assertEquals("com.themesmaster.ubuntu.ui.launcher/com.calroro.ubuntu.activity.ThemesActivity", launched(main));
        longPress(main.desktopView, THEMES).getChildAt(1).performClick();
        assertEquals("[This PC]", labels("Desktop").toString());
        // The lookup defaults to true, so reading false proves that Remove stored the flag.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("isThemesShortcutPresent", true));

        toggleThemesShortcut(main, true);
        assertEquals("[This PC, Themes]", labels("Desktop").toString());
        longPress(main.desktopView, THEMES).getChildAt(0).performClick();
        assertEquals("com.themesmaster.ubuntu.ui.launcher/com.calroro.ubuntu.activity.ThemesActivity", launched(main));
        toggleThemesShortcut(main, false);
        assertEquals("[This PC]", labels("Desktop").toString());
    }

    @Test
    public void directoryAndAdIconsOpenAndRemove() {
        MainActivity main = Launcher.start();
        // Added in this order, the Music folder takes SLOT3 and the Game ad shortcut SLOT4.
        main.addShortcut(new DesktopItem("Music", "FileFolderIcon", "filetype_dir", "/sdcard/Music"));
        main.addShortcut(new DesktopItem("Game", "AppAdIcon", "com.example.game", "", "3"));
        // Opening an ad shortcut shows an Install App dialog instead of starting anything.
        longPress(main.desktopView, SLOT4).getChildAt(0).performClick();
        assertEquals("Install App", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The second entry of the ad icon stores its package under promotionAppPkg.
        longPress(main.desktopView, SLOT4).getChildAt(1).performClick();
        assertEquals("com.example.game", PreferenceManager.getDefaultSharedPreferences(main).getString("promotionAppPkg", null));
        // Removing Music leaves only the two built-in icons.
        longPress(main.desktopView, SLOT3).getChildAt(1).performClick();
        assertEquals("[This PC, Themes]", labels("Desktop").toString());
        // Music is added again so that Open can be tried; opening a folder is expected to hide the
        // desktop view.
        main.addShortcut(new DesktopItem("Music", "FileFolderIcon", "filetype_dir", "/sdcard/Music"));
        longPress(main.desktopView, SLOT3).getChildAt(0).performClick();
        assertEquals(View.GONE, main.desktopView.getVisibility());
    }
}
