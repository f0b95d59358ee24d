/*
 * Shows one news item, chosen by the bianma extra, in a WebFragment between a navigation fragment
 * and a comment-posting fragment. The bianma value selects both the page URL and the share URL.
 * init reads the intent and builds the three fragments and the web callbacks, and setValue then
 * attaches them and colors the body, so init must run first. Fullscreen video from the page goes
 * through MyWebChromeClient, which moves the player view into flVideoPlay and flips the
 * orientation, window flags and body color. The isFullScreenShowVideo flag it sets is also read by
 * the back-key handling. Share and comment results come back through the IShare and IComment
 * callbacks, which call page scripts through javascript: URLs.
 */
package com.lannoren.android.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lannoren.android.R;
import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.comment.CommentBean;
import com.lannoren.android.comment.CommentController;
import com.lannoren.android.comment.IComment;
import com.lannoren.android.fragment.NewsNavigationFragment;
import com.lannoren.android.fragment.NewsPostCommentFragment;
import com.lannoren.android.fragment.WebFragment;
import com.lannoren.android.jsinterface.AndroidToolsJSInterface;
import com.lannoren.android.share.IShare;
import com.lannoren.android.share.ShareController;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.SpeakUtils;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.utils.URLs;
import com.lannoren.android.widget.CustomToast;
import com.lannoren.android.widget.MyBaseFragmentActivity;

import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.widget.SystemBarTintManager;

public class VideoWebViewNewsActivity extends MyBaseFragmentActivity implements IShare, IComment {

    private NewsNavigationFragment mNewsNavigationFragment = null;
    private WebFragment mWebFragment = null;
    private NewsPostCommentFragment mPostCommentFragment = null;
    private LinearLayout llBody = null;

    /**
     * Item code from the intent, appended to both the page URL and the share URL in init.
     */
    private String bianma = null;
    private String title = null;
    private String newstype = null;
    private String shipindizhi = "";
    private String wailian = "";


    /**
     * A value of 0, which is also the default when the intent lacks the extra, makes fullScreen
     * flip the orientation; any other value leaves the orientation alone.
     */
    private int videoorientation = 0;


    private AppDataItemBean appDataItemBean = null;
    /**
     * Holds the page's fullscreen video view while one is shown and is hidden otherwise.
     */
    private FrameLayout flVideoPlay = null;
    /**
     * True from onShowCustomView until onHideCustomView; it guards both methods against repeats
     * and makes the back key stay on the video.
     */
    private Boolean isFullScreenShowVideo = false;


