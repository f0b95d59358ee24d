/*
 * Builds short-lived toasts through static makeView helpers that forward to Toast.makeText, using
 * the short duration unless a duration is passed; each returns a plain Toast.
 */
package com.lannoren.android.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 功能说明： 自定义Toast类
 */
public class CustomToast extends Toast {

	public CustomToast(Context context) {
		super(context);
	}


	public static Toast makeView(Context context,String txt) {
		return makeText(context, txt, Toast.LENGTH_SHORT);
	}

	public static Toast makeView(Context context, String txt, int duration) {
		return makeText(context, txt, duration);
	}

	public static Toast makeView(Context context, int txtId) {
		return makeText(context, txtId, Toast.LENGTH_SHORT);
	}

}
