/*
 * Fixed insets from the constructor, applied to each item regardless of its position.
 */
package com.cyroza.aftersale.ui.view.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 线性列表的条目间距，每个条目四周留出给定的像素
 */
public class LinearLayoutManagerDivider extends RecyclerView.ItemDecoration {
    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    public LinearLayoutManagerDivider(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Insets of neighbouring items add up: top 8 and bottom 8 leave 16 px between items but
        // only 8 at the list's ends.
        outRect.set(mLeft, mTop, mRight, mBottom);
    }
}
