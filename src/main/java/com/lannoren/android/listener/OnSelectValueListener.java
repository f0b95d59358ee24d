/*
 * Callback that receives a chosen option's text key and its list position.
 */
package com.lannoren.android.listener;

/**
 * 单击选项后回调监听接口
 */
public interface OnSelectValueListener {
    void onSelect(String key, int position);
}
