/*
 * Web view whose constructors all pass straight to WebView and whose own touch handler takes no
 * touch events.
 */
package com.lannoren.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 功能说明：自定义WebView，自身不处理触摸事件
 */

public class MyWebView extends WebView {
    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr,
                     boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context) {
        super(context);

    }

    /**
     * Returning false without calling super means the view never handles touches itself. After a
     * refused down event it gets no further events of that gesture, so they go to its parent
     * instead.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
