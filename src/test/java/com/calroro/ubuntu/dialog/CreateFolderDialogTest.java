/*
 * Tests creating, filling, opening, renaming and removing a desktop folder, using the gesture
 * helpers shared from DesktopViewTest. createFolder and answer fill the name dialog and press its
 * positive button. openFolder taps a folder and returns the FolderView of the window it opens.
 * drawnPixels renders that window to a bitmap to prove that the folder's contents are painted.
 * Saved contents are checked through labels, which reads the stored items of a folder.
 */
package com.calroro.ubuntu.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calroro.ubuntu.activity.Launcher;
import com.calroro.ubuntu.activity.MainActivity;
import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import desktop.CustomViews.DesktopView;
import desktop.CustomViews.FolderView;
import desktop.model.DesktopItem;
import desktop.widgets.WidgetUtils;

import static desktop.CustomViews.DesktopViewTest.SLOT3;
import static desktop.CustomViews.DesktopViewTest.SLOT4;
import static desktop.CustomViews.DesktopViewTest.addApp;
import static desktop.CustomViews.DesktopViewTest.drag;
import static desktop.CustomViews.DesktopViewTest.labels;
import static desktop.CustomViews.DesktopViewTest.launched;
import static desktop.CustomViews.DesktopViewTest.longPress;
import static desktop.CustomViews.DesktopViewTest.tap;
import static desktop.CustomViews.DesktopViewTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateFolderDialogTest {
    /**
     * FIRST is the point of the first icon inside an open folder. EMPTY is a desktop point with no
     * icon, used to open the desktop menu.
     */
    private static final int[] FIRST = {10, 10}, EMPTY = {10, 410};

    // desktop menu > Create folder, typed name, Done
    private static EditText createFolder(MainActivity main, String name) {
        // In the menu opened on empty desktop, Create folder is the sixth entry.
        longPress(main.desktopView, EMPTY).getChildAt(5).performClick();
        return answer(name, "Create Folder");
    }

    private static EditText answer(String name, String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The create dialog and the rename dialog both use et_userName, so the title is what shows
        // which one is open.
        assertEquals(title, shadowOf(dialog).getTitle());
        EditText field = (EditText) dialog.findViewById(R.id.et_userName);
        field.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.idle();
        // The field is returned so a caller can read an error set on it, as happens with an empty
        // name.
        return field;
    }

    private static FolderView openFolder(DesktopView dv, int[] at) {
        tap(dv, at);
        Launcher.idle();
        // The window opened for the folder is added as the desktop's last child.
        return (FolderView) dv.getChildAt(dv.getChildCount() - 1).findViewById(R.id.folderView);
    }

    // a picture of the open window: the pixels of the FolderView's area that are not the white panel
    private static int drawnPixels(View window, FolderView folder) {
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing onto a canvas yields real pixels only in native graphics mode, which the test
        // method sets.
        window.draw(new Canvas(picture));
        int[] w = new int[2], f = new int[2];
        window.getLocationInWindow(w);
        // Both positions are in window coordinates, so f minus w is the folder's offset inside the
        // bitmap. With the window at (0, 100) and the folder at (20, 150), folder pixel (x, y) is
        // read at (20 + x, 50 + y).
        folder.getLocationInWindow(f);
        int drawn = 0;
        for (int x = 0; x < folder.getWidth(); x++) {
            for (int y = 0; y < folder.getHeight(); y++) {
                // Counts each pixel of the folder's rectangle that is not pure white.
                drawn += picture.getPixel(f[0] - w[0] + x, f[1] - w[1] + y) != Color.WHITE ? 1 : 0;
            }
        }
        return drawn;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void folderIsCreatedFilledOpenedRenamedAndRemoved() {
        MainActivity main = Launcher.start();
        DesktopView dv = main.desktopView;
        // An empty name is refused with an error on the field rather than with a toast.
        assertEquals("Enter folder name", createFolder(main, "").getError().toString());
        createFolder(main, "Desktop");
        // Desktop and Themes are refused with different toasts: one asks for another name, and the
        // other reports a shortcut that is already present.
        assertEquals(main.getString(R.string.write_another_folder_name), ShadowToast.getTextOfLatestToast());
        createFolder(main, "Themes");
        assertEquals(main.getString(R.string.Shortcut_already_present), ShadowToast.getTextOfLatestToast());
        createFolder(main, "Box");
        // Box takes the third place after the two first-run icons, which is SLOT3.
        assertEquals("[This PC, Themes, Box]", labels("Desktop").toString());
        tap(dv, SLOT3);
        assertEquals("Box is Empty", ShadowToast.getTextOfLatestToast());

        addApp(main, "Mail", "com.example.mail", true);
        addApp(main, "Chat", "com.example.chat", true);
        // Mail lands on SLOT4 and Chat on the slot below at (10, 340). Each is dropped on the
        // folder, and both are saved in that order.
        drag(dv, SLOT4, SLOT3);
        drag(dv, new int[]{10, 340}, SLOT3);
        assertEquals("[Mail, Chat]", labels("Box").toString());
        FolderView folder = openFolder(dv, SLOT3);
        // More than 100 non-white pixels show that the folder's icons were painted over its white
        // panel.
        assertTrue(drawnPixels(dv.getChildAt(dv.getChildCount() - 1), folder) > 100);
        tap(folder, FIRST);
        assertEquals("com.example.mail/.Main", launched(main));
        // The folder is opened again before the long press that follows.
        folder = openFolder(dv, SLOT3);
        // The down at FIRST gives the long click its target, and entry 1 of the desktop's context
        // menu then takes Mail out of the folder.
        touch(folder, MotionEvent.ACTION_DOWN, FIRST);
        folder.onLongClick(folder);
        ((ViewGroup) dv.contexMenu.getMenu().findViewById(R.id.menu_container)).getChildAt(1).performClick();
        assertEquals("[Chat]", labels("Box").toString());

        longPress(dv, SLOT3).getChildAt(1).performClick();
        // Entry 1 of the folder's menu renames it, and the dialog title names the current folder.
        answer("Work", "Rename Box Folder");
        // Renaming keeps the slot and moves the saved contents under the new name.
        assertEquals("[This PC, Themes, Work]", labels("Desktop").toString());
        assertEquals("[Chat]", labels("Work").toString());
        // Entry 3 needs a theme to be applied first, so here it only toasts.
        longPress(dv, SLOT3).getChildAt(3).performClick();
        assertEquals(main.getString(R.string.apply_theme_first), ShadowToast.getTextOfLatestToast());
        // Entry 2 removes the folder from the desktop and empties its saved contents.
        longPress(dv, SLOT3).getChildAt(2).performClick();
        assertEquals("[This PC, Themes]", labels("Desktop").toString());
        assertEquals("[]", labels("Work").toString());
    }

    @Test
    public void folderShowsManyAppsAndKeepsAdIcons() {
        MainActivity main = Launcher.start();
        createFolder(main, "Box");
        // 21 apps are stored straight into the folder, which is more than three columns of six.
        for (int i = 0; i < 21; i++) {
            WidgetUtils.addToFolder("Box", new DesktopItem("App" + i, "AppIcon", "com.example.app" + i, "com.example.app" + i + ".Main", false));
        }
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.app20";
        // app20 is installed, so tapping it starts its activity.
        shadowOf(main.getPackageManager()).installPackage(installed);
        // column by column, 6 rows of 65 px: the 21st app is in the fourth column, third row
        tap(openFolder(main.desktopView, SLOT3), new int[]{205, 140});
        assertEquals("com.example.app20/.Main", launched(main));

        DesktopItem ad = new DesktopItem("Game", "AppAdIcon", "com.example.game", "", "3");
        ad.icon = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        ArrayList<DesktopItem> views = new ArrayList<>();
        views.add(ad);
        // An ad entry passed to setViews with a preset bitmap must come back still holding that
        // bitmap as its icon.
        assertNotNull(new FolderView(main).setViews(views, 65, 25).get(0).icon);
    }

    @Test
    public void fullDesktopRefusesNewFoldersAndShortcuts() {
        MainActivity main = Launcher.start();
        // 18 shortcuts on top of This PC and Themes fill the desktop, so both of the next two adds
        // are refused.
        for (int i = 0; i < 18; i++) {
            main.addShortcut(new DesktopItem("Dir" + i, "FileFolderIcon", "filetype_dir", "/sdcard"));
        }
        createFolder(main, "Box");
        assertEquals(main.getString(R.string.shortcut_limit_reached), ShadowToast.getTextOfLatestToast());
        // Cleared so that the next assertion can only pass on a new toast.
        ShadowToast.reset();
        main.addShortcut(new DesktopItem("Dir", "FileFolderIcon", "filetype_dir", "/sdcard"));
        assertEquals(main.getString(R.string.shortcut_limit_reached), ShadowToast.getTextOfLatestToast());
        // Neither refused add changed the saved order of the desktop.
        assertEquals("[This PC, Themes, Dir0, Dir1, Dir2]", labels("Desktop").subList(0, 5).toString());
    }
}
