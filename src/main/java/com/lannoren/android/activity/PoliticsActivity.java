/*
 * Shows one consultation item. init reads the item code, title, digest text and a number from the
 * intent, and gives the navigation fragment a share url, title and digest. It also points a
 * WebView fragment at the detail page for that code and prepares a comment bar for the same code.
 * The JavaScript bridge is always attached once the WebView is ready, and a successful comment
 * from the posting screen is pushed into the page through commentxw.
 */
package com.lannoren.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.lannoren.android.R;
import com.lannoren.android.comment.CommentBean;
import com.lannoren.android.comment.CommentController;
import com.lannoren.android.comment.IComment;
import com.lannoren.android.fragment.NewsPostCommentFragment;
import com.lannoren.android.fragment.PoliticsNavigationFragment;
import com.lannoren.android.fragment.WebFragment;
import com.lannoren.android.jsinterface.AndroidToolsJSInterface;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.widget.MyBaseFragmentActivity;

import org.json.JSONObject;

import zf.tools.toolslibrary.widget.SystemBarTintManager;

/**
 * 協商詳細頁面
 *
 */
public class PoliticsActivity extends MyBaseFragmentActivity implements IComment {

    private PoliticsNavigationFragment mPoliticsNavigationFragment = null;
    private WebFragment mWebFragment = null;
    private NewsPostCommentFragment mPostCommentFragment = null;

    private String bianma = "";
    private String title = "";
    private String content = "";

    /**
     * Number from the intent, 0 when the extra is absent; it is used only to form the share url.
     */
    private int selectnumber = 0;

    @Override
    public int getContentViewResID() {
        return R.layout.activity_fragment_politics;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        SystemBarTintManager.initSystemBar(mActivity);
        // Only the builder's constructor effect is used; the object itself is not kept.
        new CommentController.Builder(this);

        //////////////// 請求參數 Start ///////////////////////////
        Intent intent = getIntent();

        bianma = intent.getStringExtra(Constants.KEY_BIANMA);
        title = intent.getStringExtra(Constants.KEY_TITLE);
        content = intent.getStringExtra(Constants.KEY_CONTENT);
        selectnumber = intent.getIntExtra(Constants.KEY_SELECTNUMBER, 0);
        //////////////// 請求參數 End ///////////////////////////

        //////////////// 實體化Fragment Start ///////////////////////////

        //導航欄
        mPoliticsNavigationFragment = new PoliticsNavigationFragment(PoliticsNavigationFragment.TYPE_CONTENT);
        //分享的url
        mPoliticsNavigationFragment.fxurl = "http://www.portal.example/politics/article/" + selectnumber;
        // The share url above ends with selectnumber, so 12 gives an address ending in /12. The
        // title and content extras become the shared title and digest.
        mPoliticsNavigationFragment.fxtitle = title;
        mPoliticsNavigationFragment.fxdigest = content;
        //協商詳細的url
        String webUrl = "https://appdata.portal.example/wenzhengxiangqing/" + bianma;
        //瀏覽器
        mWebFragment = new WebFragment(webUrl);

        mWebFragment.setOnInitOverListener(new WebFragment.OnInitOverListener() {

            @Override
            public void onInitOver(WebView webView) {
                webView.addJavascriptInterface(new AndroidToolsJSInterface(mActivity),
                        Constants.KEY_JSINTERFACE_TOOLS);
            }
        });

        // The comment bar receives the detail url, the literal pinglunwenzheng and the real title,
        // where the news page passes a share url and two fixed strings.
        mPostCommentFragment = new NewsPostCommentFragment(bianma, webUrl, "pinglunwenzheng", title);
        //////////////// 實體化Fragment End ///////////////////////////
    }

    @Override
    public void loadData() {
    }

    public void setValue() {
        addFragment(R.id.flFragmentNavigation, mPoliticsNavigationFragment);
        addFragment(R.id.flWebFragment, mWebFragment);
        addFragment(R.id.flFragmentPostComment, mPostCommentFragment);
    }

    @Override
    public void setEvent() {

    }

    /**
     * 定位評論
     *
     */
    public void locationComment() {
        // Runs the page's location_comment function without navigating away.
        mWebFragment.loadUrl("javascript:location_comment();");
    }

    /**
     * 处理评论后界面调用
     */
    @Override
    public void disposeCommentAfter(int type, CommentBean comment) {
        // Results other than OK are ignored. quote escapes the text into a JavaScript string
        // literal before it is placed inside the commentxw call.
        if (type == CommentController.TYPE_RETURN_OK) {
            mWebFragment.loadUrl("javascript:commentxw(" + JSONObject.quote(comment.content) + ");");
        }
    }
}
