/*
 * Checks that the wallpaper activity fills its list from remote config according to the
 * fetchString it is started with. With no network, it shows a toast and an empty list instead.
 */
package com.calroro.ubuntu.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperActivityTest {

    /**
     * Builds the activity for the given intent and idles the looper so the fetched list is bound
     * before the RecyclerView is read.
     */
    private RecyclerView list(Intent intent) {
        LiveWallpaperActivity activity = Robolectric.buildActivity(LiveWallpaperActivity.class, intent).setup().get();
        Launcher.idle();
        return activity.findViewById(R.id.recycler);
    }

    @Test
    public void lockScreenListsAppLockScreenFromRemoteConfig() {
        // Item 6 of the desktop's menu is expected to start this activity, and its recorded intent
        // is reused to build it.
        Intent started = ThemesActivityTest.openFromDesktopMenu(Launcher.start(), 6).intent;
        assertEquals(LiveWallpaperActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Pattern Lock,PIN Lock,", ThemesActivityTest.names(list(started)));
        assertEquals("Ocean Waves,Starry Night,", ThemesActivityTest.names(list(new Intent().putExtra("fetchString", "LiveWallpaper"))));
    }

    @Test
    public void offlineToastsAndListsNothing() {
        // offline runs on the started desktop before the list is built, so the fetch sees no
        // network.
        ThemesActivityTest.offline(Launcher.start());
        RecyclerView list = list(new Intent().putExtra("fetchString", "AppLockScreen"));
        assertEquals("Internet is unavailable", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
