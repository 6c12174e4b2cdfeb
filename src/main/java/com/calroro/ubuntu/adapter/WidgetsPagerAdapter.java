/*
 * Builds ViewPager pages that each hold up to two app widgets from one WidgetItem. id1 is always
 * created, and id2 is created only when it is not -1. Creating and deleting the widgets is left to
 * the MainActivity that must be passed as the context. The showRemoveButton flag set at
 * construction decides whether remove buttons show, and each button deletes its widget by id. As
 * in a plain pager, the page view serves as its own key.
 */
package com.calroro.ubuntu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.model.WidgetItem;
import com.themesmaster.ubuntu.ui.launcher.R;

import java.util.ArrayList;

public class WidgetsPagerAdapter extends PagerAdapter {
    Context context;
    private ArrayList<WidgetItem> widgets;
    private boolean showRemoveButton;


    public WidgetsPagerAdapter(Context c, ArrayList<WidgetItem> widgets, boolean showRemoveButton) {
        this.context = c;
        this.widgets = widgets;
        this.showRemoveButton = showRemoveButton;
    }


    /**
     * Cast to LinearLayout, so the root of widgets_list_items must be a LinearLayout, and
     * isViewFromObject relies on the same.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);

    }

    @Override
    public int getCount() {
        return widgets.size();

    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == (LinearLayout) o;

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with attachToRoot false, so the addView below is what attaches the page.
        View view = layoutInflater.inflate(R.layout.widgets_list_items, container,
                false);

        final LinearLayout layoutWidgeOne = (LinearLayout) view
                .findViewById(R.id.ll_widget_one);
        final LinearLayout layoutWidgeTwo = (LinearLayout) view
                .findViewById(R.id.ll_widget_two);

        final ImageView removeWidgetOneBtn = (ImageView) view
                .findViewById(R.id.iv_remove_widget_one);

        final ImageView removeWidgetTwoBtn = (ImageView) view
                .findViewById(R.id.iv_remove_widget_two);
        // With the flag off, both buttons are GONE and take no space.
        if (showRemoveButton) {
            removeWidgetOneBtn.setVisibility(View.VISIBLE);
            // -1 marks an empty second slot; then the second button keeps the visibility the
            // layout gives it.
            if (widgets.get(position).id2 != -1)
                removeWidgetTwoBtn.setVisibility(View.VISIBLE);

        } else {
            removeWidgetOneBtn.setVisibility(View.GONE);
            removeWidgetTwoBtn.setVisibility(View.GONE);
        }
        ((MainActivity) context).createWidget(widgets.get(position).id1, layoutWidgeOne);
        if (widgets.get(position).id2 != -1) {
            ((MainActivity) context).createWidget(widgets.get(position).id2, layoutWidgeTwo);
        }
        // The listeners capture position and read the list when tapped, so they act on the item at
        // that index at that moment.
        removeWidgetOneBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity) context).deleteWidget(widgets.get(position).id1);
            }
        });
        removeWidgetTwoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity) context).deleteWidget(widgets.get(position).id2);
            }
        });

        ((ViewPager) container).addView(view);

        return view;

    }

}
