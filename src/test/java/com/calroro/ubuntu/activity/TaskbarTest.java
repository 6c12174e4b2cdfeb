/*
 * Tests the taskbar of the started desktop. Its background comes from the stored taskbar_color,
 * and pressing start twice closes the start menu. Apps are pinned either through the apps list
 * started for a result or through the start menu's popup, and a pinned icon's popup unpins it.
 * Pins are kept in TaskBarDao, so a fresh start shows them again. Last, the signal icon is checked
 * for three GSM signal strengths.
 */
package com.calroro.ubuntu.activity;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.calroro.ubuntu.data.TaskBarDao;
import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskbarTest {

    /**
     * Sets a GSM signal with the given RSSI in dBm on the shadow telephony manager, then returns
     * the resource id the signal ImageView's drawable was made from; the desktop is expected to
     * update the icon as the strength changes.
     */
    private int signalBars(MainActivity main, int rssi) {
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(
                SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.<CellSignalStrength>singletonList(
                        CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build());
        return shadowOf(((ImageView) main.findViewById(R.id.iv_signal)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void taskbarPinsAppsThroughTheSearchListAndShowsSignalAndColour() {
        StartMenuTest.install("com.example.zeta", "Zeta");
        StartMenuTest.install("com.example.alpha", "alpha");
        // commit writes synchronously, so the colour is stored before the desktop reads it on
        // start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("taskbar_color", "#FF112233").commit();
        MainActivity main = Launcher.start();
        // The stored string #FF112233 parses to the ARGB int 0xFF112233.
        assertEquals(0xFF112233, ((ColorDrawable) main.findViewById(R.id.taskbar).getBackground()).getColor());
        View start = main.findViewById(R.id.start_button);
        start.performClick();
        start.performClick();
        assertEquals(View.GONE, main.findViewById(R.id.start_menu).getVisibility());

        main.findViewById(R.id.tv_add_taskbar_app).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(forResult.intent.getBooleanExtra("isTaskBar", false));
        // Robolectric only records the start, so the apps list is built by hand from the recorded
        // intent.
        AppsListActivity list = Robolectric.buildActivity(AppsListActivity.class, forResult.intent).setup().get();
        ((EditText) list.findViewById(R.id.et_search)).setText("ze");
        ListView apps = (ListView) list.findViewById(R.id.apps_list);
        // Searching for ze leaves only Zeta, so position 0 is Zeta.
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(null, 0, 0);
        assertEquals(AppsListActivity.RESULT_OK, shadowOf(list).getResultCode());
        // receiveResult hands the list's result code and intent back to the desktop's result
        // handling, as the system would when the list returns.
        shadowOf(main).receiveResult(forResult.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        assertEquals("Zeta", new TaskBarDao().getAll().get(0).name);
        LinearLayout pinned = (LinearLayout) main.findViewById(R.id.ll_taskbar_apps);
        assertEquals(1, pinned.getChildCount());
        pinned.getChildAt(0).performClick();
        assertEquals(new ComponentName("com.example.zeta", "com.example.zeta.Main"),
                shadowOf(main).getNextStartedActivity().getComponent());

        // start menu > long-press alpha > Pin to taskbar; long-press Zeta's icon > Unpin from taskbar
        start.performClick();
        Launcher.idle();
        ((GridView) main.findViewById(R.id.gv_start_apps)).getChildAt(0).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(3));
        assertEquals(2, pinned.getChildCount());
        // Zeta was pinned first, so it is taskbar child 0, and item 0 of its popup unpins it.
        pinned.getChildAt(0).performLongClick();
        popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        assertEquals(1, pinned.getChildCount());
        assertEquals(1, new TaskBarDao().getAll().size());
        assertEquals("alpha", new TaskBarDao().getAll().get(0).name);
        // A new desktop reads its pins from TaskBarDao, so one pinned icon remains after the
        // restart.
        assertEquals(1, ((LinearLayout) Launcher.start().findViewById(R.id.ll_taskbar_apps)).getChildCount());

        // The test expects RSSI -51 to show four bars, -99 two bars and -113 none.
        assertEquals(R.drawable.ic_signal_cellular_4_bar_24px, signalBars(main, -51));
        assertEquals(R.drawable.ic_signal_cellular_2_bar_24px, signalBars(main, -99));
        assertEquals(R.drawable.ic_signal_cellular_0_bar_24px, signalBars(main, -113));
    }
}
