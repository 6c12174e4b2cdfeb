/*
 * Walks DemoActivity's pager: start builds the activity from an intent and stores it in demo, and
 * tap clicks a button and reports the page plus which of next and done are visible. One test
 * follows the help pages from the launcher through to done and skip; the other checks that with no
 * internet the activity toasts and gets no pager adapter.
 */
package com.calroro.ubuntu.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    /**
     * Set by start; tap reads it, so start must come first.
     */
    private DemoActivity demo;

    private DemoActivity start(Intent intent) {
        demo = Robolectric.buildActivity(DemoActivity.class, intent).setup().get();
        Launcher.idle();
        return demo;
    }

    // taps the button, then answers the page shown and whether next and done show
    private String tap(int id) {
        demo.findViewById(id).performClick();
        Launcher.idle();
        return ((ViewPager) demo.findViewById(R.id.demo_view_pager)).getCurrentItem()
                + " " + (demo.findViewById(R.id.nxt).getVisibility() == View.VISIBLE)
                + " " + (demo.findViewById(R.id.done).getVisibility() == View.VISIBLE);
    }

    @Test
    public void helpPagesThroughAppHelpToDone() {
        MainActivity main = Launcher.start();
        main.findViewById(R.id.tv_help).performClick();
        start(shadowOf(main).getNextStartedActivity());
        assertEquals(3, ((ViewPager) demo.findViewById(R.id.demo_view_pager)).getAdapter().getCount());
        // Start moves to page 1 with next shown; page 2 is the last of three, where done replaces
        // next.
        assertEquals("1 true false", tap(R.id.start_button));
        assertEquals("2 false true", tap(R.id.nxt));
        assertEquals("1 true false", tap(R.id.prev));
        assertEquals("2 false true", tap(R.id.nxt));
        tap(R.id.done);
        assertTrue(demo.isFinishing());

        // A bare Intent is enough to open the demo again, and skip finishes it without paging.
        start(new Intent());
        tap(R.id.skip);
        assertTrue(demo.isFinishing());
    }

    @Test
    public void offlineToastsAndShowsNoPages() {
        ThemesActivityTest.offline(Launcher.start());
        start(new Intent());
        assertEquals("Internet is unavailable", ShadowToast.getTextOfLatestToast());
        // No adapter is set at all, so the pager has no pages rather than an empty list of them.
        assertNull(((ViewPager) demo.findViewById(R.id.demo_view_pager)).getAdapter());
    }
}
