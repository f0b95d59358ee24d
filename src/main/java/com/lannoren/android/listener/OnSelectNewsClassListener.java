/*
 * Callback that receives the chosen channel bean and its list position.
 */
package com.lannoren.android.listener;

import com.lannoren.android.bean.NewsClassItemBean;

/**
 * 单击频道后回调监听接口
 */
public interface OnSelectNewsClassListener {
    void onSelect(NewsClassItemBean ib, int position);
}
