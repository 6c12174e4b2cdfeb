/*
 * Test for the launcher's own widgets (clock, battery, storage and RAM), which are picked in the
 * dialog behind the Launcher entry of the Widgets submenu. It checks that they are stored, placed
 * clear of the This PC icon and filled from battery broadcasts, StatFs and ActivityManager. It
 * also checks that RAM and storage are refreshed on resume, that taps act and that each widget
 * leaves either by being dragged onto X Remove or by being unticked. The helpers open the dialog,
 * feed touches to DesktopView, list the stored widget ids and find the clock.
 */
package desktop.widget;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextClock;
import android.widget.TextView;

import com.calroro.ubuntu.activity.Launcher;
import com.calroro.ubuntu.activity.MainActivity;
import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

import desktop.CustomViews.DesktopView;
import desktop.db.ViewItem;
import desktop.model.DesktopItem;
import desktop.widgets.WidgetUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Index 1 of the Widgets submenu is Launcher; index 0, System, starts the system widget
     * picker.
     */
    private static AlertDialog launcherWidgets(MainActivity a) {
        a.desktopView.createWidgetsMenu();
        ((ViewGroup) a.desktopView.widgetsMenu.getMenu().findViewById(R.id.menu_container)).getChildAt(1).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void touch(DesktopView d, int action, float x, float y) {
        // Sends a single event at desktop coordinates with down time 0 and no meta state.
        d.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static void tap(MainActivity a, View widget) {
        // The widget's parent is a direct child of the desktop, so its getX and getY are desktop
        // coordinates and the touch lands on its centre.
        View v = (View) widget.getParent();
        touch(a.desktopView, MotionEvent.ACTION_DOWN, v.getX() + v.getWidth() / 2, v.getY() + v.getHeight() / 2);
        touch(a.desktopView, MotionEvent.ACTION_UP, v.getX() + v.getWidth() / 2, v.getY() + v.getHeight() / 2);
        Launcher.idle();
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * Collects the widget ids of the stored widget rows in the order WidgetUtils returns them.
     */
    private static List<Integer> widgetIds() {
        List<Integer> ids = new ArrayList<>();
        for (DesktopItem item : WidgetUtils.getWidgetsData()) {
            ids.add(item.widgetId);
        }
        return ids;
    }

    @Test
    public void launcherWidgetsShowLiveValuesOpenOnTapAndLeaveOnXRemove() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16777216, 2097152, 2097152); // 64 GB, 8 GB free
        ActivityController<MainActivity> controller = Launcher.controller(new Intent());
        MainActivity a = controller.get();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total with 1 GiB available, so the RAM widget should show 3.00 used of 4.00.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        AlertDialog dialog = launcherWidgets(a);
        for (int id : new int[]{R.id.cb_time_widget, R.id.cb_battery_widget, R.id.cb_storage_widget, R.id.cb_ram_widget}) {
            ((CheckBox) dialog.findViewById(id)).setChecked(true);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.idle();
        // Later removals show the clock stored as 10001 and RAM as 10005.
        assertEquals("[10001, 10002, 10003, 10005]", widgetIds().toString());
        View box = (View) clock(a).getParent();
        ViewItem thisPc = ViewItem.getItemByLabel("This PC", "Desktop").get(0);
        int size = a.desktopView.mViewSize;
        // The clock's container must not overlap This PC's icon, the square of side mViewSize at
        // its stored xP and yP.
        assertFalse(Rect.intersects(new Rect((int) box.getX(), (int) box.getY(), (int) box.getX() + box.getWidth(),
                (int) box.getY() + box.getHeight()), new Rect(thisPc.xP, thisPc.yP, thisPc.xP + size, thisPc.yP + size)));

        // A level of 42 on a scale of 100 with charging status should read "42%" and "Charging".
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        Launcher.idle();
        View battery = a.batteryWidget.getViewContainer();
        assertEquals("42%", text(battery, R.id.tv_battery));
        assertEquals("Charging", text(battery, R.id.tv_battery_info));
        assertEquals("8.00 GB", text(a.storageWidget.getViewContainer(), R.id.tv_free_space));
        assertEquals("64.00 GB", text(a.storageWidget.getViewContainer(), R.id.tv_total_space));
        assertEquals("3.00", text(a.ramWidget.getViewContainer(), R.id.tv_usedRam));
        assertEquals("4.00", text(a.ramWidget.getViewContainer(), R.id.tv_totalRam));
        memory.availMem = 2L << 30; // RAM and storage are read again when the desktop comes back
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // With 4096-byte blocks, 262144 free blocks make 1 GiB, shown as "1.00 GB".
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16777216, 262144, 262144);
        // After resume, used RAM is 4 - 2 = 2.00, and the battery text stays 42% without a new
        // broadcast.
        controller.pause().resume();
        Launcher.idle();
        assertEquals("2.00", text(a.ramWidget.getViewContainer(), R.id.tv_usedRam));
        assertEquals("1.00 GB", text(a.storageWidget.getViewContainer(), R.id.tv_free_space));
        battery = a.batteryWidget.getViewContainer();
        assertEquals("42%", text(battery, R.id.tv_battery));

        // taps: the battery widget offers its booster app, the clock opens the date settings
        tap(a, battery);
        // Tapping the battery widget shows the install_app dialog.
        assertEquals(a.getString(R.string.install_app), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        View clock = clock(a);
        tap(a, clock);
        // Tapping the clock starts the date settings screen.
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());

        // long-press the clock (away from the icons under it) and drop it on "X Remove"
        box = (View) clock.getParent();
        touch(a.desktopView, MotionEvent.ACTION_DOWN, box.getX() + box.getWidth() - 10, box.getY() + box.getHeight() / 2);
        // Idling lets the pending long-press fire before the move, so the move drags the widget.
        Launcher.idle();
        // The drop point is the bottom centre, 50 pixels above the edge, where the test expects X
        // Remove.
        touch(a.desktopView, MotionEvent.ACTION_MOVE, a.desktopView.getWidth() / 2, a.desktopView.getHeight() - 50);
        // a frame drawn during the drag moves the widget and places "X Remove" (Robolectric draws none itself)
        a.desktopView.draw(new Canvas(Bitmap.createBitmap(a.desktopView.getWidth(), a.desktopView.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(a.desktopView, MotionEvent.ACTION_UP, a.desktopView.getWidth() / 2, a.desktopView.getHeight() - 50);
        Launcher.idle();
        // Dropping on X Remove deletes the clock's row, 10001, and takes its view off the desktop.
        assertEquals("[10002, 10003, 10005]", widgetIds().toString());
        assertNull(clock(a));

        // the dialog takes the RAM widget away again
        dialog = launcherWidgets(a);
        ((CheckBox) dialog.findViewById(R.id.cb_ram_widget)).setChecked(false);
        // Unticking RAM and pressing OK removes 10005 and clears the activity's ramWidget.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.idle();
        assertEquals("[10002, 10003]", widgetIds().toString());
        assertNull(a.ramWidget);
    }

    /**
     * Scans the desktop's direct children for a container whose first child is a TextClock;
     * returns null when no clock is placed.
     */
    private static View clock(MainActivity a) {
        for (int i = 0; i < a.desktopView.getChildCount(); i++) {
            View v = a.desktopView.getChildAt(i);
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof TextClock) {
                return ((ViewGroup) v).getChildAt(0);
            }
        }
        return null;
    }
}
