/*
 * Tests how the splash activity starts up. It asks for both storage permissions with request code
 * 10. On a grant it starts the desktop and finishes; on a denial with the rationale flag set it
 * toasts and finishes; on a denial without that flag it shows a dialog and stays open. A referrer
 * or pkgeName extra names a theme package that is stored and passed on, and a pkg extra opens a
 * store page.
 */
package com.calroro.ubuntu.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.calroro.ubuntu.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Both permissions are requested together, so answers are always given as a two-element array
     * in this order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Sets the launcher action and category on the given intent and idles four seconds so the
     * splash's posted work, including its permission request, has run.
     */
    private SplashActivity launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return splash;
    }

    /**
     * On a grant the permissions are also granted on the application, in case the splash checks
     * held permissions itself; a denial grants nothing.
     */
    private void answer(SplashActivity splash, int result) {
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        // The callback is called directly with request code 10, as Robolectric records the request
        // but does not answer it.
        splash.onRequestPermissionsResult(10, STORAGE, new int[]{result, result});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void grantedStorageStartsTheDesktop() {
        SplashActivity splash = launch(new Intent());
        assertEquals(10, shadowOf(splash).getLastRequestedPermission().requestCode);
        answer(splash, PackageManager.PERMISSION_GRANTED);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void themeReferrerIsStoredAndHandedOn() {
        // The referrer is an android-app URI, and the package after the scheme is expected both as
        // pkgeName on the next intent and as the stored package name.
        SplashActivity splash = launch(new Intent().putExtra(Intent.EXTRA_REFERRER,
                Uri.parse("android-app://com.example.computer.theme")));
        answer(splash, PackageManager.PERMISSION_GRANTED);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.example.computer.theme", next.getStringExtra("pkgeName"));
        assertEquals("com.example.computer.theme", AppUtils.getPkgName(splash));
    }

    @Test
    public void themeStartWithPkgeNameAsksForStorage() {
        SplashActivity splash = launch(new Intent().putExtra("pkgeName", "com.example.computer.theme"));
        assertEquals(10, shadowOf(splash).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deniedStorageToastsAndFinishes() {
        SplashActivity splash = launch(new Intent());
        // With the rationale flag set for both permissions, the denial is handled as one that can
        // be asked again, so the splash toasts and finishes.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        answer(splash, PackageManager.PERMISSION_DENIED);
        assertEquals("Required permission is not granted.!", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void permanentlyDeniedStorageOffersAppSettings() {
        SplashActivity splash = launch(new Intent());
        // Without the rationale flags, the same denial leads to a dialog, and the splash does not
        // finish.
        answer(splash, PackageManager.PERMISSION_DENIED);
        assertNotNull(ShadowAlertDialog.getLatestDialog());
        assertTrue(!splash.isFinishing());
    }

    @Test
    public void pkgExtraOpensTheStorePage() {
        SplashActivity splash = launch(new Intent().putExtra("pkg", "com.example.app"));
        Intent store = shadowOf(splash).getNextStartedActivity();
        // Other activities may be started first, so started intents are taken in order until the
        // VIEW one; if none comes, getNextStartedActivity returns null and the loop throws.
        while (!Intent.ACTION_VIEW.equals(store.getAction())) {
            store = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals("market://details?id=com.example.app", store.getDataString());
    }
}
