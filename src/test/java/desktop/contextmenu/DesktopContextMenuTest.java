/*
 * Tests for the Wallpapers submenu of the desktop menu, whose three entries, Camera, Wallpapers
 * and Gallery, must each end in a new system wallpaper. A camera photo or a picked file is
 * recognised by the width of the bitmap WallpaperManager now holds, and a stock wallpaper by its
 * resource. The helper tap builds the submenu, clicks an entry and returns the next activity
 * started for a result. Camera runs only after the CAMERA permission is granted, and a refusal
 * only toasts.
 */
package desktop.contextmenu;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calroro.ubuntu.activity.AppFragmentTest;
import com.calroro.ubuntu.activity.Launcher;
import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.background.BackgroundSelection;
import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DesktopContextMenuTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts with its own freshly
     * launched MainActivity.
     */
    private final MainActivity main = Launcher.start();

    // taps an entry of the Wallpapers submenu: 0 Camera, 1 Wallpapers, 2 Gallery
    private ShadowActivity.IntentForResult tap(int entry) {
        // Building the submenu directly means no long-press on the desktop is needed before
        // tapping an entry.
        main.desktopView.createWallpaperMenu();
        ((ViewGroup) main.desktopView.wallpaperMenu.getMenu().findViewById(R.id.menu_container)).getChildAt(entry).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * The camera photo is 7 pixels wide and the picked file 5, so this width tells which image
     * became the wallpaper.
     */
    private int wallpaperWidth() {
        return shadowOf(WallpaperManager.getInstance(main)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth();
    }

    @Test
    public void cameraWallpapersAndGallerySetTheWallpaper() throws Exception {
        // The gallery result below points at this file, whose image the last assertion expects to
        // be 5 pixels wide.
        File picked = new File(AppFragmentTest.pictures(), "a.png");
        // Camera's first step is only the permission request with code 110, which shows up as an
        // activity started for a result.
        assertEquals(110, tap(0).requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric shows no permission dialog, so the grant is made in the shadow application
        // and also delivered by hand to the callback, which then starts the capture intent.
        main.onRequestPermissionsResult(110, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Rebuilds the file the camera would write from the last path segment of the output URI;
        // the next assertion checks that the URI came from that same file through the app's
        // fileprovider authority.
        File shot = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getLastPathSegment());
        assertEquals(FileProvider.getUriForFile(main, "com.themesmaster.ubuntu.ui.launcher.fileprovider", shot), photo);
        FileOutputStream out = new FileOutputStream(shot);
        // A 7 by 4 PNG is written where the camera would have saved its photo.
        Bitmap.createBitmap(7, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The result carries no data, so the wallpaper can only come from the file named in
        // EXTRA_OUTPUT.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(7, wallpaperWidth());

        ShadowActivity.IntentForResult wallpapers = tap(1);
        // The stock wallpaper screen is requested with code 22 and is then built from exactly that
        // intent.
        assertEquals(22, wallpapers.requestCode);
        BackgroundSelection selection = Robolectric.buildActivity(BackgroundSelection.class, wallpapers.intent).setup().get();
        GridView grid = (GridView) selection.findViewById(R.id.gv_wallpapers);
        assertEquals(3, grid.getCount());
        // The item at position 1 of the three stock wallpapers is expected to set wallpaper_2 and
        // finish with RESULT_OK and the left-in animation.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(WallpaperManager.getInstance(main).hasResourceWallpaper(R.drawable.wallpaper_2));
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        assertTrue(selection.isFinishing());
        assertEquals(R.anim.anim_left_in, shadowOf(selection).getPendingTransitionEnterAnimationResourceId());

        ShadowActivity.IntentForResult gallery = tap(2);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(200, gallery.requestCode);
        // The pick result gives a plain file URI to a.png, which the desktop must read and apply.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(5, wallpaperWidth());
    }

    @Test
    public void refusedCameraOnlyToasts() {
        // Here tap only triggers the permission request; nothing else is started yet.
        tap(0);
        main.onRequestPermissionsResult(110, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Required permission is not granted.!", ShadowToast.getTextOfLatestToast());
        // Drains every activity started so far and checks that none of them is an image capture.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, next.getAction());
        }
    }
}
