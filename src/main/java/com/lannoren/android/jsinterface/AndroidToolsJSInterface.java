/*
 * Bridges page JavaScript to native actions: it shows a custom toast, hands a manuscript request
 * to the host's click listener, and opens ImageShowActivity with a picture index and a JSON list.
 * Only the methods marked @JavascriptInterface are reachable from script; the others are plain
 * Java methods.
 */
package com.lannoren.android.jsinterface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.lannoren.android.activity.ImageShowActivity;
import com.lannoren.android.widget.CustomToast;

import zf.tools.toolslibrary.log.FLog;

/**
 * js控制native的其他功能
 */
public class AndroidToolsJSInterface {

    private Context context = null;

    /**
     * Only the two-argument constructor sets this; with the one-argument constructor it stays
     * null.
     */
    private View.OnClickListener clickListener = null;

    /**
     * 构造函数
     *
     * @param context
     */
    public AndroidToolsJSInterface(Context context) {
        this.context = context;
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public AndroidToolsJSInterface(Context context, View.OnClickListener listener) {
        this.context = context;
        this.clickListener = listener;
    }

    /**
     * 显示自定义提示
     *
     * @param content 显示内容
     */
    @JavascriptInterface
    public void showToast(String content) {
        CustomToast.makeView(context, content).show();
    }

    /**
     * 打开稿件
     */
    @JavascriptInterface
    public void openManuscript() {
        // Passes a null view, so the listener must not rely on its argument.
        clickListener.onClick(null);
    }


    /**
     * 播放视频(空实现)
     */
    public void playVideo(String videoUrl) {
    }

    /**
     * 图集文章
     */
    @JavascriptInterface
    public void showImage(int position, final String listjson) {
        FLog.i("position:" + position + ",listjson:" + listjson);
        FLog.i("showImage:js:" + position + "," + listjson);
        // Both values travel as extras under the keys position and listjson, where
        // ImageShowActivity can read them.
        Intent intent = new Intent(this.context, ImageShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("listjson", listjson);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void startSpeed(String targetUrl) {
    }

    /**
     * 获取服务器地址
     *
     * @return
     */
    public String getServerLocation() {
        return "https://appdata.example";
    }
}
