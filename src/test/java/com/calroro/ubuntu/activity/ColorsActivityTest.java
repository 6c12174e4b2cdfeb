/*
 * Checks the desktop's colour picker round trip: pick opens ColorsActivity from the desktop menu,
 * taps one view there, confirms it finishes with RESULT_OK and hands that result back to
 * MainActivity. The test then reads the ColorDrawable backgrounds of the taskbar and start menu,
 * once after a swatch and once after the default.
 */
package com.calroro.ubuntu.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import desktop.CustomViews.DesktopView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColorsActivityTest {

    // long-press on empty desktop > Colors, then one tap in ColorsActivity, its answer back to the desktop
    private ColorsActivity pick(MainActivity main, int viewId, int swatch) {
        DesktopView desktop = main.desktopView;
        desktop.onTouch(desktop, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, desktop.getWidth() - 5, desktop.getHeight() - 5, 0));
        desktop.onLongClick(desktop);
        ((ViewGroup) desktop.findViewById(R.id.menu_container)).getChildAt(2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(19, started.requestCode);
        ColorsActivity colors = Robolectric.buildActivity(ColorsActivity.class, started.intent).setup().get();
        GridView grid = (GridView) colors.findViewById(R.id.gv_colors);
        assertEquals(colors.getResources().getStringArray(R.array.colors).length, grid.getCount());
        // For gv_colors the swatch index picks a grid cell; for any other id swatch is ignored.
        View clicked = viewId == R.id.gv_colors ? grid.getChildAt(swatch) : colors.findViewById(viewId);
        clicked.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(colors).getResultCode());
        assertTrue(colors.isFinishing());
        // The result is delivered with null data, so the desktop's repaint cannot depend on extras
        // in the returned intent.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        return colors;
    }

    private static int color(Activity activity, int viewId) {
        // Throws ClassCastException if the view's background is not a plain ColorDrawable.
        return ((ColorDrawable) activity.findViewById(viewId).getBackground()).getColor();
    }

    @Test
    public void pickedColourPaintsTaskbarAndStartMenuAndDefaultResets() {
        MainActivity main = Launcher.start();
        int orange = Color.parseColor("#E95420");
        pick(main, R.id.gv_colors, 2);
        assertEquals(orange, color(main, R.id.taskbar));
        assertEquals(orange, color(main, R.id.start_menu));
        // A second MainActivity also comes up orange, so the pick outlives the activity that made
        // it.
        assertEquals(orange, color(Launcher.start(), R.id.taskbar));

        ColorsActivity colors = pick(main, R.id.tv_default_color, 0);
        // Reopened, the grid still marks swatch 2, the colour saved by the first pick.
        assertEquals(View.VISIBLE, ((GridView) colors.findViewById(R.id.gv_colors)).getChildAt(2)
                .findViewById(R.id.tv_color_selected).getVisibility());
        // Default gives the taskbar and start menu two different colours, unlike a picked colour,
        // which paints both alike.
        assertEquals(Color.parseColor("#E6333333"), color(main, R.id.taskbar));
        assertEquals(Color.parseColor("#E62C001E"), color(main, R.id.start_menu));
    }
}