    @Override
    public int getContentViewResID() {
        return R.layout.activity_fragment_news_video_webview;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        FLog.i("VideoWebViewNewsActivity init");
        appDataItemBean = Tools.getAppItem(mActivity);
        llBody = (LinearLayout) findViewById(R.id.llBody);
        flVideoPlay = (FrameLayout) findViewById(R.id.flVideoPlay);

        SystemBarTintManager.initSystemBar(mActivity);
        Intent intent = getIntent();
        bianma = intent.getStringExtra(Constants.KEY_BIANMA);
        title = intent.getStringExtra(Constants.KEY_TITLE);
        newstype = intent.getStringExtra(Constants.KEY_TYPE);
        shipindizhi = intent.getStringExtra(Constants.KEY_VIDEOPATH);
        wailian = intent.getStringExtra(Constants.KEY_WAILIAN);
        videoorientation = intent.getIntExtra(Constants.KEY_VIDEO_ORIENTATION,videoorientation);



        mNewsNavigationFragment = new NewsNavigationFragment(NewsNavigationFragment.TYPE_CONTENT);

        // Each URL is the app base url, then a path constant, then bianma; the page uses the
        // gaojian path and the share URL uses gaojianfx.
        String news_url = appDataItemBean.url + URLs.gaojian + bianma;
        String fx_url = appDataItemBean.url + URLs.gaojianfx + bianma;
        mPostCommentFragment = new NewsPostCommentFragment(bianma, fx_url, "pinglun", title);

        mWebFragment = new WebFragment(news_url + "");

        mWebFragment.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Refuse pages with invalid certificates
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every navigation itself instead of handing
                // it to another app.
                return false;
            }

        });
        mWebFragment.setOnWebSettings(new WebFragment.OnSettings() {
            @Override
            public void onSettings(WebSettings mDefaultSettings) {
            }
        });
        mWebFragment.setWebChromeClient(new MyWebChromeClient());
        mWebFragment.setOnInitOverListener(new WebFragment.OnInitOverListener() {

            @Override
            public void onInitOver(WebView webView) {
                // Exposes AndroidToolsJSInterface to page scripts under
                // Constants.KEY_JSINTERFACE_TOOLS once the WebView has been created.
                webView.addJavascriptInterface(new AndroidToolsJSInterface(mActivity), Constants.KEY_JSINTERFACE_TOOLS);
            }
        });

        // The activity passes itself to both builders; as IShare and IComment it receives the
        // results in disposeShareAfter and disposeCommentAfter.
        new ShareController.Builder(this);
        new CommentController.Builder(this);

    }


    @Override
    public void loadData() {

    }

    @Override
    public void setValue() {
        // Uses the fragments built in init, so init has to have run first.
        addFragment(R.id.flFragmentNavigation, mNewsNavigationFragment);

        addFragment(R.id.flWebFragment, mWebFragment);

        addFragment(R.id.flFragmentPostComment, mPostCommentFragment);

        setBodyColor();

    }

    /**
     * 设置页面颜色
     */

    public void setBodyColor(){
        // An empty color string selects the main_color resource; otherwise Color.parseColor reads
        // it, so it must be a form such as #RRGGBB or an IllegalArgumentException is thrown.
        String color = Tools.getAppItem(mActivity).color;
        if(color.equals("")){
            llBody.setBackgroundResource(R.color.main_color);
        }else {
            llBody.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * Sets an explicit color without the app default; it is used with black while video is
     * fullscreen, and setBodyColor() restores the app color afterwards.
     */
    public void setBodyColor(String newcolor){
        String color = newcolor;
            llBody.setBackgroundColor(Color.parseColor(color));

    }

    @Override
    public void setEvent() {
        // Publishes this instance through the static field until onDestroy clears it.
        mInstance = this;
    }


    public static VideoWebViewNewsActivity mInstance;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the field only if it still points here, so a newer instance that has replaced it
        // keeps its reference.
        if (mInstance == this) mInstance = null;

        SpeakUtils.getInstance().destroy();
    }

    public void hideCustomView() {

    }

    private class MyWebChromeClient extends WebChromeClient {

        /**
         * Callback from the latest onShowCustomView.
         */
        CustomViewCallback mCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Ignores a repeat show while already fullscreen. Otherwise it hides the WebView,
            // moves the player view into flVideoPlay and swaps FORCE_NOT_FULLSCREEN for FULLSCREEN
            // so the status bar goes away.
            if(!isFullScreenShowVideo){
                isFullScreenShowVideo=true;
                fullScreen();
                mWebFragment.getWebView().setVisibility(View.GONE);
                flVideoPlay.setVisibility(View.VISIBLE);
                flVideoPlay.addView(view);
                mCallback = callback;
                VideoWebViewNewsActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                VideoWebViewNewsActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setBodyColor("#000000");
            }
        }

        @Override
        public void onHideCustomView() {
            // Undoes onShowCustomView step for step; removeAllViews drops the player view so the
            // next show starts with an empty container.
            if(isFullScreenShowVideo){
                isFullScreenShowVideo=false;
                // Calling fullScreen again flips the orientation back, e.g. a screen turned to
                // landscape on show returns to portrait here.
                fullScreen();
                mWebFragment.getWebView().setVisibility(View.VISIBLE);
                flVideoPlay.setVisibility(View.GONE);
                flVideoPlay.removeAllViews();
                VideoWebViewNewsActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                VideoWebViewNewsActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                setBodyColor();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order matters: page history is walked first, even during fullscreen. With no history,
        // fullscreen video consumes the key and stays. Otherwise the blank page replaces the
        // content and the key goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebFragment.getWebView().canGoBack()) {
                mWebFragment.getWebView().goBack();
                return true;
            } else if (isFullScreenShowVideo) {
                return true;
            } else {
                viewNullWeb();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void viewNullWeb() {
        // Replaces the current page with the bundled blank asset page.
        mWebFragment.loadUrl("file:///android_asset/html/null.html");

    }

    /**
     * 定位评论位置
     */
    public void locationComment() {
        // Runs the page's location_comment() script through a javascript: URL.
        mWebFragment.loadUrl("javascript:location_comment();");
    }


    @Override
    public void disposeShareAfter(int type) {
        // Only a successful share tells the page, via forwardxw(); any type other than the three
        // named ones is reported as a failure.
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
        // Only a successful comment reaches the page; its text is escaped and passed as a
        // single-quoted argument to commentxw.
        if (flag == CommentController.TYPE_RETURN_OK) {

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
        // Backslashes are doubled first so that the backslashes added before quotes and line
        // breaks are not doubled again; e.g. it's becomes it\'s and C:\x becomes C:\\x.
        return text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private void fullScreen()
    {
        // Only the default videoorientation of 0 changes the orientation. The target is the
        // opposite of the current configuration, so a portrait screen is asked for landscape and
        // any other for portrait.
        if(videoorientation == 0){
            FLog.i("getResources().getConfiguration().orientation:"+getResources().getConfiguration().orientation);

        //判断当前屏幕方向
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            FLog.i("横屏");
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            FLog.i("竖屏");
        }}
    }

    /**
     * Flips hide-navigation, fullscreen and immersive-sticky together; each flag is gated by the
     * API level it first appeared in (14, 16, 18), and older levels skip it.
     */
    public void toggleHideyBar() {

        // The UI options currently enabled are represented by a bitfield.
        // getSystemUiVisibility() gives us that bitfield.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        // OR-ing in the flag leaves the value unchanged only when the bit is already set; e.g.
        // with IMMERSIVE_STICKY set, the result equals uiOptions and the log reports turning it
        // off.
        boolean isImmersiveModeEnabled =
                ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveModeEnabled) {
            FLog.i("Turning immersive mode mode off. ");
        } else {
            FLog.i("Turning immersive mode mode on.");
        }

        // Navigation bar hiding:  Backwards compatible to ICS.
        if (Build.VERSION.SDK_INT >= 14) {
            // XOR toggles the bit, so set becomes clear and clear becomes set, and repeated calls
            // alternate.
            newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        // Status bar hiding: Backwards compatible to Jellybean
        if (Build.VERSION.SDK_INT >= 16) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (Build.VERSION.SDK_INT >= 18) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);

    }

}
