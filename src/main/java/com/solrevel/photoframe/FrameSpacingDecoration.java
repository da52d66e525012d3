/*
 * Item decoration that pads every RecyclerView item by the same fixed amount on all four sides,
 * with the amount given at construction.
 */
package com.solrevel.photoframe;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FrameSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public FrameSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        outRect.top = spacing;
    }
}
