/*
 * Receives a share's outcome code, matching ShareController's TYPE_RETURN constants.
 */
package com.lannoren.android.share;

public interface IShare {
    //处理微信分享之后的回调信息
    void disposeShareAfter(int type);//0：中途取消，1：分享完成；2：取消授权
}
