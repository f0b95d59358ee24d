/*
 * Shows, in the textView2 view of its layout, the current time in epoch milliseconds taken when
 * init runs; the other lifecycle hooks do nothing.
 */
package com.lannoren.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannoren.android.R;
import com.lannoren.android.widget.MyBaseFragment;

public class MainMeFragment extends MyBaseFragment {
    private TextView txtShowTime = null;
    @Override
    public int getResLayoutId() {
        return R.layout.fragment_main_me;
    }

    @Override
    public void init(View rootView, Bundle savedInstanceState) {
        txtShowTime = (TextView) rootView.findViewById(R.id.textView2);
        // Concatenating with the empty string turns the long into its decimal text for setText.
        txtShowTime.setText(""+System.currentTimeMillis());
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setValue() {
    }

    @Override
    public void setEvent() {

    }
}
