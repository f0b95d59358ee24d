/*
 * Department ranking screen built from three fragments: a navigation bar in ranking mode, the
 * ranking list and a filter. The filter reports each selection through its OnSelectValueListener,
 * and the activity forwards the chosen API path to the list fragment's load. The listener is set
 * in init, before setValue attaches the fragments.
 */
package com.lannoren.android.activity;

import android.os.Bundle;

import com.lannoren.android.R;
import com.lannoren.android.fragment.PoliticsDepRankingFilterFragment;
import com.lannoren.android.fragment.PoliticsDepRankingFragment;
import com.lannoren.android.fragment.PoliticsNavigationFragment;
import com.lannoren.android.listener.OnSelectValueListener;
import com.lannoren.android.widget.MyBaseFragmentActivity;

import zf.tools.toolslibrary.widget.SystemBarTintManager;

/**
 * 部門排名頁面
 *
 */
public class PoliticsDepRankingActivity extends MyBaseFragmentActivity {

    private PoliticsNavigationFragment mPoliticsNavigationFragment = null;
    private PoliticsDepRankingFragment mPoliticsDepRankingFragment = null;
    private PoliticsDepRankingFilterFragment mPoliticsDepRankingFilterFragment = null;

    @Override
    public int getContentViewResID() {
        return R.layout.activity_fragment_politicsranking;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        SystemBarTintManager.initSystemBar(mActivity);

        //////////////// 實體化Fragment Start ///////////////////////////
        mPoliticsNavigationFragment = new PoliticsNavigationFragment(PoliticsNavigationFragment.TYPE_RANKING);
        mPoliticsDepRankingFragment = new PoliticsDepRankingFragment();
        mPoliticsDepRankingFilterFragment = new PoliticsDepRankingFilterFragment();
        //////////////// 實體化Fragment End ///////////////////////////

        //////////////// 實體化例項 Start ///////////////////////////
        mPoliticsDepRankingFilterFragment.onSelectValueListener = new OnSelectValueListener() {

            // Only apiPath is used and selectNumber is ignored, so the list reloads from whatever
            // path the filter picks.
            @Override
            public void onSelect(String apiPath, int selectNumber) {

                mPoliticsDepRankingFragment.load(apiPath);
            }
        };
        //////////////// 實體化例項 End ///////////////////////////
    }

    @Override
    public void loadData() {
    }

    @Override
    public void setValue() {
        // Each fragment goes into its own container; the filter reaches the list only through the
        // listener set in init.
        addFragment(R.id.flFragmentNavigation, mPoliticsNavigationFragment);
        addFragment(R.id.flFragmentDepRanking, mPoliticsDepRankingFragment);
        addFragment(R.id.flFragmentDepRankingFilter, mPoliticsDepRankingFilterFragment);
    }

    @Override
    public void setEvent() {

    }

}
