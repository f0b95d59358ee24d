/*
 * Uses the same arrangement as MainInteractFragment but for the weUrl address. init reads the app
 * data record, builds an interact-type navigation fragment and a web fragment for weUrl, and
 * setValue places both into the fragment_main_interact containers.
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

public class MainWeFragment extends MyBaseFragment {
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
        // Only this field sets the screen apart from MainInteractFragment, which loads interactUrl
        // into the same layout.
        String url = appDataItemBean.weUrl;
        mWebFragment = new WebFragment(url);
        mWebFragment.setOnInitOverListener(new WebFragment.OnInitOverListener() {
            @Override
            public void onInitOver(WebView webView) {
                // The bridge is attached inside the WebView ready callback, under
                // Constants.KEY_JSINTERFACE_TOOLS, with the activity current at that moment.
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
