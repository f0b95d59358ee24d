/*
 * Shows one news item: init builds a navigation bar, a WebView fragment and a comment bar from the
 * intent extras, and setValue attaches them. The page address is the base url from the app's data
 * item plus the item code. Share and comment results come back through the IShare and IComment
 * callbacks, which call JavaScript functions on the loaded page. Items whose type contains 外链 get
 * a plain WebViewClient and no AndroidToolsJSInterface bridge, while every other item gets the
 * bridge once its WebView is ready. The back key first walks the WebView history before leaving
 * the screen.
 */
package com.lannoren.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lannoren.android.R;
import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.comment.CommentBean;
import com.lannoren.android.comment.CommentController;
import com.lannoren.android.comment.IComment;
import com.lannoren.android.fragment.NewsNavigationFragment;
import com.lannoren.android.fragment.NewsPostCommentFragment;
import com.lannoren.android.fragment.WebFragment;
import com.lannoren.android.fragment.YoukuVideoPlayerFragment;
import com.lannoren.android.jsinterface.AndroidToolsJSInterface;
import com.lannoren.android.share.IShare;
import com.lannoren.android.share.ShareController;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.SpeakUtils;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.utils.URLs;
import com.lannoren.android.widget.CustomToast;
import com.lannoren.android.widget.MyBaseFragmentActivity;

import org.json.JSONObject;

import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.widget.SystemBarTintManager;

/**
 * 資訊页面2
 *
 */
