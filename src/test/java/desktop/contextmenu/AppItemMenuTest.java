/*
 * Robolectric tests for the long-press menu of an app icon on the desktop, checking each entry
 * through the intents it starts, the toasts and dialogs it shows and the ViewItem rows it stores.
 * The first test walks Open, app info, Remove and Uninstall for two added apps, Mail at SLOT3 and
 * Chat at SLOT4. The second shows that Change Icon first needs an applied theme and then a
 * purchase before it stores the chosen icon. Icons are placed and state is read through the static
 * helpers of DesktopViewTest.
 */
package desktop.contextmenu;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calroro.ubuntu.activity.Launcher;
import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.data.ThemeAppIcon;
import com.calroro.ubuntu.util.AppUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import desktop.db.ViewItem;

import static desktop.CustomViews.DesktopViewTest.SLOT3;
import static desktop.CustomViews.DesktopViewTest.SLOT4;
import static desktop.CustomViews.DesktopViewTest.addApp;
import static desktop.CustomViews.DesktopViewTest.labels;
import static desktop.CustomViews.DesktopViewTest.launched;
import static desktop.CustomViews.DesktopViewTest.longPress;
import static desktop.CustomViews.DesktopViewTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppItemMenuTest {

    @Test
    public void appMenuOpensRemovesUninstallsAndShowsInfo() {
        // A controller is kept, not just the activity, so the test can pause and resume it around
        // the package deletion at the end.
        ActivityController<MainActivity> controller = Launcher.controller(new Intent());
        MainActivity main = controller.get();
        addApp(main, "Mail", "com.example.mail", true);
        addApp(main, "Chat", "com.example.chat", true);

        // Mail, the first app added, sits at SLOT3; its menu lists Open, Remove, Uninstall and
        // Change Icon, which the later clicks reach by child index 0 to 3.
        ViewGroup menu = longPress(main.desktopView, SLOT3);
        assertEquals("[Open, Remove, Uninstall, Change Icon]", texts(menu));
        menu.getChildAt(0).performClick();
        assertEquals("com.example.mail/.Main", launched(main));
        longPress(main.desktopView, SLOT3);
        // App info is not a listed entry but the R.id.ll_main view of the menu, and it opens the
        // system details screen for the item's package.
        main.desktopView.contexMenu.getMenu().findViewById(R.id.ll_main).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.example.mail", info.getAction() + " " + info.getDataString());

        // Remove, at index 1, drops Mail from the Desktop labels and leaves This PC, Themes and
        // Chat.
        longPress(main.desktopView, SLOT3).getChildAt(1).performClick();
        assertEquals("[This PC, Themes, Chat]", labels("Desktop").toString());

        // Uninstall, at index 2, only hands Chat's package to the system with ACTION_DELETE; the
        // icon stays until the package is really gone.
        longPress(main.desktopView, SLOT4).getChildAt(2).performClick();
        Intent delete = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE + " package:com.example.chat", delete.getAction() + " " + delete.getDataString());
        // The assertion below expects the desktop to drop Chat once it resumes with the package no
        // longer installed.
        controller.pause();
        shadowOf(main.getPackageManager()).deletePackage("com.example.chat");
        controller.resume();
        assertEquals("[This PC, Themes]", labels("Desktop").toString());
    }

    @Test
    public void changeIconNeedsAThemeAndThePurchase() {
        MainActivity main = Launcher.start();
        addApp(main, "Mail", "com.example.mail", true);
        // With no theme applied, Change Icon at index 3 only shows the apply_theme_first toast.
        longPress(main.desktopView, SLOT3).getChildAt(3).performClick();
        assertEquals(main.getString(R.string.apply_theme_first), ShadowToast.getTextOfLatestToast());

        // this app's own package stands in for an applied theme holding the icon filetype_dir
        ThemeAppIcon icon = new ThemeAppIcon();
        icon.setThemeAppIconsInfo(main.getPackageName(), "filetype_dir", "Mail", "AppIcon");
        main.themeAppIcons.add(icon);
        // Recording this package as the applied theme is what lets Change Icon open its chooser
        // this time.
        AppUtils.setPkgName(main, main.getPackageName());
        longPress(main.desktopView, SLOT3).getChildAt(3).performClick();
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Change Icon", chooser.getTitle());
        GridView grid = (GridView) chooser.getView();
        // The chooser grid offers exactly the one icon added above.
        assertEquals(1, grid.getAdapter().getCount());
        MainActivity.isAdRemoved = false; // unpaid, whatever another test recorded with Billing
        // Without the purchase, tapping the icon opens the Unlock Feature dialog instead of
        // applying it.
        grid.performItemClick(null, 0, 0);
        assertEquals("Unlock Feature", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // bought: the chosen icon is the one the desktop draws for Mail
        MainActivity.isAdRemoved = true;
        longPress(main.desktopView, SLOT3).getChildAt(3).performClick();
        ((GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 0, 0);
        // The stored row for Mail must now name the icon resource and the theme package, with
        // useTheme set.
        ViewItem mail = ViewItem.getItemByLabel("Mail", "Desktop").get(0);
        assertEquals("filetype_dir " + main.getPackageName() + " true", mail.themeResIdName + " " + mail.themePackage + " " + mail.useTheme);
    }
}
