/*
 * Shows a navigation bar above a web page in the fragment_main_interact layout. init reads the app
 * data record, builds an interact-type navigation fragment and a web fragment for interactUrl, and
 * setValue places both into their containers. The tools JavaScript bridge is attached only when
 * the web fragment reports that its WebView is ready, so the page reaches it under
 * Constants.KEY_JSINTERFACE_TOOLS.
 */
package com.lannoren.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lannoren.android.R;
import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.jsinterface.AndroidToolsJSInterface;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.widget.MyBaseFragment;

/**
 * 精彩互动
 */
public class MainInteractFragment extends MyBaseFragment {
    private NewsNavigationFragment mNewsNavigationFragment = null;
    private WebFragment mWebFragment = null;
    private AppDataItemBean appDataItemBean = null;

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_main_interact;
    }

    @Override
    public void init(View rootView, Bundle savedInstanceState) {
        appDataItemBean = Tools.getAppItem(getActivity());
        mNewsNavigationFragment = new NewsNavigationFragment(NewsNavigationFragment.TYPE_INTERACT);
        String url = appDataItemBean.interactUrl;
        mWebFragment = new WebFragment(url);
        mWebFragment.setOnInitOverListener(new WebFragment.OnInitOverListener() {
            @Override
            public void onInitOver(WebView webView) {
                // getActivity() is read when the WebView finishes initialising, not when init
                // runs, so the bridge gets whichever activity the fragment is attached to at that
                // moment.
                webView.addJavascriptInterface(new AndroidToolsJSInterface(getActivity()), Constants.KEY_JSINTERFACE_TOOLS);
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setValue() {
        addFragment(R.id.flFragmentNavigation, mNewsNavigationFragment);
        addFragment(R.id.flWebFragment, mWebFragment);
    }

    @Override
    public void setEvent() {

    }
}
