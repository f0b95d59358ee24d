/*
 * Hosts the screen for posting a consultation: init builds a navigation bar in content mode and a
 * PoliticsPostFragment, and setValue attaches them to their two containers. loadData and setEvent
 * are empty.
 */
package com.lannoren.android.activity;

import android.os.Bundle;

import com.lannoren.android.R;
import com.lannoren.android.fragment.PoliticsNavigationFragment;
import com.lannoren.android.fragment.PoliticsPostFragment;
import com.lannoren.android.widget.MyBaseFragmentActivity;

import zf.tools.toolslibrary.widget.SystemBarTintManager;

/**
 * 協商發佈頁面
 *
 */
public class PoliticsPostActivity extends MyBaseFragmentActivity {

    private PoliticsNavigationFragment mNavigationFragment = null;
    private PoliticsPostFragment mPostPoliticsFragment = null;

    @Override
    public int getContentViewResID() {
        return R.layout.activity_fragment_politicspost;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        SystemBarTintManager.initSystemBar(mActivity);

        //////////////// 實體化Fragment Start ///////////////////////////
        mNavigationFragment = new PoliticsNavigationFragment(PoliticsNavigationFragment.TYPE_CONTENT);
        mPostPoliticsFragment = new PoliticsPostFragment();
        //////////////// 實體化Fragment End ///////////////////////////
    }

    @Override
    public void loadData() {
    }

    @Override
    public void setValue() {
        // Relies on init having created both fragments.
        addFragment(R.id.flFragmentNavigation, mNavigationFragment);
        addFragment(R.id.flFragmentPostPolitics, mPostPoliticsFragment);
    }

    @Override
    public void setEvent() {

    }

}
