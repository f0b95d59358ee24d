/*
 * Shows one news article in a WebView fragment, between a navigation bar and a comment bar, with
 * the article id, title, type and video path read from the starting intent. Article and share URLs
 * are built from the configured site base URL plus the article id. Links within the site stay in
 * the WebView, and other links go to an external browser. Share and comment results come back
 * through disposeShareAfter and disposeCommentAfter, which report to the page by running
 * JavaScript functions in it. The static mInstance points to the instance that last reached
 * setEvent, until that instance is destroyed.
 */
package com.lannoren.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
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

import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.widget.SystemBarTintManager;

/**
 * 新闻详情界面
 */
public class NewsActivity extends MyBaseFragmentActivity implements IShare, IComment
{

    public static NewsActivity mInstance = null;

    private NewsNavigationFragment mNewsNavigationFragment = null;//导航栏
    private WebFragment mWebFragment = null;//WebView
    private NewsPostCommentFragment mPostCommentFragment = null;//新闻评论控制菜单
    private LinearLayout llBody = null;

    private String bianma = null;//新闻编码
    private String title = null;//标题名称
    private String newstype = null;//新闻类型

    private String shipindizhi = "";//视频地址
    private YoukuVideoPlayerFragment mYoukuVideoPlayerFragment = null;//视频播放框

    private AppDataItemBean appDataItemBean = null;

    @Override
    public int getContentViewResID()
    {
        return R.layout.activity_fragment_news;
    }

    @Override
    public void init(Bundle savedInstanceState)
    {
        FLog.i("NewsActivity init");
        //全局需要使用的变量数据
        appDataItemBean = Tools.getAppItem(mActivity);

        //控件初始化
        llBody = (LinearLayout) findViewById(R.id.llBody);

        //显示沉浸式状态栏
        SystemBarTintManager.initSystemBar(mActivity);

        Intent intent = getIntent();
        bianma = intent.getStringExtra(Constants.KEY_BIANMA);//获取编码ID
        title = intent.getStringExtra(Constants.KEY_TITLE);//获取新闻标题
        newstype = intent.getStringExtra(Constants.KEY_TYPE);//获取新闻类型
        // Replaces the empty default; it becomes null when the intent has no video path.
        shipindizhi = intent.getStringExtra(Constants.KEY_VIDEOPATH);//获取视频地址

        // A missing or empty title falls back to the article id, so the comment bar still gets a
        // title.
        if (title == null || title.length() == 0)
        {
            title = bianma;
        }

        //导航栏
        mNewsNavigationFragment = new NewsNavigationFragment(NewsNavigationFragment.TYPE_CONTENT);

        //界面数据
        String newsurl = appDataItemBean.url + URLs.gaojian + bianma;
        // The share URL uses the gaojianfx path with the same id: base URL, then URLs.gaojianfx,
        // then bianma.
        String fenxiangdizhi = appDataItemBean.url + URLs.gaojianfx + bianma;

        //新闻评论管理栏
        mPostCommentFragment = new NewsPostCommentFragment(bianma, fenxiangdizhi, "pinglun", title);

        //使用webview加载网页
        mWebFragment = new WebFragment(newsurl);//init url
        mWebFragment.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Same-site links load inside this WebView. Any other link, including non-http
                // schemes, is sent to an activity that can view it, and if none exists it is only
                // logged.
                if (isAppPage(url, appDataItemBean))
                {
                    view.loadUrl(url);
                }
                else
                {
                    //站外链接交给系统浏览器打开
                    try
                    {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(viewIntent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                }
                // Returning true in both branches tells the WebView the navigation was handled
                // here, so it never loads an outside link itself.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error)
            {
                //证书无效时取消加载
                super.onReceivedSslError(view, handler, error);
            }

        });
        // The JS bridge is registered through this callback because the WebView exists only once
        // the fragment has built it, not during init.
        mWebFragment.setOnInitOverListener(new WebFragment.OnInitOverListener()
        {
            @Override
            public void onInitOver(WebView webView)
            {
                //注册供js调用的android原生方法
                webView.addJavascriptInterface(new AndroidToolsJSInterface(mActivity), Constants.KEY_JSINTERFACE_TOOLS);
            }
        });

        // Each builder gets this activity, which implements IShare and IComment and so provides
        // disposeShareAfter and disposeCommentAfter.
        new ShareController.Builder(this);
        new CommentController.Builder(this);
    }

