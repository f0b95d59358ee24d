/*
 * Wraps one spinner ProgressDialog that initProgressDialog creates and the other methods reuse.
 * initProgressDialog must be called first, because setProgressDialogMessage, show and hide all use
 * mProgressDialog without a null check.
 */
package com.lannoren.android.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 功能说明：自定义MyProgressDialog类  请求提示对话框
 */
public class MyProgressDialog {
	public ProgressDialog mProgressDialog = null;
   
    public void initProgressDialog(Context context,String msg){  
    	mProgressDialog = new ProgressDialog(context);// 创建ProgressDialog对象
    	mProgressDialog.setProgressStyle
    	                 (ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
    	mProgressDialog.setMessage(msg);// 设置提示信息
    	mProgressDialog.setIndeterminate(false);// 设置是否为不明确的状态
    	// Back cannot close it, so the caller has to call hide when the work ends.
    	mProgressDialog.setCancelable(false);// 设置是否可以通过点击Back键取消 
    }

    /**
     * 
     * 功能说明：设置请求对话框内容
     * @param msg 类型：String
     */
    public void setProgressDialogMessage(String msg){
    	mProgressDialog.setMessage(msg);
    }
    /**
     * 
     * 功能说明：显示 请求提示框对象
     * @param msg 类型：String，为null时不修改提示内容
     */
    public void show(String msg){
    	if(msg!=null) {
    		mProgressDialog.setMessage(msg);	
    	}
    	mProgressDialog.show();
    }
    /**
     * 
     * 功能说明：隐藏请求提示框对象
     */
    public void hide(){
    	// hide only hides the window and keeps the instance, so a later show reuses the same
    	// dialog.
    	mProgressDialog.hide();
    }
}
