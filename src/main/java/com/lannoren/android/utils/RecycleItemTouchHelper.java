/*
 * Connects a RecyclerView's ItemTouchHelper to a caller-supplied callback that reorders or deletes
 * data. Long-press drag works in all four directions, and each move is forwarded as an old and new
 * adapter position. Touch swiping is switched off, although an end-direction swipe flag is
 * declared. The device vibrates briefly whenever a drag or swipe becomes active.
 */
package com.lannoren.android.utils;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * recycleviews item touch辅助器
 */

public class RecycleItemTouchHelper extends ItemTouchHelper.Callback {
    private static final String TAG = "RecycleItemTouchHelper";

    private final Vibrator mVibrator;

    public interface ItemTouchHelperCallback {
        void onMove(int oldPosition, int newPosition);

        void onItemDelete(int position);
    }

    private final ItemTouchHelperCallback helperCallback;

    public RecycleItemTouchHelper(FragmentActivity context, ItemTouchHelperCallback callback) {
        this.helperCallback = callback;
        // The vibrator is fetched once from the activity and reused for every drag start.
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Log.e(TAG, "getMovementFlags: ");
        //可向上下左右四个方向拖拽
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // isItemViewSwipeEnabled returns false, so this END flag never starts a swipe from touch.
        final int swipeFlags = ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Keeps the library default, under which a long press starts a drag.
        return super.isLongPressDragEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        Log.e(TAG, "onMove: ");
        //viewHolder是拖动的holder,target是被拖动超过的holder
        helperCallback.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());

        // Returning true tells ItemTouchHelper the move happened, so the callback must reorder its
        // data and notify the adapter to match.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        //侧滑删除触发这个方法,可以获取到删除的item位置等
        Log.e(TAG, "onSwiped: ");
        helperCallback.onItemDelete(viewHolder.getAdapterPosition());
    }

    /**
     * 在拖拽状态改变时调用,actionState拖拽的状态
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a change to a non-idle state vibrates, for 60 milliseconds; releasing an item does
        // not.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            mVibrator.vibrate(60);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
}
