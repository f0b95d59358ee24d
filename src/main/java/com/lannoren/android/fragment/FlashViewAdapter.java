/*
 * Supplies carousel pages from the public mTabs list through the activity's support fragment
 * manager. Callers fill mTabs and then notify the adapter. Because getItemPosition always answers
 * POSITION_NONE, each notify drops every page and rebuilds it. startUpdate gives the pager
 * container a new view id when another view in the activity already holds that id.
 */
package com.lannoren.android.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 轮播图适配器：页面为mTabs中的FlashViewItemFragment，数据变化时全部重建
 */
public class FlashViewAdapter extends FragmentStatePagerAdapter {

    public ArrayList<Fragment> mTabs = new ArrayList<Fragment>();

    private FragmentActivity mActivity = null;

    public FlashViewAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        mActivity = activity;
    }

    /**
     * 多个列表（首页、视听）的轮播图使用同一个布局id，页面按id放入容器，这里给重复的容器一个新的id
     */
    @Override
    public void startUpdate(ViewGroup container) {
        // findViewById returns the first view in the activity with this id. If that view is not
        // this container, the id is shared, and pages would be placed into the other view. A
        // unique id is therefore generated before the superclass adds any page.
        if (mActivity.findViewById(container.getId()) != container) {
            container.setId(View.generateViewId());
        }
        super.startUpdate(container);
    }

    @Override
    public Fragment getItem(int position) {
        return mTabs.get(position);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Answering POSITION_NONE for every page makes notifyDataSetChanged remove all current
        // pages and ask getItem for new ones.
        return POSITION_NONE;
    }
}
