/*
 * Exercises HideAppSetPin as opened from the launcher's settings entry: done fills the old, new
 * and confirm fields, taps done and returns the latest toast, and pin reads the stored pin back
 * from default shared preferences. One test sets a first pin; the other changes an existing one.
 */
package com.calroro.ubuntu.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HideAppSetPinTest {

    private HideAppSetPin openFromSettings() {
        MainActivity main = Launcher.start();
        main.findViewById(R.id.tv_set_pin).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(HideAppSetPin.class, intent).setup().get();
    }

    private String done(HideAppSetPin activity, String old, String pin, String confirm) {
        ((EditText) activity.findViewById(R.id.et_enter_old_pin)).setText(old);
        ((EditText) activity.findViewById(R.id.et_enter_pin)).setText(pin);
        ((EditText) activity.findViewById(R.id.et_confirm_pin)).setText(confirm);
        activity.findViewById(R.id.tv_done).performClick();
        // ShadowToast keeps the last toast shown, so when a tap shows none this returns an earlier
        // message or null.
        return ShadowToast.getTextOfLatestToast();
    }

    private String pin(HideAppSetPin activity) {
        // An empty string means no pin has been stored.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("hideAppPin", "");
    }

    @Test
    public void setsThePin() {
        HideAppSetPin set = openFromSettings();
        // An empty confirm field is flagged on the field itself rather than by toast, so the
        // return value is unused here.
        done(set, "", "1234", "");
        assertEquals("Empty", ((EditText) set.findViewById(R.id.et_confirm_pin)).getError());
        // A mismatch leaves the preference untouched.
        assertEquals("Pin doesn't match", done(set, "", "1234", "1235"));
        assertEquals("", pin(set));
        assertEquals("Hide app pin setup successful", done(set, "", "1234", "1234"));
        assertEquals("1234", pin(set));
        assertTrue(set.isFinishing());
    }

    @Test
    public void updatesThePinOnlyWithTheOldOne() {
        // Stored before the activity opens, so the screen finds an existing pin.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("hideAppPin", "1234").commit();
        HideAppSetPin update = openFromSettings();
        // A wrong old pin is refused even though both new fields agree.
        assertEquals("Incorrect old Pin", done(update, "9999", "5678", "5678"));
        assertEquals("New Pin doesn't match", done(update, "1234", "5678", "5679"));
        // Neither refusal changed the stored pin.
        assertEquals("1234", pin(update));
        assertEquals("Hide app pin updated successfully", done(update, "1234", "5678", "5678"));
        assertEquals("5678", pin(update));
    }
}
