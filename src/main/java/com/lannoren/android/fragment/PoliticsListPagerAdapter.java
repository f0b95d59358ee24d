/*
 * Builds list pages on demand from recorded fragment classes and argument bundles. Each addTab
 * call appends one class and one bundle to two parallel lists, indexed by page position.
 */
package com.lannoren.android.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 问政列表分页适配器，页面按添加顺序排列
 */
public class PoliticsListPagerAdapter extends FragmentPagerAdapter {

    private FragmentActivity mActivity = null;
    private ArrayList<Class<? extends Fragment>> lstClass = new ArrayList<>();
    private ArrayList<Bundle> lstArgs = new ArrayList<>();

    public PoliticsListPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        mActivity = activity;
    }

    public void addTab(Class<? extends Fragment> cls, Bundle args) {
        lstClass.add(cls);
        // Both lists grow together, so index i in lstClass always matches index i in lstArgs.
        // notifyDataSetChanged makes the pager pick up the new count.
        lstArgs.add(args);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built from the class name and its bundle only when the pager does not
        // already hold a fragment for this position.
        return Fragment.instantiate(mActivity, lstClass.get(position).getName(), lstArgs.get(position));
    }

    @Override
    public int getCount() {
        return lstClass.size();
    }
}
