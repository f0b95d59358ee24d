/*
 * Builds the video tab from news parts: a video-type navigation bar, a class picker with a child
 * picker, and a news list. Selecting a class in either picker reloads the list with that class;
 * choosing a child class also hides the class picker first. On every resume the list is loaded
 * with a class item built from the app data's videoUid, so returning to the screen reloads the
 * video channel.
 */
package com.lannoren.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lannoren.android.R;
import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.bean.NewsClassItemBean;
import com.lannoren.android.listener.OnSelectNewsClassListener;
import com.lannoren.android.listener.OnSelectValueListener;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.utils.URLs;
import com.lannoren.android.widget.MyBaseFragment;

/**
 * 视听
 */
public class MainVideoFragment extends MyBaseFragment {
    private NewsNavigationFragment mNewsNavigationFragment = null;
    private NewsListFragment mNewsListFragment = null;
    private NewsClassFragment mNewsClassFragment = null;
    private NewsClassChildFragment mNewsClassChildFragment = null;
    private WebFragment mAdWebFragment = null;
    private FrameLayout flFragmentAD = null;
    private AppDataItemBean appDataItemBean = null;

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_main_index;
    }

    @Override
    public void init(View rootView, Bundle savedInstanceState) {
        appDataItemBean = Tools.getAppItem(getActivity());
        mNewsNavigationFragment = new NewsNavigationFragment(NewsNavigationFragment.TYPE_VIDEO);
        mNewsClassFragment = new NewsClassFragment();
        mNewsClassChildFragment = new NewsClassChildFragment();
        mNewsListFragment = new NewsListFragment();
        // The advertising page address is the app's base url with URLs.adurl appended.
        mAdWebFragment = new WebFragment(appDataItemBean.url + URLs.adurl);
        flFragmentAD = (FrameLayout)rootView.findViewById(R.id.flFragmentAD);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setValue() {

        addFragment(R.id.flFragmentNavigation, mNewsNavigationFragment);
        mNewsClassFragment.mNewsClassChildFragment = mNewsClassChildFragment;
        mNewsClassFragment.onSelectNewsClassListener = new OnSelectNewsClassListener() {
            @Override
            public void onSelect(NewsClassItemBean itemBean, int index) {
                mNewsListFragment.load(itemBean);
            }
        };
        // Unlike the top-level listener, this one calls showFragment(false) on the class picker
        // before loading, so choosing a child closes the picker.
        mNewsClassChildFragment.onSelectNewsClassListener = new OnSelectNewsClassListener() {
            @Override
            public void onSelect(NewsClassItemBean itemBean, int index) {
                mNewsClassFragment.showFragment(false);
                mNewsListFragment.load(itemBean);
            }
        };
        // Touch callbacks from the list reach an empty handler and have no effect here.
        mNewsListFragment.onTouchListener = new OnSelectValueListener() {
            @Override
            public void onSelect(String value, int index) {
            }
        };
        addFragment(R.id.flFragmentNewsList,mNewsListFragment);
        // The carousel count for the list comes from videoLunboCount in the app data.
        mNewsListFragment.fvCount = appDataItemBean.videoLunboCount;
    }

    @Override
    public void setEvent() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses appDataItemBean from init, so init must have run first; otheruids is set to an
        // empty string rather than left unset.
        NewsClassItemBean itemBean = new NewsClassItemBean();
        itemBean.bianma = appDataItemBean.videoUid;
        itemBean.otheruids = "";
        mNewsListFragment.load(itemBean);
    }
}
