/*
 * Feeds a ViewPager with one freshly inflated page per DemoItem, showing its image through Picasso
 * and its title when there is one. instantiateItem returns the page view itself. That is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.calroro.ubuntu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.ubuntu.model.DemoItem;
import com.squareup.picasso.Picasso;
import com.themesmaster.ubuntu.ui.launcher.R;

import java.util.ArrayList;

public class DemoPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<DemoItem> demoList;

    public DemoPagerAdapter(Context context, ArrayList<DemoItem> demoList) {
        this.context = context;
        this.demoList = demoList;
    }

    @Override
    public int getCount() {
        return demoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.demo_pager_item, container, false);
        ImageView iv_demo_image = (ImageView) view.findViewById(R.id.iv_demo_image);
        TextView tv_demo_title = (TextView) view.findViewById(R.id.tv_demo_title);

        DemoItem item = demoList.get(position);
        // Loads asynchronously; the placeholder shows until the image arrives.
        Picasso.with(context)
                .load(item.icon)
                .placeholder(R.drawable.place_holder)
                .into(iv_demo_image);
        // A null or empty title hides the label, so the image is shown alone.
        if (item.title != null && !item.title.equals("")) {
            tv_demo_title.setText(item.title);
            tv_demo_title.setVisibility(View.VISIBLE);
        } else {
            tv_demo_title.setVisibility(View.GONE);
        }

        // The page must be attached to the container before it is returned; destroyItem undoes
        // this when the pager drops the page.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
