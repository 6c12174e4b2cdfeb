/*
 * Gives every RecyclerView item the same margin on all four sides, read once in pixels from a
 * dimension resource.
 */
package com.calroro.ubuntu.activity;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public MarginItemDecoration(Context context, int dimenId) {
        margin = context.getResources().getDimensionPixelSize(dimenId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item gets the margin on every side, so the gap between two neighbours is twice the
        // margin.
        outRect.set(margin, margin, margin, margin);
    }
}
