/*
 * Returns the package name of the given context.
 */
package com.lannoren.android.utils;

import android.content.Context;

/**
 * 说明：应用信息工具类
 */
public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
