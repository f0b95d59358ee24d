/*
 * Shows a centred dialog with a title, a message and confirm and cancel buttons, at 80% of the
 * screen width. The constructor loads the layout, looks up the four text views, writes the title
 * and msg fields into them, then attaches click handlers, in that order. A click runs the caller's
 * listener first, then dismisses the dialog unless the matching auto-dismiss flag is false.
 * Because the handlers read the listener fields at click time, listeners can be set at any point
 * after construction.
 */
package com.lannoren.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannoren.android.R;

import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.widget.IBaseMethod;

/**
 * 功能说明：我的警告框类
 */
public class MyAlertDialog  extends Dialog implements IBaseMethod{
	/**
	 * 控件：警告框的标题
	 */
	public TextView txtTitle = null;
	/**
	 * 控件：警告框的内容
	 */
	public TextView txtMsg = null;
	/**
	 * 控件：确认按钮
	 */
	public TextView txtbtnConfirm = null;
	/**
	 * 控件：取消按钮
	 */
	public TextView txtbtnCancel = null;

	/**
	 * 控件：确认按钮的监听对象
	 */
	public View.OnClickListener confirmListener = null;
	/**
	 * 控件：取消按钮的监听对象
	 */
	public View.OnClickListener cancelListener = null;

	/**
	 * When false, a confirm click runs the listener but leaves the dialog open; the cancel flag
	 * below works the same way for the cancel button.
	 */
	public boolean isConfirmAutoDismiss = true ;
	public boolean isCancelAutoDismiss = true ;

	/**
	 * 警告框的标题
	 */
	public String title= "提示";
	/**
	 * 警告框的内容
	 */
	public String msg = "";

	public MyAlertDialog(Activity activity) {
		super(activity, R.style.dialog_wait);
		this.setContentView(R.layout.dialog_myalert);
		//设置对话框的概述样式“居中”
		this.getWindow().setGravity(Gravity.CENTER);
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay();//为获取屏幕宽、高
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		// For example, a display 1080 pixels wide gives 1080 * 0.8 = 864 pixels; the cast drops
		// any fraction.
		wl.width = (int) (d.getWidth() * 0.8); //宽度为屏幕的80%
		getWindow().setAttributes(wl);

		// init must run first, because setValue and setEvent use the views it finds in the content
		// view set above.
		init(null);
		setValue();
		setEvent();
	}

	@Override
	public void baseInit() {

	}

	@Override
	public void loadData() {

	}

	@Override
	public int getContentViewResID() {
		// The layout is set directly in the constructor, so no resource id is returned here.
		return 0;

	}

	@Override
	public void init(Bundle savedInstanceState) {

		txtTitle = findViewById(R.id.txtTitle);
		txtMsg = findViewById(R.id.txtMsg);
		txtbtnConfirm = findViewById(R.id.txtbtnConfirm);
		txtbtnCancel = findViewById(R.id.txtbtnCancel);

	}

	@Override
	public void setValue() {
		// Called from the constructor, so it shows the field defaults; later text changes go
		// through setTitle and setMsg.
		FLog.i("MyAlertDialog title:"+title+",msg:"+msg);
		txtTitle.setText(title);
		txtMsg.setText(msg);

	}

	@Override
	public void setEvent() {
		txtbtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener is skipped, so the button then only closes the dialog.
				if(confirmListener!=null) {
					confirmListener.onClick(v);
				}
				if (isConfirmAutoDismiss){
				//关闭对话框
				dismiss();
				}

			}
		});
		txtbtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cancelListener!=null) {
					cancelListener.onClick(v);
				}
				if (isCancelAutoDismiss){
				//关闭对话框
				dismiss();
				}
			}
		});
	}


	public void setTitle(String title) {
		// A null or empty title is ignored, keeping the current one; txtTitle is checked because
		// it stays null until init has run.
		if(!TextUtils.isEmpty(title)) {
			this.title = title;
			if(txtTitle!=null) {
				txtTitle.setText(title);
			}
		}
	}

	/**
	 * Same rule as setTitle: a null or empty message leaves the old text in place.
	 */
	public void setMsg(String msg) {
		if(!TextUtils.isEmpty(msg)) {
			this.msg = msg;
			if(txtMsg!=null) {
				txtMsg.setText(msg);
			}
		}

	}


	/**
	 * 设置确认按钮的功能方法
	 * @param listener:界面中的监听对象
	 */
	public void setConfirmButtonClickListener(View.OnClickListener listener){
		confirmListener = listener;
	}

	/**
	 * 设置取消按钮的功能方法
	 * @param listener:界面中的监听对象
	 */
	public void setCancelButtonClickListener(View.OnClickListener listener){
		cancelListener = listener;
	}
}
