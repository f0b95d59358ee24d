/*
 * Lets the user type a comment on one item and post it. init reads the item code, title and path
 * segment from the intent, and setValue focuses the input and raises the keyboard. The button
 * listener checks the length, posts on a background thread and reports the outcome on the UI
 * thread. On success the comment goes to the IComment that CommentController currently returns,
 * which lets the page that opened this screen insert it, and then the activity finishes.
 */
package com.lannoren.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lannoren.android.R;
import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.comment.CommentBean;
import com.lannoren.android.comment.CommentController;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.widget.CustomToast;
import com.lannoren.android.widget.MyBaseFragmentActivity;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import zf.tools.toolslibrary.connection.HttpConnection;

/**
 * 資訊發表評論頁面
 *
 */
public class NewsPostCommentActivity extends MyBaseFragmentActivity {

    private EditText edtComment = null;
    private Button btnPostComment = null;

    private String bianma = "";
    private String title = "";
    /**
     * Path segment from the intent, placed between the base url and the item code in the post
     * address.
     */
    private String commentpath = "";

    /**
     * Supplies the base url for the post address; it is read once in init.
     */
    public AppDataItemBean appDataItemBean = null;

    @Override
    public int getContentViewResID() {
        return R.layout.activity_fragment_newspostcomment;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        appDataItemBean = Tools.getAppItem(mActivity);

        bianma = getIntent().getStringExtra(Constants.KEY_BIANMA);
        title = getIntent().getStringExtra(Constants.KEY_TITLE);
        commentpath = getIntent().getStringExtra(Constants.KEY_PATH);

        edtComment = (EditText) findViewById(R.id.edtComment);
        btnPostComment = (Button) findViewById(R.id.btnPostComment);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void setValue() {

        //請求焦點
        edtComment.setFocusable(true);
        //請求焦點
        edtComment.setFocusableInTouchMode(true);
        //請求焦點
        edtComment.requestFocus();

        //自動彈起軟鍵盤
        final Timer timer = new Timer();
        // Shows the keyboard 500 ms after focus is requested. The task cancels its own Timer after
        // this single run so that the Timer's thread ends.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edtComment
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edtComment, 0);
                timer.cancel();
            }
        }, 500);
    }

    @Override
    public void setEvent() {

        btnPostComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final String msg = edtComment.getText().toString();

                // The checks run in order: empty text first, then a length from 5 to 500
                // inclusive. For example, 4 characters are rejected, 5 and 500 are accepted, and
                // 501 is rejected; only text that passes both checks is sent.
                if (msg.equals("")) {
                    CustomToast.makeView(mActivity, "评论内容不得为空")
                            .show();
                } else {
                    if (msg.length() >= 5 && msg.length() <= 500) {
                        // The HTTP post runs off the main thread, where Android does not allow
                        // network calls. Each outcome is sent back with runOnUiThread because
                        // toasts and finish must run on the UI thread.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // The form sends the text as content and the intent title as
                                // mstitle. The address is the base url, a slash, the path extra,
                                // another slash, then the item code, so base B, path p and code 7
                                // give B/p/7.
                                HashMap<String, String> paramsMap = new HashMap<String, String>();
                                paramsMap.put("content", msg);
                                paramsMap.put("mstitle", title);

                                //將發表評論信息傳遞
                                String path = appDataItemBean.url + "/"
                                        + commentpath + "/" + bianma;

                                String result = HttpConnection.doPost_UTF8(path, paramsMap);

                                // A server reply of 1 means the comment was accepted and 2 means
                                // the server rejected its length; any other reply counts as a
                                // failure.
                                if (result.equals("1")) {
                                    mActivity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {

                                            // Only content is filled in, and that is the only
                                            // field the receiving disposeCommentAfter methods
                                            // read.
                                            CommentBean commentBean = new CommentBean();
                                            commentBean.content = msg;

                                            CommentController.getInstance().getIObject().disposeCommentAfter(CommentController.TYPE_RETURN_OK, commentBean);

                                            CustomToast.makeView(mActivity, "发布成功！请等待管理员审核。").show();
                                            // The screen closes only on success. After any other
                                            // reply it stays open with the text still in the box.
                                            mActivity.finish();
                                        }
                                    });
                                } else if (result.equals("2")) {
                                    mActivity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            CustomToast.makeView(mActivity, "内容长度必须在5~500之间").show();
                                        }
                                    });
                                } else {
                                    mActivity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            CustomToast.makeView(mActivity, "发布失败！").show();
                                        }
                                    });
                                }

                            }
                        }).start();
                    } else {
                        // Same message as the server's code 2, shown without a network call when
                        // the local length check fails.
                        CustomToast.makeView(mActivity, "内容长度必须在5~500之间").show();
                    }
                }
            }
        });

    }

}
