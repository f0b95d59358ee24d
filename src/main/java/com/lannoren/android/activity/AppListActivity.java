/*
 * Shows a news list for one category code passed in the launching intent, under a title bar. init
 * reads the code and title extras and builds the fragments. setValue adds the navigation and list
 * fragments, links the class panel and its child bar to the list through selection listeners, and
 * paints the background from the app's colour setting. Each time the screen resumes, it asks the
 * list fragment to load that code again.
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
import com.lannoren.android.fragment.NewsClassChildFragment;
import com.lannoren.android.fragment.NewsClassFragment;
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
public class AppListActivity extends MyBaseFragmentActivity {

    private LinearLayout llBody = null;

    private NewsNavigationFragment mNewsNavigationFragment = null;//标题导航
    private NewsListFragment mNewsListFragment = null;
    private NewsClassFragment mNewsClassFragment = null;
    private NewsClassChildFragment mNewsClassChildFragment = null;
    private WebFragment mAdWebFragment = null;

    private FrameLayout flFragmentAD = null;

    private AppDataItemBean appDataItemBean = null;
    /**
     * Category code from the intent extra. It is copied into the item loaded in onResume and is
     * null if the extra is absent.
     */
    private String bianma = "";
    private String title = "";

    @Override
    public int getContentViewResID() {
        return R.layout.activity_fragment_applist;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // App settings supply the base URL for the ad page.
        appDataItemBean = Tools.getAppItem(mActivity);
        llBody = findViewById(R.id.llBody);
        SystemBarTintManager.initSystemBar(mActivity);

        Intent intent = getIntent();
        bianma = intent.getStringExtra(Constants.KEY_BIANMA);
        title = intent.getStringExtra(Constants.KEY_TITLE);
        mNewsNavigationFragment = new NewsNavigationFragment(NewsNavigationFragment.TYPE_TITLE, title);

        mNewsClassFragment = new NewsClassFragment();
        mNewsClassChildFragment = new NewsClassChildFragment();
        mNewsListFragment = new NewsListFragment();

        // The ad page address is the app's base URL with the ad path appended.
        mAdWebFragment = new WebFragment(appDataItemBean.url + URLs.adurl);

        flFragmentAD = findViewById(R.id.flFragmentAD);

    }

    @Override
    public void setValue() {
        addFragment(R.id.flFragmentNavigation, mNewsNavigationFragment);

        mNewsClassFragment.mNewsClassChildFragment = mNewsClassChildFragment;
        // Choosing a class reloads the list directly with the chosen item.
        mNewsClassFragment.onSelectNewsClassListener = new OnSelectNewsClassListener() {
            @Override
            public void onSelect(NewsClassItemBean item, int index) {
                mNewsListFragment.load(item);
            }
        };

        // Choosing a child class first hides the class panel, then reloads the list.
        mNewsClassChildFragment.onSelectNewsClassListener = new OnSelectNewsClassListener() {
            @Override
            public void onSelect(NewsClassItemBean item, int index) {
                mNewsClassFragment.showFragment(false);
                mNewsListFragment.load(item);
            }
        };
        addFragment(R.id.flFragmentNewsList, mNewsListFragment);


        //不显示浏览数量
        mNewsListFragment.fvCount = 0;

        //背景颜色
        String color = Tools.getAppItem(mActivity).color;
        // color must not be null. An empty string falls back to the main_color resource; any other
        // value goes to Color.parseColor, which accepts forms such as #RRGGBB and throws
        // IllegalArgumentException on text it cannot parse.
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

        // A fresh item is built on each resume, so coming back to this screen reloads the list for
        // the same code with otheruids empty.
        NewsClassItemBean item=new NewsClassItemBean();
        item.bianma = bianma;
        item.otheruids = "";
        mNewsListFragment.load(item);

    }
}
