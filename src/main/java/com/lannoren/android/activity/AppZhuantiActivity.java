/*
 * Shows a topic screen for one code from the launching intent: a title bar, a class panel seeded
 * with that code, a child class bar and a news list. init reads the code and title and builds the
 * fragments, handing the code to the class panel as otherclassuid. setValue links the panel and
 * child bar to the list so that a selection reloads the list. It then adds the fragments to their
 * containers, turns off the view count and sets the background from the app's colour setting.
 */
package com.lannoren.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lannoren.android.R;
import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.bean.NewsClassItemBean;
import com.lannoren.android.fragment.NewsClassAppZhuantiFragment;
import com.lannoren.android.fragment.NewsClassChildFragment;
import com.lannoren.android.fragment.NewsListFragment;
import com.lannoren.android.fragment.NewsNavigationFragment;
import com.lannoren.android.fragment.WebFragment;
import com.lannoren.android.listener.OnSelectNewsClassListener;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.utils.URLs;
import com.lannoren.android.widget.MyBaseFragmentActivity;

import zf.tools.toolslibrary.widget.SystemBarTintManager;

/**
 * 新闻分类
 */
public class AppZhuantiActivity extends MyBaseFragmentActivity {

    private LinearLayout llBody = null;

    private NewsNavigationFragment mNewsNavigationFragment = null;//标题导航
    private NewsListFragment mNewsListFragment = null;
    private NewsClassAppZhuantiFragment mNewsClassAppZhuantiFragment = null;
    private NewsClassChildFragment mNewsClassChildFragment = null;
    private WebFragment mAdWebFragment = null;

    private FrameLayout flFragmentAD = null;

    private AppDataItemBean appDataItemBean = null;
    private String bianma = "";
    private String title = "";

    @Override
    public int getContentViewResID() {
        // Uses the same layout as AppListActivity; the containers named in setValue come from this
        // layout.
        return R.layout.activity_fragment_applist;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        appDataItemBean = Tools.getAppItem(mActivity);
        llBody = findViewById(R.id.llBody);
        SystemBarTintManager.initSystemBar(mActivity);

        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, and that null is then passed on as
        // otherclassuid.
        bianma = intent.getStringExtra(Constants.KEY_BIANMA);
        title = intent.getStringExtra(Constants.KEY_TITLE);
        mNewsNavigationFragment = new NewsNavigationFragment(NewsNavigationFragment.TYPE_TITLE, title);

        mNewsClassAppZhuantiFragment = new NewsClassAppZhuantiFragment();
        // The code is handed over as a plain field before the fragment is attached in setValue.
        mNewsClassAppZhuantiFragment.otherclassuid = bianma;
        mNewsClassChildFragment = new NewsClassChildFragment();
        mNewsListFragment = new NewsListFragment();

        // The ad page address is the app's base URL with the ad path appended.
        mAdWebFragment = new WebFragment(appDataItemBean.url + URLs.adurl);

        flFragmentAD = findViewById(R.id.flFragmentAD);

    }

    @Override
    public void setValue() {
        addFragment(R.id.flFragmentNavigation, mNewsNavigationFragment);

        // The panel holds a reference to the child bar, so the two are linked before either is
        // added.
        mNewsClassAppZhuantiFragment.mNewsClassChildFragment = mNewsClassChildFragment;
        mNewsClassAppZhuantiFragment.onSelectNewsClassListener = new OnSelectNewsClassListener() {
            @Override
            public void onSelect(NewsClassItemBean item, int index) {
                // Picking a class in the panel reloads the list with the chosen item, leaving the
                // panel visible.
                mNewsListFragment.load(item);
            }
        };

        mNewsClassChildFragment.onSelectNewsClassListener = new OnSelectNewsClassListener() {
            @Override
            public void onSelect(NewsClassItemBean item, int index) {
                // Picking a child class hides the class panel first, so the list is shown, and
                // then reloads it.
                mNewsClassAppZhuantiFragment.showFragment(false);
                mNewsListFragment.load(item);
            }
        };
        // The class panel and its child bar are added before the list, so the three containers are
        // filled in this order.
        addFragment(R.id.flFragmentNewsClass, mNewsClassAppZhuantiFragment);
        addFragment(R.id.flFragmentNewsClassChild, mNewsClassChildFragment);
        addFragment(R.id.flFragmentNewsList, mNewsListFragment);


        //不显示浏览数量
        mNewsListFragment.fvCount = 0;

        //背景颜色
        String color = Tools.getAppItem(mActivity).color;
        // color must not be null. An empty string uses the main_color resource; anything else is
        // parsed by Color.parseColor, which throws IllegalArgumentException on text such as
        // "blue!" that it cannot read.
        if (color.equals("")) {
            llBody.setBackgroundResource(R.color.main_color);
        } else {
            llBody.setBackgroundColor(Color.parseColor(color));
        }
    }

    @Override
    public void setEvent() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        NewsClassItemBean item=new NewsClassItemBean();
        item.bianma = bianma;
        item.otheruids = "";

    }
}
