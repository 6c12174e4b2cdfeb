/*
 * Supplies ViewPager pages, one for each path string, and each page shows its image in a
 * SubsamplingScaleImageView. instantiateItem inflates the page, adds it to the container and
 * returns the page view itself as the key. isViewFromObject compares that key by identity, and
 * destroyItem removes it.
 */
package com.calroro.ubuntu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.themesmaster.ubuntu.ui.launcher.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    private ArrayList<String> image_paths;


    public ImagePagerAdapter(Context c, ArrayList<String> paths) {
        this.context = c;
        this.image_paths = paths;
    }


    /**
     * The key is cast to RelativeLayout, so the root of viewpager_item must be a RelativeLayout or
     * this cast throws ClassCastException.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }

    @Override
    public int getCount() {
        return image_paths.size();

    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == (RelativeLayout) o;

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with attachToRoot false, so the explicit addView below is what puts the page
        // into the pager.
        View view = layoutInflater.inflate(R.layout.viewpager_item, container,
                false);

        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) view
                .findViewById(R.id.iv_image);


        // The path string is passed to the view as an image URI, and the view decodes it.
        imageView.setImage(ImageSource.uri(image_paths.get(position)));

        ((ViewPager) container).addView(view);

        return view;

    }

}
