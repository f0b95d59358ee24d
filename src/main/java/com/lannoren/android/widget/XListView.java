/*
 * A ListView with a pull-down refresh header and a load-more footer, both plain TextViews, that
 * reports to an IXListViewListener. onTouchEvent stretches the header as the finger moves down at
 * the top of the list. It calls onRefresh when the finger is released more than PULL_REFRESH_DELTA
 * pixels below where it went down. Tapping the footer, or scrolling to rest with the last row
 * visible, calls onLoadMore. The caller ends each phase with stopRefresh or stopLoadMore. Until
 * then a flag blocks repeat calls, and a running refresh also blocks loading more.
 */
package com.lannoren.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView：第一行是刷新头，最后一行是加载更多的脚
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Raw-pixel pull distance that a release must exceed to start a refresh; it is also the header
     * height held during a refresh.
     */
    private static final int PULL_REFRESH_DELTA = 80;

    private TextView mHeaderView;
    private TextView mFooterView;
    private IXListViewListener mListener;
    private boolean mEnablePullLoad = false;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    /**
     * -1 means no ACTION_DOWN has been recorded for the current gesture.
     */
    private float mLastY = -1;
    private String mRefreshTime = "";

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = newRow(context);
        // The header starts collapsed, 1 pixel high, because setHeaderHeight never sets less than
        // 1.
        setHeaderHeight(0);
        addHeaderView(mHeaderView, null, false);
        mFooterView = newRow(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // super is called directly because the list listens to its own scrolling to trigger
        // loading more.
        super.setOnScrollListener(this);
    }

    private TextView newRow(Context context) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 20, 0, 20);
        return row;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mFooterView.setText("加载更多");
            // The footer is added only when the list has no footer yet, so enabling twice does not
            // add it twice.
            if (getFooterViewsCount() == 0) addFooterView(mFooterView, null, false);
        } else {
            removeFooterView(mFooterView);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setText("加载更多");
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    private void setHeaderHeight(int height) {
        // The list keeps its own fields in the header's layout params, so they are changed, not replaced.
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        if (lp == null) lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Zero or negative heights become 1 pixel; for example, stopRefresh's 0 gives a 1-pixel
        // header with empty text.
        lp.height = height > 0 ? height : 1;
        mHeaderView.setLayoutParams(lp);
        mHeaderView.setText(height > 0 ? (mPullRefreshing ? "正在刷新..." : "下拉刷新") + "\n最后更新：" + mRefreshTime : "");
    }

    private void startLoadMore() {
        // Starts at most one load at a time, never during a refresh, and does nothing if loading
        // is disabled or no listener is set.
        if (mEnablePullLoad && !mPullLoading && !mPullRefreshing && mListener != null) {
            mPullLoading = true;
            mFooterView.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used, so the distance is not affected by the list scrolling
                // under the finger.
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = ev.getRawY() - mLastY;
                if (getFirstVisiblePosition() == 0 && delta > 0 && !mPullRefreshing) {
                    // For example, a finger down at 500 that moves to 560 makes the header 60
                    // pixels high.
                    setHeaderHeight((int) delta);
                }
                break;
            default:
                // The default branch handles every other action, including ACTION_UP and
                // ACTION_CANCEL. For example, down at 500 and release at 590 gives 90 > 80, so a
                // refresh starts and the header is held at 80.
                if (getFirstVisiblePosition() == 0 && mLastY >= 0 && ev.getRawY() - mLastY > PULL_REFRESH_DELTA
                        && !mPullRefreshing && mListener != null) {
                    mPullRefreshing = true;
                    setHeaderHeight(PULL_REFRESH_DELTA);
                    mListener.onRefresh();
                } else if (!mPullRefreshing) {
                    setHeaderHeight(0);
                }
                // Clearing the mark stops a later release without a new ACTION_DOWN from counting
                // as a pull.
                mLastY = -1;
                break;
        }
        // ListView still handles the event, so normal scrolling continues during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so this fires when the very last row, the
        // footer when present, is visible at rest.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
