/*
 * Grid layout manager that reports a content-sized height, for a RecyclerView nested inside
 * another scrolling parent. On each measure pass, every adapter position is bound through the
 * Recycler, measured by measureScrapChild and handed back to the pool. In vertical orientation
 * only the first item of each row is counted, so rows are assumed to share one height.
 */
package com.lannoren.android.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @description 解决GridLayoutManager与RecyclerView嵌套后的高度计算问题
 * @description 按每行第一项的高度累加行高，
 *  	子View必须有统一的高度，宽设置matchParent
 *      如果加了decoration需要计算上高度在参与运算
 */
public class SyGridLayoutManager extends GridLayoutManager {
    private static final int DEFAULT_CHILD_SIZE = 100;
    private static final int CHILD_WIDTH = 0;
    private static final int CHILD_HEIGHT = 1;
    /**
     * This array and the three fields below it are not read by the measuring code in this class.
     */
    private final int[] childDimensions = new int[2];

    private boolean hasChildSize;
    private int childSize = DEFAULT_CHILD_SIZE;
    /**
     * Extra pixels added once per row in vertical orientation, to cover space taken by item
     * decorations.
     */
    private int decorationHeight = 0;

    /**
     * Reused output buffer for measureScrapChild: index 0 holds width and index 1 holds height,
     * both including margins.
     */
    private int[] mMeasuredDimension = new int[2];


    /**
     * column becomes the span count; decoHeight is the per-row decoration height used in
     * onMeasure.
     */
    public SyGridLayoutManager(Context context, int column,int decoHeight) {
        super(context, column);

        decorationHeight = decoHeight;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int HeightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(HeightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(HeightSpec);

        int width = 0;
        int height = 0;

        Log.d("state:",state.toString());

        for (int i = 0; i < getItemCount(); i++) {
            try {
                measureScrapChild(recycler, i,
                        widthSpec,
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        mMeasuredDimension);
            }
            catch (IndexOutOfBoundsException e){
                // When the exception is thrown, the buffer keeps the previous item's size, and
                // that size is added below.
                e.printStackTrace();
            }


            // Horizontal orientation sums every item's width and takes the height from item 0
            // alone.
            if (getOrientation() == HORIZONTAL) {
                width = width + mMeasuredDimension[0];
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                // Vertical orientation counts only items that start a row. For example, 7 items
                // with 3 spans and 100px rows and decoHeight 10 count positions 0, 3 and 6, giving
                // 3 × 110 = 330px.
                if (i % getSpanCount() == 0) {
                    width = mMeasuredDimension[0];
                    height = height + mMeasuredDimension[1] + decorationHeight;
                }
            }
        }
        // Width is always the size from the spec. Height uses the spec size only in EXACTLY mode;
        // AT_MOST and UNSPECIFIED both take the summed height, even when it exceeds an AT_MOST
        // limit.
        setMeasuredDimension(widthSize, (heightMode == View.MeasureSpec.EXACTLY)? heightSize:  height);
    }

    /**
     * Binds the item at position, measures it, writes its size plus margins into measuredDimension
     * and then recycles the view, so no view stays attached after measuring.
     */
    private void measureScrapChild(RecyclerView.Recycler recycler, int position,
                                   int widthSpec, int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);
        if(view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Vertical padding is subtracted from the given height spec, and the item's own layout
            // height decides the final mode and size.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(widthSpec, childHeightSpec);
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            recycler.recycleView(view);
        }
    }

}
