/*
 * Shows the URL from the key_url extra in a WebFragment under a navigation fragment whose share
 * fields (fxurl, fxtitle, fxdigest) are kept in step with the page. Links that
 * NewsActivity.isAppPage rejects are handed to an outside app with ACTION_VIEW. The AndroidTools
 * script bridge is added only when the starting URL passes the same check. init builds the
 * fragments and callbacks and setValue attaches them, so init runs first. Share and comment
 * results return through IShare and IComment and are passed on to page scripts.
 */
package com.lannoren.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lannoren.android.R;
import com.lannoren.android.comment.CommentBean;
import com.lannoren.android.comment.CommentController;
import com.lannoren.android.comment.IComment;
import com.lannoren.android.fragment.WebFragment;
import com.lannoren.android.fragment.WebNavigationFragment;
import com.lannoren.android.jsinterface.AndroidToolsJSInterface;
import com.lannoren.android.share.IShare;
import com.lannoren.android.share.ShareController;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.SpeakUtils;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.widget.CustomToast;
import com.lannoren.android.widget.MyBaseFragmentActivity;

import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.widget.SystemBarTintManager;

public class WebActivity extends MyBaseFragmentActivity implements IShare,IComment {
    private WebNavigationFragment mWebNavigationFragment = null;
    private WebFragment mWebFragment = null;
    private LinearLayout llBody = null;
    /**
     * Starting URL from the key_url extra; onInitOver checks this value, not later pages.
     */
    private String url = null ;
    private String title = null ;

    @Override
    public int getContentViewResID() {
        return R.layout.activity_fragment_news;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        FLog.i("NewsActivity init");
        llBody = (LinearLayout) findViewById(R.id.llBody);
        SystemBarTintManager.initSystemBar(mActivity);
        Intent intent = getIntent();
        url = intent.getStringExtra("key_url");
        title = intent.getStringExtra(Constants.KEY_TITLE);

        mWebNavigationFragment = new WebNavigationFragment(WebNavigationFragment.TYPE_CONTENT, title);
        // The share fields start at the given URL and title with an empty digest;
        // shouldOverrideUrlLoading keeps fxurl at the latest in-app page.
        mWebNavigationFragment.fxurl = url;
        mWebNavigationFragment.fxtitle = title;
        mWebNavigationFragment.fxdigest = "";

        mWebFragment = new WebFragment(url);

        mWebFragment.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Pages off the app's host open in the browser, away from the AndroidTools bridge.
                if (!NewsActivity.isAppPage(url, Tools.getAppItem(mActivity))) {
                    // If no installed app handles the URI, the exception is only logged; returning
                    // true still stops the WebView from loading it.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // In-app pages load in place, and the share URL follows them.
                mWebNavigationFragment.fxurl = url ;
                return false;
            }

        });
        mWebFragment.setOnInitOverListener(new WebFragment.OnInitOverListener() {
            @Override
            public void onInitOver(WebView webView) {
                // This url is the activity field, the starting URL, since this callback has no url
                // parameter of its own.
                if (NewsActivity.isAppPage(url, Tools.getAppItem(mActivity))) {
                    webView.addJavascriptInterface(new AndroidToolsJSInterface(mActivity), Constants.KEY_JSINTERFACE_TOOLS);
                }
            }
        });

        // Passes this activity to both builders; results come back in disposeShareAfter and
        // disposeCommentAfter.
        new ShareController.Builder(this);
        new CommentController.Builder(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setValue() {
        addFragment(R.id.flFragmentNavigation, mWebNavigationFragment);

        addFragment(R.id.flWebFragment, mWebFragment);

        // An empty app color falls back to the main_color resource; anything else goes through
        // Color.parseColor, which rejects malformed strings with IllegalArgumentException.
        String color = Tools.getAppItem(mActivity).color;
        if(color.equals("")){
            llBody.setBackgroundResource(R.color.main_color);
        }else {
            llBody.setBackgroundColor(Color.parseColor(color));
        }
    }

    @Override
    public void setEvent() {
        mInstance = this ;
    }


    public static WebActivity mInstance ;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it is still this instance, so a newer WebActivity is not dropped.
        if (mInstance == this) mInstance = null;

        SpeakUtils.getInstance().destroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never walks page history here: the blank page is loaded and the key always goes on
        // to the base class.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            viewNullWeb();
        }
        return super.onKeyDown(keyCode, event);
    }



    public void viewNullWeb(){
        mWebFragment.loadUrl("file:///android_asset/html/null.html");
    }


    /**
     * 定位评论位置
     */
    public void locationComment(){
        // Runs the page's location_comment() script.
        mWebFragment.loadUrl("javascript:location_comment();");
    }



    @Override
    public void disposeShareAfter(int type) {
        // Only success notifies the page, via forwardxw(); unknown types fall into the failure
        // toast.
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
    public void disposeCommentAfter(int flag, CommentBean commentBean) {
        if (flag == CommentController.TYPE_RETURN_OK) {

            // The comment text is escaped, then passed as a single-quoted argument to the page's
            // commentxw.
            mWebFragment.loadUrl("javascript:commentxw('" + escapeJsString(commentBean.content) + "');");
        }
    }

    /**
     * Escapes text for use inside a single-quoted JavaScript string literal
     */
    private static String escapeJsString(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes go first; otherwise the backslash added before a quote would be doubled,
        // turning it's into it\\'s, which ends the literal early.
        return text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

}
