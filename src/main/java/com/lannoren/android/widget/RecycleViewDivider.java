/*
 * Draws a divider drawable after each visible RecyclerView item. When mOrientation equals
 * LinearLayoutManager.HORIZONTAL it draws a horizontal bar under each item; otherwise it draws a
 * vertical bar to the right of each item. getItemOffsets reserves exactly the strip that onDraw
 * paints.
 */
package com.lannoren.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：HORIZONTAL在上下相邻的行之间画横线，VERTICAL在左右相邻的项之间画竖线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    /**
     * Only equality with LinearLayoutManager.HORIZONTAL is tested; any other value selects
     * vertical bars.
     */
    private int mOrientation;

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        mOrientation = orientation;
        mDivider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // Reserves the drawable's height below every item, including the last one.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The bar spans the list's width inside its padding and starts at the item's
                // bottom. For example, width 1080, padding 16 on each side, item bottom 300 and
                // drawable height 2 give bounds (16,300,1064,302).
                mDivider.setBounds(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mDivider.getIntrinsicHeight());
            } else {
                // The bar spans the list's height inside its padding and starts at the item's
                // right edge, so it fills the strip reserved in getItemOffsets.
                mDivider.setBounds(child.getRight(), parent.getPaddingTop(),
                        child.getRight() + mDivider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            // One drawable serves every child; its bounds are moved before each draw.
            mDivider.draw(c);
        }
    }
}
