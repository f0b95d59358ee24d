/*
 * Consultation search. The typed text is wrapped into a one-element JSON query and passed to
 * PoliticsListSelectFragment when the search label is tapped. init finds the views and creates the
 * fragment, setValue attaches it, and setEvent wires the back button, the search label and a
 * watcher that hides the search icon while the field has text. It uses the same layout as the news
 * search screen but applies no color tint and does no keyboard handling.
 */
package com.lannoren.android.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoren.android.R;
import com.lannoren.android.fragment.PoliticsListSelectFragment;
import com.lannoren.android.widget.MyBaseFragmentActivity;

import org.json.JSONObject;

import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.widget.SystemBarTintManager;

/**
 * 協商搜尋頁面
 *
 */
public class PoliticsSelectActivity extends MyBaseFragmentActivity {

    private ImageView imgBack = null;
    private EditText edtSelect = null;
    private TextView txtSelect = null;
    private ImageView imgSelect = null;
    private PoliticsListSelectFragment mPoliticsListSelectFragment = null;

    @Override
    public int getContentViewResID() {
        return R.layout.activity_fragment_politicsselect;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        SystemBarTintManager.initSystemBar(mActivity);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        edtSelect = (EditText) findViewById(R.id.edtSelect);
        txtSelect = (TextView) findViewById(R.id.txtSelect);
        imgSelect = (ImageView) findViewById(R.id.imgSelect);

        //實體化selectFragment
        mPoliticsListSelectFragment = new PoliticsListSelectFragment();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void setValue() {
        //添加進行實作
        addFragment(R.id.flFragmentSelect, mPoliticsListSelectFragment);
    }

    @Override
    public void setEvent() {

        //回上一頁
        imgBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        //text變動事件
        edtSelect.addTextChangedListener(new EditChangedListener());

        //點選text文字
        txtSelect.setOnClickListener(new View.OnClickListener() {

            // The query is always an array holding one k/v object with key chaxun. quote escapes
            // the text, so a"b becomes [{"k":"chaxun","v":"a\"b"}].
            public void onClick(View v) {
                //去selectfragment進行查詢，查詢文字轉義為JSON字串
                mPoliticsListSelectFragment.load("[{\"k\":\"chaxun\",\"v\":" + JSONObject.quote(edtSelect.getText().toString()) + "}]");
            }
        });

    }

    /**
     * Shows the search icon only while the field is empty; the before and on-change callbacks only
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
