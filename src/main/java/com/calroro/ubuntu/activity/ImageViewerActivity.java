/*
 * Displays a swipeable pager of every picture in the folder of the image passed as image_path,
 * starting on that image. Sibling files are filtered with AppUtils.isPicture and sorted
 * case-insensitively, and the share and details buttons act on the current pager page. When no
 * path is passed, only an error toast is shown, and image_paths stays null, so both buttons do
 * nothing.
 */
package com.calroro.ubuntu.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.calroro.ubuntu.adapter.ImagePagerAdapter;
import com.calroro.ubuntu.model.ImageFile;
import com.calroro.ubuntu.util.AppUtils;
import com.calroro.ubuntu.util.DialogUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class ImageViewerActivity extends Activity {
    ArrayList<String> image_paths = null;
    ViewPager viewPager;
    PagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer_activity);

        String imgPath = getIntent().getStringExtra("image_path");

        if (imgPath != null) {
            File file = new File(imgPath);
            File[] list = file.getParentFile().listFiles();
            image_paths = new ArrayList<>();
            for (File f : list) {
                if (AppUtils.isPicture(f)) {
                    image_paths.add(f.getAbsolutePath());
                }
            }
            // in the order the file manager lists them
            Collections.sort(image_paths, String.CASE_INSENSITIVE_ORDER);
            // If no entry equals imgPath exactly, for example because a relative path was passed,
            // pos stays 0 and the pager opens on the first image.
            int pos = 0;
            for (int j = 0; j < image_paths.size(); j++) {
                if (image_paths.get(j).equals(imgPath)) {
                    pos = j;
                }
            }

            viewPager = (ViewPager) findViewById(R.id.pager);
            adapter = new ImagePagerAdapter(ImageViewerActivity.this, image_paths);

            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(pos);
            viewPager.setOffscreenPageLimit(1);
        } else {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (image_paths != null && image_paths.size() > 0) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri fileUri;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        fileUri = Uri.fromFile(new File(image_paths.get(viewPager.getCurrentItem())));
                    } else {
                        fileUri = FileProvider.getUriForFile(
                                ImageViewerActivity.this,
                                "com.themesmaster.ubuntu.ui.launcher.fileprovider",
                                new File(image_paths.get(viewPager.getCurrentItem())));
                    }
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    startActivity(Intent.createChooser(shareIntent, "Share image using"));
                }
            }
        });

        findViewById(R.id.iv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (image_paths != null && image_paths.size() > 0) {
                    // Size and last-modified time are read from the file and set on the model
                    // before the properties dialog shows it.
                    ImageFile imageFile = new ImageFile(image_paths.get(viewPager.getCurrentItem()));
                    imageFile.setSize(imageFile.getPath().length());
                    Date lastModDate = new Date(imageFile.getPath().lastModified());
                    imageFile.setLastModified(lastModDate);
                    DialogUtils.showProperties(imageFile, ImageViewerActivity.this);
                }
            }
        });
    }
}
