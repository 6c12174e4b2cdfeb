/*
 * Drives the launcher's file manager under Robolectric: each test starts a MainActivity, taps
 * desktop icons through DesktopView's touch and click calls, and then works the AppFragment in the
 * fragment container by clicking its views and list rows. pictures builds a fixed Pictures folder
 * on external storage that other tests reuse, so it must run before anything opens a folder. The
 * first test walks quick access, folders and an image; the second covers the pin lock and folder
 * shortcuts added to the desktop.
 */
package com.calroro.ubuntu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.calroro.ubuntu.util.PrefsUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import desktop.CustomViews.DesktopView;
import desktop.CustomViews.DesktopViewTest;
import desktop.db.ViewItem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppFragmentTest {
    /**
     * JUnit makes a new instance per test method, so each test gets its own freshly started
     * MainActivity.
     */
    private final MainActivity main = Launcher.start();

    // Pictures holds a.png, b.png, notes.txt and the folder Trips with c.png; as on a phone, the public
    // folders lie in the external storage (Robolectric keeps them apart), and FileProvider forgets the
    // roots it cached in an earlier test's storage
    public static File pictures() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Reads the support library's private static field by name; if it is renamed the lookup
        // throws NoSuchFieldException and every caller fails.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Trips must exist before Trips/c.png is written, or the FileOutputStream below throws
        // FileNotFoundException.
        new File(dir, "Trips").mkdirs();
        for (String name : new String[]{"a.png", "b.png", "Trips/c.png", "notes.txt"}) {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            // Width is the name's length, so a.png is 5 by 2 pixels and Trips/c.png 11 by 2;
            // notes.txt gets PNG bytes too, and only its name differs.
            Bitmap.createBitmap(name.length(), 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        return dir;
    }

    private void tap(String label) {
        // Takes the first desktop item with this label; with none, get(0) throws
        // IndexOutOfBoundsException.
        ViewItem item = ViewItem.getItemByLabel(label, "Desktop").get(0);
        DesktopView desktop = main.desktopView;
        // Offsetting by 5 puts the touch inside the icon rather than on its top-left corner, and
        // down precedes up before onClick, as in a real tap.
        desktop.onTouch(desktop, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, item.xP + 5, item.yP + 5, 0));
        desktop.onTouch(desktop, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, item.xP + 5, item.yP + 5, 0));
        desktop.onClick(desktop);
        Launcher.idle();
    }

    private View shown() {
        AppFragment fragment = (AppFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Null means no AppFragment is showing, which the tests read as being back on the desktop;
        // another fragment type there would fail the cast.
        return fragment == null ? null : fragment.getView();
    }

    private String title() {
        return ((TextView) shown().findViewById(R.id.tv_fm_title_name)).getText().toString();
    }

    private ListView open(int position) {
        ListView list = (ListView) shown().findViewById(R.id.lv_fm_files);
        // Clicks by position with no row view, using the position as the id too.
        list.performItemClick(null, position, position);
        Launcher.idle();
        return list;
    }

    private void back() {
        shown().findViewById(R.id.iv_back).performClick();
        Launcher.idle();
    }

    @Test
    public void thisPcBrowsesFoldersAndOpensPictures() throws Exception {
        File dir = pictures();
        tap("This PC");
        assertEquals(View.GONE, main.desktopView.getVisibility());
        GridView quickAccess = (GridView) shown().findViewById(R.id.gv_fm_quick_access);
        // Seven quick-access entries, the fourth of which is Pictures.
        assertEquals(7, quickAccess.getCount());
        assertEquals("Pictures", ((TextView) quickAccess.getChildAt(3).findViewById(R.id.textView1)).getText());
        quickAccess.getChildAt(3).performClick();
        assertEquals("Pictures", title());
        // Row 0 is Trips, so folders list ahead of a.png, b.png and notes.txt.
        ListView list = open(0);
        assertEquals("Trips", title());
        assertEquals(1, list.getCount());
        back();
        assertEquals("Pictures", title());
        // Back in Pictures the four rows are Trips, a.png, b.png and notes.txt; opening notes.txt
        // at row 3 starts no activity.
        assertEquals(4, open(3).getCount());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Row 2 is b.png, which opens ImageViewerActivity with its absolute path.
        open(2);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(new File(dir, "b.png").getAbsolutePath(), viewer.getStringExtra("image_path"));
        // The first back leaves Pictures for the quick-access view; the second closes the fragment
        // and shows the desktop again.
        back();
        assertEquals(View.VISIBLE, shown().findViewById(R.id.ll_fm_quick_access).getVisibility());
        back();
        assertNull(shown());
        assertEquals(View.VISIBLE, main.desktopView.getVisibility());
    }

    private void enterPin(String pin) {
        tap("This PC");
        // The lock shows an AlertDialog whose et_userName field takes the pin.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_userName)).setText(pin);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launcher.idle();
    }

    @Test
    public void lockAsksThePinFirstAndDirectoryIconsOpenTheirFolder() throws Exception {
        File trips = new File(pictures(), "Trips");
        PrefsUtils.setLockFileManager(main, true);
        // Same key that HideAppSetPinTest reads the stored pin from.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("hideAppPin", "1234").apply();
        // A wrong pin toasts and opens nothing; the right one opens the file manager on This PC.
        enterPin("9999");
        assertEquals("Security pin is incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(shown());
        enterPin("1234");
        assertEquals("This PC", title());
        main.onBackPressed();
        Launcher.idle();
        assertNull(shown());

        // Pictures > long-press a folder > Add to desktop, for Trips and Zoo
        PrefsUtils.setLockFileManager(main, false);
        // Zoo is created empty beside Trips, so its shortcut later lists no rows.
        new File(trips.getParentFile(), "Zoo").mkdir();
        tap("This PC");
        ((GridView) shown().findViewById(R.id.gv_fm_quick_access)).getChildAt(3).performClick();
        Launcher.idle();
        ListView list = (ListView) shown().findViewById(R.id.lv_fm_files);
        for (int i = 0; i < 2; i++) {
            // Rows 0 and 1 are the folders Trips and Zoo, sorted ahead of the files; item 0 of
            // each popup adds that folder to the desktop.
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        }
        back();
        back();
        for (String folder : new String[]{"Trips", "Zoo"}) {
            tap(folder);
            assertEquals(folder, title());
            // Each new desktop icon opens its own folder: Trips lists c.png, Zoo nothing.
            assertEquals(folder.equals("Trips") ? 1 : 0, ((ListView) shown().findViewById(R.id.lv_fm_files)).getCount());
            back();
        }
        ViewItem zoo = ViewItem.getItemByLabel("Zoo", "Desktop").get(0);
        // Item 1 of Zoo's long-press menu takes it off the desktop, leaving This PC, Themes and
        // Trips.
        DesktopViewTest.longPress(main.desktopView, new int[]{zoo.xP + 5, zoo.yP + 5}).getChildAt(1).performClick();
        assertEquals("[This PC, Themes, Trips]", DesktopViewTest.labels("Desktop").toString());
    }
}
