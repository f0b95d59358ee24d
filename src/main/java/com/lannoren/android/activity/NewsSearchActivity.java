/*
 * Search screen for news. The typed text is handed to NewsListSearchFragment when the search label
 * is tapped, and the soft keyboard is hidden first. init looks up the views and the input method
 * service, and setValue attaches the result fragment and tints both header containers with the app
 * color. setEvent wires the back button, the search label and a text watcher that toggles the
 * search icon. The keyboard is also hidden whenever the screen pauses.
 */
package com.lannoren.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoren.android.R;
import com.lannoren.android.fragment.NewsListSearchFragment;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.widget.MyBaseFragmentActivity;

import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.widget.SystemBarTintManager;

/**
 * 資訊搜索頁面
 *
 */
public class NewsSearchActivity extends MyBaseFragmentActivity {

    private ImageView imgBack = null;
    private EditText edtSelect = null;
    private TextView txtSelect = null;
    private ImageView imgSelect = null;
    private NewsListSearchFragment mNewsListSearchFragment = null;
    private LinearLayout llBody = null;
    private LinearLayout llBodySearch = null;

    //輸入法管理者
    protected InputMethodManager imm = null;

    public int getContentViewResID() {
        // Shares its layout with PoliticsSelectActivity, so both screens find the same view ids.
        return R.layout.activity_fragment_politicsselect;
    }

    public void init(Bundle savedInstanceState) {

        SystemBarTintManager.initSystemBar(mActivity);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); // 取得輸入法管理器Service

        imgBack = (ImageView) findViewById(R.id.imgBack);
        edtSelect = (EditText) findViewById(R.id.edtSelect);
        txtSelect = (TextView) findViewById(R.id.txtSelect);
        imgSelect = (ImageView) findViewById(R.id.imgSelect);

        mNewsListSearchFragment = new NewsListSearchFragment();

        llBody = (LinearLayout) findViewById(R.id.llBody);

        llBodySearch = (LinearLayout) findViewById(R.id.llBodySearch);
    }

    public void loadData() {
    }

    public void setValue() {
        addFragment(R.id.flFragmentSelect, mNewsListSearchFragment);

        String color = Tools.getAppItem(mActivity).color;

        // Same color rule as the news page: an empty value keeps main_color, otherwise parseColor
        // is applied to both containers so that they match.
        if (color.equals("")) {
            llBody.setBackgroundResource(R.color.main_color);
            llBodySearch.setBackgroundResource(R.color.main_color);
        } else {
            llBody.setBackgroundColor(Color.parseColor(color));
            llBodySearch.setBackgroundColor(Color.parseColor(color));
        }
    }

    public void setEvent() {

        imgBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        edtSelect.addTextChangedListener(new EditChangedListener());

        txtSelect.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                closeKeybord();
                // The raw field text, empty or not, is passed to the fragment together with the
                // flag true.
                mNewsListSearchFragment.load(edtSelect.getText().toString(), true);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hiding the keyboard on pause keeps it from staying open once the screen leaves the
        // foreground.
        closeKeybord();
    }

    //關閉鍵盤事件
    private void closeKeybord() {
        // Uses the search field's window token. With flags set to 0 the keyboard is hidden however
        // it was opened.
        imm.hideSoftInputFromWindow(edtSelect.getWindowToken(),
                0);
    }

    /**
     * Keeps the search icon visible only while the field is empty; the other two callbacks only
     * write to the log.
     */
    class EditChangedListener implements TextWatcher {

        public void afterTextChanged(Editable s) {
            FLog.i("afterTextChanged s:" + s);

            if (s.length() > 0) {
                imgSelect.setVisibility(View.GONE);
            } else {
                imgSelect.setVisibility(View.VISIBLE);
            }

        }

        //s 剛開始輸入到串 start 從第幾數字開始 count 要取代的數量 after 要替換文字了
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            FLog.i("beforeTextChanged s:" + s + ",start:"
                    + start + ",count:" + count + ",after:" + after);
        }

        //s 剛開始輸入到串 start 從第幾數字開始 count 要取代的數量 before 要替換文字前的數量是多少
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            FLog.i("onTextChanged s:" + s + ",start:"
                    + start + ",count:" + count + ",before:" + before);
        }
    }
}
