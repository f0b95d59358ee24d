/*
 * Builds each fragment's view by passing the layout id from getResLayoutId to newView with the
 * given inflater and container.
 */
package com.lannoren.android.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zf.tools.toolslibrary.widget.BaseAppCompatFragment;

public abstract class MyBaseFragment extends BaseAppCompatFragment {

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container) {
        return newView(inflater, container, getResLayoutId());
    }
}
