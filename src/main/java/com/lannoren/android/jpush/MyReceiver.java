/*
 * Broadcast receiver whose onReceive ignores the context and intent it is given, so each broadcast
 * delivered to it has no effect.
 */
package com.lannoren.android.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
