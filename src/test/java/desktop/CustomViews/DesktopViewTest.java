/*
 * Shared desktop gestures and readers for the desktop tests, plus tests that launching, dragging
 * and folders keep working across restarts and rotation. The gestures call a view's onTouch,
 * onClick and onLongClick directly instead of dispatching events, so its listeners see exactly the
 * points given. Results are read back from the saved ViewItem rows and from the next activity
 * started.
 */
package desktop.CustomViews;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calroro.ubuntu.activity.Launcher;
import com.calroro.ubuntu.activity.MainActivity;
import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import desktop.db.ViewItem;
import desktop.model.DesktopItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DesktopViewTest {
    // slots of the first run's grid (320x422 px, column by column): This PC, Themes, then empty ones
    public static final int[] SLOT3 = {10, 180}, SLOT4 = {10, 260}, SLOT6 = {80, 20};

    public static <V extends View & View.OnTouchListener> void touch(V v, int action, int[] at) {
        // Down time and event time are both 0, and the view is passed both as the listener and as
        // the view touched.
        v.onTouch(v, MotionEvent.obtain(0, 0, action, at[0], at[1], 0));
    }

    public static <V extends View & View.OnTouchListener & View.OnClickListener> void tap(V v, int[] at) {
        touch(v, MotionEvent.ACTION_DOWN, at);
        touch(v, MotionEvent.ACTION_UP, at);
        // onTouch is called directly rather than through dispatch, so nothing turns the down and
        // up into a click. onClick is called afterwards to finish the tap.
        v.onClick(v);
    }

    // long-press on the desktop; the menu it opens is the desktop's last child, its entries in menu_container
    public static ViewGroup longPress(DesktopView dv, int[] at) {
        touch(dv, MotionEvent.ACTION_DOWN, at);
        // The down event first records where the long click happens.
        dv.onLongClick(dv);
        return (ViewGroup) dv.getChildAt(dv.getChildCount() - 1).findViewById(R.id.menu_container);
    }

    public static void drag(DesktopView dv, int[] from, int[] to) {
        // The long press picks up the icon at from, and the move and up at to drop it there.
        longPress(dv, from);
        touch(dv, MotionEvent.ACTION_MOVE, to);
        touch(dv, MotionEvent.ACTION_UP, to);
    }

    // an app with a launcher activity <pkg>.Main, put on the desktop's first empty slot
    public static void addApp(MainActivity main, String label, String pkg, boolean installed) {
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(main.getPackageManager()).installPackage(info);
            ComponentName cn = new ComponentName(pkg, pkg + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(main.getPackageManager()).addActivityIfNotPresent(cn);
            // An installed app gets a package and a MAIN/LAUNCHER activity pkg.Main so its tap
            // resolves. An uninstalled one is only a shortcut.
            shadowOf(main.getPackageManager()).addIntentFilterForActivity(cn, filter);
        }
        main.addShortcut(new DesktopItem(label, "AppIcon", pkg, pkg + ".Main", false));
    }

    public static List<String> labels(String folder) {
        List<String> labels = new ArrayList<>();
        for (ViewItem item : ViewItem.getAll(folder, "ASC")) {
            // AppEmpty rows are skipped, so a folder with only empty slots gives [].
            if (!item.type.equals("AppEmpty")) {
                labels.add(item.label);
            }
        }
        return labels;
    }

    public static String texts(ViewGroup menu) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Joins the item_text of each menu entry, in order, as a list string.
            texts.add(((TextView) menu.getChildAt(i).findViewById(R.id.item_text)).getText().toString());
        }
        return texts.toString();
    }

    public static String launched(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Consumes the next started intent. It returns null if there is none, the short component
        // form for an explicit component (com.example.mail/com.example.mail.Main gives
        // com.example.mail/.Main), and otherwise the action.
        return next == null ? null : next.getComponent() != null ? next.getComponent().flattenToShortString() : next.getAction();
    }

    @Test
    public void desktopLaunchesAppsAndKeepsDraggedIcons() {
        // The controller is kept so the activity can be destroyed before the restart.
        ActivityController<MainActivity> controller = Launcher.controller(new Intent());
        MainActivity main = controller.get();
        assertEquals("[This PC, Themes]", labels("Desktop").toString());

        addApp(main, "Mail", "com.example.mail", true);
        addApp(main, "Gone", "com.example.gone", false);
        tap(main.desktopView, SLOT3);
        assertEquals("com.example.mail/.Main", launched(main));
        tap(main.desktopView, SLOT4);
        // Gone has no package, so its tap opens the install dialog and starts nothing.
        assertEquals("Install App", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(launched(main));

        drag(main.desktopView, SLOT3, SLOT6);
        // The drag to SLOT6 is saved, so after the restart SLOT3 is empty and SLOT6 launches Mail.
        controller.pause().stop().destroy();
        main = Launcher.start();
        tap(main.desktopView, SLOT3);
        assertNull(launched(main));
        tap(main.desktopView, SLOT6);
        assertEquals("com.example.mail/.Main", launched(main));

        // in landscape the grid is laid out anew, in slot order
        RuntimeEnvironment.setQualifiers("+land");
        // The qualifier holds for activities started after it, so this new MainActivity runs in
        // landscape.
        main = Launcher.start();
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, main.getResources().getConfiguration().orientation);
        tap(main.desktopView, SLOT3);
        assertEquals("com.example.mail/.Main", launched(main));
    }

    @Test
    public void appDroppedOnAFolderMovesInOnce() {
        MainActivity main = Launcher.start();
        addApp(main, "Mail", "com.example.mail", true);
        // The folder is added after Mail, so it takes SLOT4.
        main.addShortcut(new DesktopItem(0, "Box", "AppFolderIcon", "filetype_dir", null));
        // Dropping Mail on the folder removes it from the desktop and saves it inside Box.
        drag(main.desktopView, SLOT3, SLOT4);
        assertEquals("[This PC, Themes, Box]", labels("Desktop").toString());
        assertEquals("[Mail]", labels("Box").toString());

        addApp(main, "Mail", "com.example.mail", true);
        // A second Mail refills SLOT3. Dropping it on Box is refused with a toast, the folder
        // keeps one Mail, and the new Mail stays on the desktop before Box.
        drag(main.desktopView, SLOT3, SLOT4);
        assertEquals("Already present", ShadowToast.getTextOfLatestToast());
        assertEquals("[Mail]", labels("Box").toString());
        assertEquals("[This PC, Themes, Mail, Box]", labels("Desktop").toString());
    }
}
