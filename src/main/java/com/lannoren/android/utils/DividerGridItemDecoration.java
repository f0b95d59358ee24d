/*
 * Draws the theme's listDivider drawable along the right and bottom edges of each visible grid
 * cell. getItemOffsets reserves that space around each cell.
 */
package com.lannoren.android.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 说明：网格分割线，在每一格的右边和下边画主题的listDivider
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        // The drawable is read before recycle, because the TypedArray must not be used after it
        // returns to the pool.
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int size = mDivider.getIntrinsicHeight();
            // The bottom bar reaches size pixels past the cell's right edge to fill the corner
            // under the right bar. For example, a cell spanning 0–100 horizontally with bottom 200
            // and size 2 gets a bottom bar (0,200,102,202) and a right bar (100,top,102,200).
            mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size);
            mDivider.draw(c);
            mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each cell is moved away from its right and bottom neighbours by the drawable's intrinsic
        // width and height.
        outRect.set(0, 0, mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight());
    }
}
