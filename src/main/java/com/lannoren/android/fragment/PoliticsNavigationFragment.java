/*
 * Navigation bar for the politics section, built on the news navigation bar. init binds three
 * extra image buttons and a share popup before calling the parent's init, and setEvent then
 * attaches listeners to them, so init must come first. initControl shows a different set of
 * widgets for each type passed to the constructor. setEvent also starts a background thread that
 * downloads the share icon; the share button opens the popup only once that thread has set a
 * volatile flag.
 */
package com.lannoren.android.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lannoren.android.R;
import com.lannoren.android.activity.PoliticsDepRankingActivity;
import com.lannoren.android.activity.PoliticsPostActivity;
import com.lannoren.android.activity.PoliticsSelectActivity;
import com.lannoren.android.popupwindow.SharePopupWindow;
import com.lannoren.android.utils.Tools;

import zf.tools.toolslibrary.bitmap.BitmapHelper2;
import zf.tools.toolslibrary.log.FLog;

/**
 * 问政导航栏
 */
public class PoliticsNavigationFragment extends NewsNavigationFragment {

    //问政排行
    public static final int TYPE_RANKING = 100;
    protected ImageView imgPoliticsNew=null;//发布问政
    protected ImageView imgPoliticsRanking=null;//问政排行
    protected ImageView imgController = null;//分享
    private SharePopupWindow mSharePopupWindow = null;
    /**
     * These four values go unchanged to the share popup each time it opens; the text fields start
     * empty and bmpTitle is filled in by the loader thread.
     */
    public String fxurl="";//分享也的url地址
    public String fxtitle="";//分享页面题目
    public String fxdigest="";//分享页内容
    public Bitmap bmpTitle=null;//分享的小图标
    /**
     * Written by the loader thread and read on the UI thread, so volatile makes the change
     * visible. It turns true only when download and compression both finish without an exception.
     */
    private volatile Boolean isLoadImage=false;

    public PoliticsNavigationFragment(int type) {
        super(type);
    }
    @Override
    public void setEvent() {
        super.setEvent();
        imgPoliticsNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PoliticsPostActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // Set after super.setEvent(), so this listener replaces any the parent put on imgSelect.
        imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),PoliticsSelectActivity.class);
                getActivity().startActivity(intent);
            }
        });
        imgPoliticsRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PoliticsDepRankingActivity.class);
                getActivity().startActivity(intent);
            }
        });
        imgController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share popup opens only after the background load has set the flag. Until
                // then a tap shows a toast asking the user to wait and loads the icon again, in
                // case the load threw.
                if (isLoadImage) {
                    mSharePopupWindow.setValue(fxurl, fxtitle, fxdigest, bmpTitle);
                    mSharePopupWindow.showAtLocation(v,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }else{
                    Toast.makeText(getActivity(), "请等待加载数据", Toast.LENGTH_LONG).show();
                    new Thread(new LoadNewsModel()).start();
                }
            }
        });
        // Initial icon load, started as soon as the listeners are in place.
        Thread thread = new Thread(new LoadNewsModel());
        thread.start();
    }
    @Override
    public void initControl() {
        // TYPE_CLASS shows select, publish and ranking buttons; TYPE_CONTENT shows back and share;
        // TYPE_RANKING shows back with a fixed title. Any other type leaves visibility as the
        // layout set it.
        if (type == TYPE_CLASS) {
            imgSelect.setVisibility(View.VISIBLE);//选择
            txtTitleName.setVisibility(View.VISIBLE);
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText("问政");
            imgPoliticsNew.setVisibility(View.VISIBLE);
            imgPoliticsRanking.setVisibility(View.VISIBLE);
            setTitleNameType();
        }else if(type==TYPE_CONTENT){
            FLog.i("问政内容页");
            imgBack.setVisibility(View.VISIBLE);
            txtTitleName.setVisibility(View.VISIBLE);
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText("问政");
            imgController.setVisibility(View.VISIBLE);
            setTitleNameType();
        }else if(type==TYPE_RANKING){
            imgBack.setVisibility(View.VISIBLE);
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText("问政排行");
        }
    }


    //设置标题字体
    @Override
    public void setTitleNameType(){
        // The custom font and 28f size apply only when the item title equals the app name string,
        // e.g. on the section's own root page. A null title would throw here.
        if(appDataItemBean.title.equals(getActivity().getResources().getString(R.string.app_name))){
            Typeface mTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/fangzhenglier.ttf");
            txtTitleName.setTypeface(mTypeface);
            txtTitleName.setTextSize(28f);
        }
    }

    //加载分享图标
    class LoadNewsModel implements Runnable {
        @Override
        public void run() {
            // If any step throws, the flag stays false and the next share tap starts another load.
            // If compression alone fails, bmpTitle may still hold the uncompressed bitmap.
            try {
                //下载并压缩分享图标
                bmpTitle = Tools.loadImage(
                        "https://appdata.portal.example",
                        "https://www.portal.example/images/fx_logo.png");
                bmpTitle= BitmapHelper2.compressImage(bmpTitle, 10);
                FLog.i("图片压缩结束");
                // Set last, after bmpTitle is assigned, so the volatile write guarantees the UI
                // thread sees the finished bitmap once it reads true.
                isLoadImage=true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void init(View contentView, Bundle savedInstanceState){
        imgPoliticsNew=(ImageView)contentView.findViewById(R.id.imgPoliticsNew);
        imgPoliticsRanking=(ImageView)contentView.findViewById(R.id.imgPoliticsRanking);
        imgController =(ImageView)contentView.findViewById(R.id.imgController);
        mSharePopupWindow = new SharePopupWindow(getActivity());
        // Subclass views and the popup are bound before the parent's init runs, so they are
        // already non-null if that call goes on to use them.
        super.init(contentView,savedInstanceState);
    }
}
