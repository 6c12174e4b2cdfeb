/*
 * Checks that the start menu's hidden-apps toggle and file-manager-lock toggle change state only
 * after the stored pin is typed into the pin dialog. enterPin clicks a toggle, types into the
 * dialog that opens and presses its positive button. The test stores the pin in preferences, then
 * watches the toggles, the stored settings and the start menu's app grid.
 */
package com.calroro.ubuntu.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calroro.ubuntu.activity.HideAppSetPin;
import com.calroro.ubuntu.activity.Launcher;
import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.data.HiddenAppDao;
import com.calroro.ubuntu.util.PrefsUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinDialogTest {

    private void enterPin(ToggleButton toggle, String pin) {
        toggle.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_userName)).setText(pin);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets work posted after the answer run before the caller checks.
        Launcher.idle();
    }

    @Test
    public void switchesChangeOnlyWithTheRightPin() {
        MainActivity main = Launcher.start();
        // the app's own launcher entry, hidden
        new HiddenAppDao().save("Ubuntu Launcher", main.getPackageName());
        // Requesting a reload makes the grid read the hidden list, so it starts empty.
        PrefsUtils.setReloadApps(main, true);
        GridView grid = (GridView) main.findViewById(R.id.gv_start_apps);
        assertEquals(0, grid.getAdapter().getCount());

        ToggleButton showHidden = (ToggleButton) main.findViewById(R.id.tb_show_hidden_apps);
        // With no pin stored, the toggle springs back, toasts and starts HideAppSetPin with
        // isSetPin true.
        showHidden.performClick();
        assertFalse(showHidden.isChecked());
        assertEquals("Please set a pin first", ShadowToast.getTextOfLatestToast());
        Intent setPin = shadowOf(main).getNextStartedActivity();
        assertEquals(HideAppSetPin.class.getName(), setPin.getComponent().getClassName());
        assertTrue(setPin.getBooleanExtra("isSetPin", false));

        // commit writes synchronously, so the pin can be read when the dialog checks it.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("hideAppPin", "1234").commit();
        // A wrong pin toasts and leaves the toggle, and with it the grid, unchanged.
        enterPin(showHidden, "1111");
        assertEquals("Pin is incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(showHidden.isChecked());
        assertEquals(0, grid.getAdapter().getCount());

        // The right pin turns show-hidden on, and the hidden entry appears in the grid.
        enterPin(showHidden, "1234");
        assertTrue(PrefsUtils.getShowHiddenApps(main));
        assertEquals(1, grid.getAdapter().getCount());
        // Opening the start menu lays the grid out so its first child can be read.
        main.findViewById(R.id.start_button).performClick();
        Launcher.idle();
        View app = grid.getChildAt(0);
        assertEquals("Ubuntu Launcher", ((TextView) app.findViewById(R.id.tv_app_name)).getText().toString());
        // The hidden marker shows that the entry is listed only because hidden apps are shown.
        assertEquals(View.VISIBLE, app.findViewById(R.id.iv_hidden_icon).getVisibility());
        app.performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Unhide", popup.getMenu().getItem(1).getTitle());
        // Robolectric does not dispatch popup clicks, so the listener is called directly with item
        // 1.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        // Unhide deletes the DAO row while the entry stays in the grid as an ordinary app.
        assertEquals(0, new HiddenAppDao().getAll().size());
        assertEquals(1, grid.getAdapter().getCount());

        ToggleButton lock = (ToggleButton) main.findViewById(R.id.tb_lock_file_manager);
        // The right pin switches the lock on. A wrong pin afterwards leaves the toggle checked and
        // the preference on.
        enterPin(lock, "1234");
        assertTrue(PrefsUtils.getLockFileManager(main));
        enterPin(lock, "0000");
        assertTrue(lock.isChecked());
        assertTrue(PrefsUtils.getLockFileManager(main));
    }
}
