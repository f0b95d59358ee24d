/*
 * Adds share and ranking controls to a news navigation bar. The three image views and a share
 * popup are taken in init, before the base init runs. setEvent wires the share button and starts a
 * background thread that fetches and compresses a logo bitmap. The volatile flag isLoadImage gates
 * sharing until that thread finishes. initControl chooses visible views by type, including a
 * ranking type defined here.
 */
package com.lannoren.android.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lannoren.android.R;
import com.lannoren.android.popupwindow.SharePopupWindow;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.Tools;

import zf.tools.toolslibrary.bitmap.BitmapHelper2;
import zf.tools.toolslibrary.log.FLog;

public class WebNavigationFragment extends NewsNavigationFragment {

    protected ImageView imgPoliticsNew = null;
    protected ImageView imgPoliticsRanking = null;
    protected ImageView imgController = null;

    private SharePopupWindow mSharePopupWindow = null;

    /**
     * Public and read only when the share button is tapped, so values assigned any time before the
     * tap are the ones shared.
     */
    public String fxurl = "";
    public String fxtitle = "";
    public String fxdigest = "";
    public Bitmap bmpTitle = null;
    /**
     * Written by the loader thread and read on the UI thread; it stays false if loading or
     * compression throws.
     */
    private volatile Boolean isLoadImage = false;

    /**
     * Type handled by initControl for the ranking page, alongside the inherited class and content
     * types.
     */
    public final static int TYPE_RANKING = 100;

    public WebNavigationFragment(int type) {
        super(type);
    }

    public WebNavigationFragment(int type, String title) {
        super(type, title);
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        imgPoliticsNew = (ImageView) view.findViewById(R.id.imgPoliticsNew);
        imgPoliticsRanking = (ImageView) view.findViewById(R.id.imgPoliticsRanking);
        imgController = (ImageView) view.findViewById(R.id.imgController);

        mSharePopupWindow = new SharePopupWindow(getActivity());
        super.init(view, savedInstanceState);
    }

    @Override
    public void setEvent() {
        super.setEvent();
        imgController.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing is refused until LoadNewsModel finishes. Until then a tap shows the wait
                // toast and loads the logo again, in case loading threw.
                if (isLoadImage) {
                    mSharePopupWindow.setValue(fxurl, fxtitle, fxdigest, bmpTitle);
                    mSharePopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    Toast.makeText(getActivity(), "请等待加载数据", Toast.LENGTH_LONG).show();
                    new Thread(new LoadNewsModel()).start();
                }
            }
        });

        // Each tap before loading finishes starts another thread, so several loads can run
        // together and the last to finish sets bmpTitle.
        new Thread(new LoadNewsModel()).start();
    }

    @Override
    public void initControl() {
        // Only the content type shows the share button; any type not listed here gets no extra
        // views.
        if (type == TYPE_CLASS) { // 频道
            imgSelect.setVisibility(View.VISIBLE);
            txtTitleName.setVisibility(View.VISIBLE);

            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText("问政");

            imgPoliticsNew.setVisibility(View.VISIBLE);
            imgPoliticsRanking.setVisibility(View.VISIBLE);
        } else if (type == TYPE_CONTENT) { // 网页内容页
            FLog.i("网页内容页");
            imgBack.setVisibility(View.VISIBLE);

            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(title);

            imgController.setVisibility(View.VISIBLE);
        } else if (type == TYPE_RANKING) {
            imgBack.setVisibility(View.VISIBLE);

            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText("问政排行");
        }
    }

    /**
     * bmpTitle is assigned before the volatile flag is set, so a UI thread that reads the flag as
     * true also sees the bitmap. If compression throws, bmpTitle may keep the uncompressed image
     * while the flag stays false.
     */
    class LoadNewsModel implements Runnable {
        @Override
        public void run() {
            try {
                bmpTitle = Tools.loadImage(Constants.SERVER_LOCATION, "http://www.newsportal.example/images/share_logo.png");
                bmpTitle = BitmapHelper2.compressImage(bmpTitle, 10);
                FLog.i("图片压缩结束");
                isLoadImage = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
