/*
 * Opens ImageViewerActivity on b.png from the Pictures folder built by AppFragmentTest.pictures,
 * then checks paging, sharing and the details dialog for a.png.
 */
package com.calroro.ubuntu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;

import com.themesmaster.ubuntu.ui.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    @Test
    public void swipesSharesAndShowsDetails() throws Exception {
        File first = new File(AppFragmentTest.pictures(), "a.png");
        File second = new File(first.getParentFile(), "b.png");
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
                new Intent().putExtra("image_path", second.getAbsolutePath())).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        // Two pages means only a.png and b.png are shown, not Trips/c.png nor notes.txt, even
        // though notes.txt holds PNG bytes.
        assertEquals(2, pager.getAdapter().getCount());
        // b.png is page 1 because it follows a.png.
        assertEquals(1, pager.getCurrentItem());
        // Moving to page 0 makes a.png the image that share and details act on.
        pager.setCurrentItem(0);

        viewer.findViewById(R.id.iv_share).performClick();
        // The started intent is a chooser wrapping the ACTION_SEND in EXTRA_INTENT.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The stream is the FileProvider content URI for that authority, not a file path.
        assertEquals(FileProvider.getUriForFile(viewer, "com.themesmaster.ubuntu.ui.launcher.fileprovider", first),
                share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        viewer.findViewById(R.id.iv_detail).performClick();
        String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // contains rather than equals lets the message hold other text around these four lines,
        // and passing details as the message prints it when the check fails; size and date use the
        // device's own formats.
        assertTrue(details, details.contains("Name: a.png\nPath: " + first.getAbsolutePath()
                + "\nSize: " + Formatter.formatFileSize(viewer, first.length())
                + "\nLast modified: " + DateFormat.getDateTimeInstance().format(new Date(first.lastModified()))));
    }
}
