/*
 * Tests how a theme package is applied to the desktop. A package whose resources come from a
 * prebuilt theme APK is installed and handed to the desktop, either as a new intent to the running
 * desktop or in its starting intent. Stored desktop items then carry theme icon names and mask
 * flags, and the desktop gets an icon background and a folder icon. Change icon offers the theme's
 * icons and needs the purchase to apply one, and the Default result clears the theme from the
 * checked items and preferences.
 */
package com.calroro.ubuntu.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.calroro.ubuntu.model.AppAttributes;
import com.calroro.ubuntu.util.AppUtils;
import com.calroro.ubuntu.util.PrefsUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import billing.Billing;
import desktop.contextmenu.AppItemMenu;
import desktop.db.ViewItem;
import desktop.model.DesktopItem;
import desktop.widgets.WidgetUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeApplyTest {
    /**
     * The same package name is used for the installed theme, the intents and the stored-package
     * checks.
     */
    private static final String THEME = "com.example.computer.theme.blue";

    /**
     * Unlike StartMenuTest.install, this sets only the activity label, not the application label.
     */
    private static void install(String pkg, String label) {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(cn).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
    }

    // the stand-in theme app (stubs/theme): build-resources.sh puts theme.ap_ next to the app's resource APK
    private static void installTheme() throws Exception {
        Properties config = new Properties();
        // Robolectric's test_config.properties names the app's resource APK, and theme.ap_ is
        // looked up in the same directory.
        try (InputStream in = ThemeApplyTest.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        PackageInfo theme = new PackageInfo();
        theme.packageName = THEME;
        theme.applicationInfo = new ApplicationInfo();
        theme.applicationInfo.packageName = THEME;
        // Both source paths point at theme.ap_, so resources loaded for this package come from
        // that file.
        theme.applicationInfo.sourceDir = theme.applicationInfo.publicSourceDir =
                new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "theme.ap_").getPath();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Robolectric gives an installed package empty resources unless they are registered
        ShadowPackageManager.resources.put(THEME, pm.getResourcesForApplication(theme.applicationInfo));
        shadowOf(pm).installPackage(theme);
    }

    /**
     * Throws if no desktop item has the label, so every use also asserts that the item exists.
     */
    private static ViewItem item(String label) {
        return ViewItem.getItemByLabel(label, "Desktop").get(0);
    }

    @After
    public void forgetPurchases() {
        // The no_ads purchase recorded in the first test is static, so clearing it keeps later
        // tests from starting with ads removed.
        Launcher.forgetPurchases();
    }

    @Test
    public void themeAppThemesTheDesktopAndDefaultRestoresIt() throws Exception {
        install("com.example.mail", "Mail");
        install("com.example.maps", "Maps");
        install("com.example.notes", "Notes");
        installTheme();
        // The controller is kept so a new intent can later be delivered to this same running
        // activity.
        ActivityController<MainActivity> controller = Launcher.controller(new Intent());
        MainActivity main = controller.get();
        main.addShortcut(new DesktopItem("Mail", "AppIcon", "com.example.mail", "com.example.mail.Main", false));
        main.addShortcut(new DesktopItem("Notes", "AppIcon", "com.example.notes", "com.example.notes.Main", false));
        // A folder item using filetype_dir is added so the theme's folder icon can be checked on
        // it.
        main.addShortcut(new DesktopItem(0, "Box", "AppFolderIcon", "filetype_dir", null));

        // the theme app hands over: SplashActivity starts the running desktop with its package
        controller.newIntent(new Intent().putExtra("pkgeName", THEME));
        Launcher.idle();
        assertEquals(THEME, AppUtils.getPkgName(main));
        assertTrue(item("Mail").useTheme);
        assertEquals(THEME, item("Mail").themePackage);
        assertEquals("theme_mail", item("Mail").themeResIdName);
        // Notes and This PC are expected to be drawn masked, while Mail gets a named theme icon.
        assertTrue(item("Notes").useMask);
        assertTrue(item("This PC").useMask);
        assertEquals("theme_themes", item("Themes").themeResIdName);
        assertNotNull(main.desktopView.getIconBg());
        assertEquals("theme_folder", PrefsUtils.getThemeFolderName(main));
        assertEquals("theme_folder", item("Box").themeResIdName);
        assertFalse(item("Box").useMask);

        // Change icon on Mail offers the theme's icons of the installed apps; choosing one needs the purchase
        AppItemMenu menu = new AppItemMenu(main, (pos, id) -> { });
        menu.createMenu(desktopItem("Mail"));
        ((ViewGroup) menu.getMenu().findViewById(R.id.menu_container)).getChildAt(3).performClick();
        GridView grid = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Two icons are expected; later picks show position 0 as theme_mail's partner in the list
        // and position 1 as theme_maps.
        assertEquals(2, grid.getAdapter().getCount());
        ImageView icon = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_theme_icon);
        assertNotNull(icon.getDrawable());
        // Without the purchase, a choice opens Unlock Feature and Mail keeps theme_mail.
        grid.performItemClick(null, 0, 0);
        assertEquals("Unlock Feature", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("theme_mail", item("Mail").themeResIdName);

        // bought, an icon chosen for the masked Notes is drawn without the icon back
        Billing.recordPurchase("no_ads");
        // The purchase is recorded and then passed to the running desktop through its remove-ads
        // handler before the next icon is chosen.
        main.onRemoveAdButtonClicked("no_ads");
        menu.createMenu(desktopItem("Notes"));
        ((ViewGroup) menu.getMenu().findViewById(R.id.menu_container)).getChildAt(3).performClick();
        ((GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 1, 1);
        // Position 1 stores theme_maps on Notes and turns its mask off.
        assertEquals("theme_maps", item("Notes").themeResIdName);
        assertFalse(item("Notes").useMask);

        // Themes shortcut > Default (ThemeRecyclerAdapter sets isApplyDefaultTheme and answers RESULT_OK)
        main.onItemClickListener(new AppAttributes("Themes", 0, "computer.theme"), "");
        Intent themes = shadowOf(main).getNextStartedActivity();
        // The preference is set before receiveResult because the desktop reads it when handling
        // the RESULT_OK from the themes activity.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("isApplyDefaultTheme", true).apply();
        shadowOf(main).receiveResult(themes, Activity.RESULT_OK, null);
        // Default clears the stored package, the chooser's icon list, the checked items' theme
        // fields, the icon background and the folder name.
        assertNull(AppUtils.getPkgName(main));
        assertTrue(main.themeAppIcons.isEmpty());
        for (String label : new String[]{"Mail", "Notes", "This PC", "Themes"}) {
            assertFalse(item(label).useTheme || item(label).useMask);
            assertNull(item(label).themeResIdName);
        }
        assertNull(main.desktopView.getIconBg());
        assertNull(PrefsUtils.getThemeFolderName(main));
    }

    // the desktop's item as DesktopView hands it to its menus
    private static DesktopItem desktopItem(String label) {
        // Items come in ascending order, as in ViewItem.getAll; null is returned when no label
        // matches, and createMenu would then receive it.
        for (DesktopItem d : WidgetUtils.getData("Desktop", "ASC")) {
            if (label.equals(d.label)) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void themeThatStartsTheLauncherThemesItsFirstIconsAndAddedApps() throws Exception {
        install("com.example.mail", "Mail");
        install("com.example.notes", "Notes");
        installTheme();
        // Here the theme arrives in the starting intent, so the first desktop items are themed as
        // they are created.
        MainActivity main = Launcher.controller(new Intent().putExtra("pkgeName", THEME)).get();
        assertEquals("theme_themes", item("Themes").themeResIdName);
        assertTrue(item("This PC").useMask);

        // start menu > long-press > Add to desktop
        main.findViewById(R.id.start_button).performClick();
        Launcher.idle();
        GridView apps = (GridView) main.findViewById(R.id.gv_start_apps);
        // The first two grid children are expected to be Mail and Notes, and popup item 0 adds
        // each to the desktop.
        for (int i = 0; i < 2; i++) {
            apps.getChildAt(i).performLongClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        }
        assertEquals("theme_mail", item("Mail").themeResIdName);
        assertTrue(item("Mail").useTheme && !item("Mail").useMask);
        assertTrue(item("Notes").useMask);

        // restarted, the launcher keeps the stored theme: its icons for the chooser and its icon back
        MainActivity restarted = Launcher.start();
        // The first entry of themeAppIcons is expected to be theme_mail after a fresh start.
        assertEquals("theme_mail", restarted.themeAppIcons.get(0).themResIdName);
        assertNotNull(restarted.desktopView.getIconBg());
    }
}
