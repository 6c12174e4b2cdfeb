/*
 * Brings the launcher up in Robolectric on a 360x640 dp screen the way a user starts it. The
 * splash activity is launched as from the home screen, its storage request is answered as granted,
 * and the activity it starts is built as the desktop. The desktop's labelled icons are then
 * printed from the database, and the whole window is drawn with native graphics into
 * target/desktop.png.
 */
package com.calroro.ubuntu.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import desktop.db.ViewItem;

import static org.robolectric.Shadows.shadowOf;

// Starts the launcher in Robolectric as a user does (README: the start command); not part of the test run.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LauncherStart {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advances the main looper four seconds so the splash's posted and delayed work, including
        // its permission request, runs before the answer is given.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Granting on the shadow application first means any check made inside the result callback
        // sees both permissions as held; 10 is the request code the splash asks with.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        splash.onRequestPermissionsResult(10, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getNextStartedActivity returns null if the splash started nothing, so the next line
        // would then throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash started: " + next.getComponent().getClassName());

        MainActivity main = Launcher.controller(next).get();
        for (ViewItem item : ViewItem.getAll("Desktop", "ASC")) {
            if (!item.label.isEmpty()) {
                System.out.println("Desktop icon: " + item.label);
            }
        }
        View window = main.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on setup having measured
        // and laid out the window.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so opening fails unless a target
        // directory exists there.
        try (FileOutputStream out = new FileOutputStream("target/desktop.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the window: target/desktop.png");
    }
}