public class NewsActivity2 extends MyBaseFragmentActivity implements
        IShare, IComment {

    /**
     * Static handle to the live instance. It is set in setEvent, and onDestroy clears it only
     * while it still points at this activity, so destroying an older instance never clears a newer
     * one.
     */
    public static NewsActivity2 mInstance = null;

    private NewsNavigationFragment mNewsNavigationFragment = null;
    private WebFragment mWebFragment = null;
    private NewsPostCommentFragment mPostCommentFragment = null;

    private LinearLayout llBody = null;

    /**
     * Item code from the intent, appended to the base url for both the page address and the share
     * address.
     */
    private String bianma = null;
    /**
     * Type extra that must be present, since init calls equals and contains on it.
     */
    private String newstype = null;
    private String shipindizhi = "";

    private YoukuVideoPlayerFragment mYoukuVideoPlayerFragment = null;

    private AppDataItemBean appDataItemBean = null;

    @Override
    public int getContentViewResID() {
        return R.layout.activity_fragment_news;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        FLog.i("NewsActivity init");

        // This data item supplies the base url used to build both addresses below.
        appDataItemBean = Tools.getAppItem(mActivity);

        llBody = (LinearLayout) findViewById(R.id.llBody);

        SystemBarTintManager.initSystemBar(mActivity);

        //////////////// 請求參數 Start ///////////////////////////
        Intent intent = getIntent();

        bianma = intent.getStringExtra(Constants.KEY_BIANMA);
        newstype = intent.getStringExtra(Constants.KEY_TYPE);
        shipindizhi = intent.getStringExtra(Constants.KEY_VIDEOPATH);
        //////////////// 請求參數 End ///////////////////////////

        //////////////// 實體化Fragment Start ///////////////////////////
        mNewsNavigationFragment = new NewsNavigationFragment(NewsNavigationFragment.TYPE_CONTENT);

        newstype.equals(Constants.VALUE_NEWSTYPE_VIDEO);

        // The page address is the base url, then the URLs.gaojian segment, then the item code. For
        // example, base B, segment S and code 42 give B + S + 42, with no separator added between
        // them.
        String webUrl = appDataItemBean.url + URLs.gaojian + bianma;

        //新聞share的url
        String shareUrl = appDataItemBean.url + URLs.gaojianfx + bianma;

        // The comment bar gets the share address rather than the page address, plus two fixed
        // literal strings as its last two arguments.
        mPostCommentFragment = new NewsPostCommentFragment(bianma,
                shareUrl, "pinglun", "title");

        mWebFragment = new WebFragment(webUrl);
        if (newstype.contains("外链")) {
            // Returning false lets the WebView load every link itself instead of handing it to
            // another app. SSL errors go to the default WebViewClient handling, which cancels the
            // load.
            mWebFragment.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) {
                    return false;
                }

                @Override
                public void onReceivedSslError(WebView view,
                                               SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                }

            });
        }
        // Full-screen requests from page content are not displayed here; each callback only shows
        // a toast naming the event.
        mWebFragment.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                CustomToast.makeView(mActivity, "onShowCustomView").show();
            }

            @Override
            public void onHideCustomView() {
                CustomToast.makeView(mActivity, "onHideCustomView").show();
            }

        });
        // Runs when the fragment hands over its WebView. The bridge is attached here because init
        // has no WebView to attach it to.
        mWebFragment.setOnInitOverListener(new WebFragment.OnInitOverListener() {

            @Override
            public void onInitOver(WebView webView) {
                // External-link news browses other sites, so it gets no AndroidTools bridge.
                if (!newstype.contains("外链")) {
                    webView.addJavascriptInterface(new AndroidToolsJSInterface(mActivity),
                            Constants.KEY_JSINTERFACE_TOOLS);
                }
            }
        });
        //////////////// 實體化Fragment End ///////////////////////////

        //////////////// 實體化例項 Start ///////////////////////////
        //分享控製器
        new ShareController.Builder(this);

        //評論控製器
        new CommentController.Builder(this);
        //////////////// 實體化例項 End /////////////////////////////
    }

    @Override
    public void loadData() {
    }

    @Override
    public void setValue() {
        // Relies on init having built all three fragments. Each fragment goes into its own
        // container in the layout returned by getContentViewResID.
        addFragment(R.id.flFragmentNavigation, mNewsNavigationFragment);

        addFragment(R.id.flWebFragment, mWebFragment);

        addFragment(R.id.flFragmentPostComment, mPostCommentFragment);

        String color = Tools.getAppItem(mActivity).color;

        // An empty color keeps the main_color resource. Any other value goes to Color.parseColor,
        // which takes forms such as #RRGGBB or #AARRGGBB.
        if (color.equals("")) {
            llBody.setBackgroundResource(R.color.main_color);
        } else {
            llBody.setBackgroundColor(Color.parseColor(color));
        }
    }

    @Override
    public void setEvent() {
        mInstance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInstance == this) mInstance = null;

        // Releases the SpeakUtils singleton when the page is destroyed.
        SpeakUtils.getInstance().destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With web history, back steps back one page and consumes the key. Without history, the
        // blank asset page is loaded and the key still falls through to the default handling
        // below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebFragment.getWebView().canGoBack()) {
                mWebFragment.getWebView().goBack();
                return true;
            } else {
                viewNullWeb();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 查看空白頁面
     *
     */
    public void viewNullWeb() {
        mWebFragment.loadUrl("file:///android_asset/html/null.html");
    }

    /**
     * 定位評論
     *
     */
    public void locationComment() {

        // Loading a javascript: URL runs the page's location_comment function in the current
        // document instead of navigating away.
        mWebFragment.loadUrl("javascript:location_comment();");
    }

    @Override
    public void disposeShareAfter(int type) {
        // Any type other than cancel, OK or auth-denied is reported as a failure. Only OK also
        // notifies the page, through forwardxw.
        if (type == ShareController.TYPE_RETURN_USER_CANCEL) {
            FLog.i("分享取消");

            CustomToast.makeView(this, "分享取消").show();
        } else if (type == ShareController.TYPE_RETURN_OK) {
            mWebFragment.loadUrl("javascript:forwardxw();");
            FLog.i("分享成功");
            CustomToast.makeView(this, "分享成功").show();
        } else if (type == ShareController.TYPE_RETURN_AUTH_DENIED) {
            FLog.i("分享拒绝");

            CustomToast.makeView(this, "分享拒绝").show();
        } else {
            FLog.i("分享失败");
            CustomToast.makeView(this, "分享失败").show();
        }

    }

    @Override
    public void disposeCommentAfter(int type, CommentBean bean) {
        // Only a successful post reaches the page. JSONObject.quote yields a quoted, escaped
        // JavaScript string literal, so the content He said "hi" becomes commentxw("He said
        // \"hi\""); and stays a single argument.
        if (type == CommentController.TYPE_RETURN_OK) {
            // 評論內容作為轉義後的JS字串傳入
            mWebFragment.loadUrl("javascript:commentxw(" + JSONObject.quote(bean.content) + ");");
        }
    }

}