    /**
     * 判断网址是否属于app自身站点
     */
    static boolean isAppPage(String url, AppDataItemBean appDataItemBean)
    {
        if (url == null || appDataItemBean == null || appDataItemBean.url == null)
        {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(appDataItemBean.url);
        String scheme = target.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && target.getHost() != null
                && target.getHost().equalsIgnoreCase(base.getHost());
    }

    @Override
    public void loadData()
    {
    }

    @Override
    public void setValue()
    {
        //导航栏菜单
        addFragment(R.id.flFragmentNavigation, mNewsNavigationFragment);

        //webview
        addFragment(R.id.flWebFragment, mWebFragment);

        //发表评论框架
        addFragment(R.id.flFragmentPostComment, mPostCommentFragment);

        //app自定义主色调
        String color = Tools.getAppItem(mActivity).color;
        if (color.equals(""))
        {
            llBody.setBackgroundResource(R.color.main_color);//设置默认背景色
        }
        else
        {
            llBody.setBackgroundColor(Color.parseColor(color));//使用自定义背景色
        }
    }

    @Override
    public void setEvent()
    {
        mInstance = this;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cleared only if no newer NewsActivity has replaced the reference, so destroying an older
        // instance keeps the current one reachable.
        if (mInstance == this)
        {
            mInstance = null;
        }

        //销毁朗读文本
        SpeakUtils.getInstance().destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back first walks the WebView history. With none left, a blank local page is loaded
            // and the key is passed on to the default handling.
            if (mWebFragment.getWebView().canGoBack())//可以后退网页
            {
                //后退前一个网页
                mWebFragment.getWebView().goBack();
                return true;
            }
            else
            {
                //加载一个空的网页
                viewNullWeb();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载一个空白网页
     */
    public void viewNullWeb()
    {
        mWebFragment.loadUrl("file:///android_asset/html/null.html");
    }

    /**
     * 跳转到网页中的评论栏位置
     */
    public void locationComment()
    {
        // Runs location_comment, which the loaded page has to define.
        mWebFragment.loadUrl("javascript:location_comment();");
    }

    /**
     * 处理分享后界面调用
     *
     * @param type 分享后处理类型
     *             0 取消
     *             1 成功
     *             2 拒绝
     *             其他 失败
     */
    @Override
    public void disposeShareAfter(int type)
    {
        // Only a successful share tells the page, through forwardxw. Every other code just shows a
        // toast, and any unknown code is reported as a failure.
        if (type == ShareController.TYPE_RETURN_USER_CANCEL)
        {
            FLog.i("分享取消");
            CustomToast.makeView(this, "分享取消").show();
        }
        else if (type == ShareController.TYPE_RETURN_OK)
        {
            //通知网页分享成功
            mWebFragment.loadUrl("javascript:forwardxw();");
            FLog.i("分享成功");
            CustomToast.makeView(this, "分享成功").show();
        }
        else if (type == ShareController.TYPE_RETURN_AUTH_DENIED)
        {
            FLog.i("分享拒绝");
            CustomToast.makeView(this, "分享拒绝").show();
        }
        else
        {
            FLog.i("分享失败");
            CustomToast.makeView(this, "分享失败").show();
        }
    }

    /**
     * 处理评论后界面调用
     *
     * @param type 操作后处理类型，1 成功
     * @param comment 评论对象
     */
    @Override
    public void disposeCommentAfter(int type, CommentBean comment)
    {
        // The escaping keeps the comment text inside a single-quoted JavaScript literal.
        // Backslashes are doubled first, so the ones added next are not doubled again. For the
        // text it's, a line break and ok, the call becomes commentxw('it\'s\nok'); a null content
        // becomes the text null.
        if (type == CommentController.TYPE_RETURN_OK)
        {
            //评论内容转义后传给网页
            String content = String.valueOf(comment.content)
                    .replace("\\", "\\\\")
                    .replace("'", "\\'")
                    .replace("\n", "\\n")
                    .replace("\r", "\\r");
            mWebFragment.loadUrl("javascript:commentxw('"+content+"');");
        }
    }
}
