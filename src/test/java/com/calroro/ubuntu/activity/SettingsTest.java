/*
 * Drives the settings entries of the started desktop by clicking their views, then checks stored
 * preferences, started intents and dialogs. Grid size goes through a list choice and a confirm
 * dialog, after which the desktop's stored items are compared with the new grid. Remove ads checks
 * that closing its dialogs leaves ads on until a purchase is recorded and the desktop is started
 * again.
 */
package com.calroro.ubuntu.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.calroro.ubuntu.util.PrefsUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import billing.Billing;
import desktop.db.ViewItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void forgetPurchases() {
        // The purchase set and isAdRemoved are static and outlive the activity, so without this
        // reset a later test's start would already see ads removed.
        Launcher.forgetPurchases();
    }

    /**
     * Idles after the click so work posted by the button's handler has run before anything is
     * asserted.
     */
    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Launcher.idle();
    }

    /**
     * Returns the latest alert dialog, which is the one this click opened only if the click opened
     * one; otherwise it is an older dialog.
     */
    private AlertDialog click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void gridSizeLaysTheDesktopOutAgain() {
        MainActivity main = Launcher.start();
        int before = main.desktopView.getGridSize();
        // Choosing item 0 of the grid-size list is expected to give a smaller grid than the
        // starting one and to be stored as grid position 0.
        shadowOf(click(main, R.id.tv_grid_size)).clickOnItem(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Grid Size", shadowOf(confirm).getTitle());
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        int after = main.desktopView.getGridSize();
        assertEquals(0, PrefsUtils.getGridPos(main));
        assertTrue(after < before);
        // The desktop is expected to hold one stored item per grid cell, with This PC and the
        // first theme shortcut each kept exactly once.
        assertEquals(after, ViewItem.getAll("Desktop", "ASC").size());
        assertEquals(1, ViewItem.getItemByLabel("This PC", "Desktop").size());
        assertEquals(1, ViewItem.getItemByLabel(main.getString(R.string.theme1), "Desktop").size());
    }

    @Test
    public void settingsEntriesDoWhatTheyName() {
        MainActivity main = Launcher.start();
        main.findViewById(R.id.tb_fahrenheit).performClick();
        assertTrue(PrefsUtils.getFahrenheitUnit(main));
        main.findViewById(R.id.tb_push_notifications).performClick();
        assertFalse(PrefsUtils.getPushNotiEnabled(main));

        AlertDialog access = click(main, R.id.tv_notification_access);
        assertEquals("Enable Notifications", shadowOf(access).getTitle());
        ((CheckBox) access.findViewById(R.id.cb_dont_show)).setChecked(true);
        press(access, AlertDialog.BUTTON_POSITIVE);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.tv_notification_access).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("isNotificationAlertDisabled", false));

        main.findViewById(R.id.tv_help).performClick();
        assertEquals(DemoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.tv_default_launcher).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // After the home chooser is started, the FakeLauncher component is expected to be left
        // disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, main.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(main, FakeLauncher.class)));
    }

    @Test
    public void removeAdsLeavesAdsOnUntilBought() {
        MainActivity main = Launcher.start();
        AlertDialog removeAds = click(main, R.id.tv_remove_ads);
        assertEquals("Remove Ads", shadowOf(removeAds).getTitle());
        // With no purchase recorded, OK leaves isAdRemoved false, and the negative button opens an
        // info dialog instead.
        press(removeAds, AlertDialog.BUTTON_POSITIVE);
        assertFalse(MainActivity.isAdRemoved);
        press(click(main, R.id.tv_remove_ads), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Remove Ads Info", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // The flag is set when a new desktop starts with the purchase recorded, not when a dialog
        // button is pressed.
        Billing.recordPurchase("no_ads");
        Launcher.start();
        assertTrue(MainActivity.isAdRemoved);
    }
}
