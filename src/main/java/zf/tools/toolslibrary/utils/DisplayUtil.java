/*
 * Converts dp values to pixels and reads dimension resources back as dp.
 */
package zf.tools.toolslibrary.utils;

import android.content.Context;

/**
 * 概述
 * <p/>
 * 尺寸换算
 */
public class DisplayUtil {

    public static int dip2px(float dpValue, float density) {
        // Adding 0.5 before truncation rounds the result; for example, 10dp at density 2.75 gives
        // 28.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * dimens中的值，单位dp
     */
    public static float getValueFromDimens(Context context, int resId) {
        // getDimension returns pixels, and dividing by density gives dp; for example, 48px at
        // density 3.0 gives 16.
        return context.getResources().getDimension(resId) / context.getResources().getDisplayMetrics().density;
    }
}
