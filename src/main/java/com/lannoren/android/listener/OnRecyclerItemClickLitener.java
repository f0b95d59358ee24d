/*
 * Callback pair for a click and a long press on the list item at a given position.
 */
package com.lannoren.android.listener;

import android.view.View;

/**
 * RecyclerView的Item点击和长按的接口
 */
public interface OnRecyclerItemClickLitener {
    void onItemClick(View view, int position);

    void onItemLognClick(View view, int position);
}
