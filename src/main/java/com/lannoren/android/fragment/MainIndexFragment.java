/*
 * Home tab that assembles four child fragments: a navigation bar, a news class picker, a child
 * class picker and a news list. It connects them with listeners. Choosing a class reloads the
 * list, while choosing a child class or touching the list also hides the class picker. init
 * creates the children, and setValue links them and adds each to its container.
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

public class MainIndexFragment extends MyBaseFragment {
	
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
	public void init(View parentView, Bundle savedInstanceState) {
		// App config supplies the base URL for the ad web fragment.
		appDataItemBean = Tools.getAppItem(getActivity());

		mNewsNavigationFragment = new NewsNavigationFragment(NewsNavigationFragment.TYPE_CLASS);
        mNewsClassFragment = new NewsClassFragment();
        mNewsClassChildFragment = new NewsClassChildFragment();
        mNewsListFragment = new NewsListFragment();
        mAdWebFragment = new WebFragment(appDataItemBean.url+URLs.adurl);
        flFragmentAD = (FrameLayout) parentView.findViewById(R.id.flFragmentAD);
        
	}

	@Override
	public void loadData() {
		
	}

	@Override
	public void setEvent() {
		
	}

	@Override
	public void setValue() {
		
		addFragment(R.id.flFragmentNavigation, mNewsNavigationFragment);
		
		
		// Gives the class picker a direct reference to the child picker instance that is added
		// below.
		mNewsClassFragment.mNewsClassChildFragment = mNewsClassChildFragment;
        // 在子类中设置监听事件
        mNewsClassFragment.onSelectNewsClassListener = new OnSelectNewsClassListener() {
            @Override
            public void onSelect(NewsClassItemBean parentItem, int index) {
                // 切换新闻类型
                mNewsListFragment.load(parentItem);
            }
        };
        // A child pick first hides the class picker, then loads the list for the chosen item.
        mNewsClassChildFragment.onSelectNewsClassListener = new OnSelectNewsClassListener() {
            @Override
            public void onSelect(NewsClassItemBean parentItem, int index) {
                mNewsClassFragment.showFragment(false);
                mNewsListFragment.load(parentItem);
            }
        };
        addFragment(R.id.flFragmentNewsClass, mNewsClassFragment);
        addFragment(R.id.flFragmentNewsClassChild, mNewsClassChildFragment);
        
        
        // Any touch on the list closes an open class picker; the value and index passed in are
        // ignored.
        mNewsListFragment.onTouchListener = new OnSelectValueListener(){
			@Override
			public void onSelect(String value, int index) {
				mNewsClassFragment.showFragment(false);
			}
        };
        addFragment(R.id.flFragmentNewsList, mNewsListFragment);
	}

}
