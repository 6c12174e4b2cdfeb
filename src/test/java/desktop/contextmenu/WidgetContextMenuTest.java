/*
 * Tests for adding system app widgets through the System entry of the Widgets submenu. The desktop
 * allocates an id and asks for a widget with APPWIDGET_PICK; the test plays the picker and returns
 * the id with a chosen provider. A provider with no configure activity is bound, stored in
 * WidgetIdsDao and hosted in the start menu's widget pager, and its remove button deletes it
 * again. A provider that asks for setup is stored only once its configure activity returns OK, and
 * once six ids are stored the submenu starts nothing and shows a toast.
 */
package desktop.contextmenu;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calroro.ubuntu.activity.Launcher;
import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.data.WidgetIdsDao;
import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetContextMenuTest {
    /**
     * Reads the same widget id table the launcher writes, so the tests can check what was stored.
     */
    private final WidgetIdsDao dao = new WidgetIdsDao();

    /**
     * Returns null when the click started no activity, as at the widget limit; the peek avoids
     * reading intent from a null result.
     */
    private static Intent systemWidgets(MainActivity a) {
        a.desktopView.createWidgetsMenu();
        ((ViewGroup) a.desktopView.widgetsMenu.getMenu().findViewById(R.id.menu_container)).getChildAt(0).performClick();
        return shadowOf(a).peekNextStartedActivityForResult() == null ? null
                : shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /**
     * Registers an installed provider and allows binding in the shadow manager; a null configure
     * means the widget needs no setup step.
     */
    private static AppWidgetProviderInfo provider(MainActivity a, String name, ComponentName configure) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.widgets", name);
        info.configure = configure;
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(a));
        manager.addInstalledProvider(info);
        manager.setAllowedToBindAppWidgets(true);
        return info;
    }

    private static Intent picked(Intent pick, AppWidgetProviderInfo info) {
        // Builds what a widget picker would return: the id carried by the request, defaulting to
        // -1 if it had none, plus the chosen provider.
        return new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
    }

    @Test
    public void pickedSystemWidgetIsBoundSavedHostedAndRemoved() {
        MainActivity a = Launcher.start();
        AppWidgetProviderInfo info = provider(a, "ClockProvider", null);
        Intent pick = systemWidgets(a);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        int id = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked(pick, info));
        // The allocated id is the first row stored and is bound to the picked provider.
        assertEquals(id, dao.getAll().get(0).id);
        assertEquals(info.provider, AppWidgetManager.getInstance(a).getAppWidgetInfo(id).provider);

        // The start button opens the start menu, whose pager hosts the saved widgets; idling lets
        // it build.
        a.findViewById(R.id.start_button).performClick();
        Launcher.idle();
        View pager = a.findViewById(R.id.vp_widgets);
        AppWidgetHostView hosted = (AppWidgetHostView) ((ViewGroup) pager.findViewById(R.id.ll_widget_one)).getChildAt(0);
        assertEquals(id, hosted.getAppWidgetId());
        // Only the first slot is used, so the second slot's remove button stays hidden.
        assertEquals(View.GONE, pager.findViewById(R.id.iv_remove_widget_two).getVisibility());

        pager.findViewById(R.id.iv_remove_widget_one).performClick();
        assertEquals(0, dao.getAll().size());
        // With no widgets left, the pager itself is hidden.
        assertEquals(View.GONE, pager.getVisibility());
    }

    @Test
    public void widgetAskingForSetupIsSavedOnlyWhenConfiguredAndSixIsTheLimit() {
        MainActivity a = Launcher.start();
        AppWidgetProviderInfo info = provider(a, "NotesProvider", new ComponentName("com.example.widgets", "NotesSetup"));
        Intent pick = systemWidgets(a);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked(pick, info));
        Intent configure = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.getAction());
        assertEquals(info.configure, configure.getComponent());
        // A cancelled setup returns the id, but nothing may be stored.
        shadowOf(a).receiveResult(configure, Activity.RESULT_CANCELED, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                configure.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)));
        assertEquals(0, dao.getAll().size());

        pick = systemWidgets(a);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked(pick, info));
        configure = shadowOf(a).getNextStartedActivityForResult().intent;
        // Setup returning OK stores the id, so one row now exists.
        shadowOf(a).receiveResult(configure, Activity.RESULT_OK, picked(pick, info));
        assertEquals(1, dao.getAll().size());

        // Five more rows bring the count to 6, the limit, so the next request starts no picker.
        for (int i = 0; i < 5; i++) {
            dao.save(100 + i);
        }
        assertNull(systemWidgets(a));
        assertEquals("Widget limit is 6", ShadowToast.getTextOfLatestToast());
    }
}
