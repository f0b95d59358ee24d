/*
 * Static logger that writes to android.util.Log under one tag and stays silent until init turns
 * printing on.
 */
package zf.tools.toolslibrary.log;

import android.util.Log;

/**
 * 日志输出，只在开启打印时输出
 */
public class FLog {

    private static boolean isPrint = false;
    private static String tag = "FLog";

    public static void init(boolean print, String logTag) {
        isPrint = print;
        // A null logTag keeps the current tag, which starts as "FLog".
        if (logTag != null) tag = logTag;
    }

    public static void i(String msg) {
        // String.valueOf prints "null" for a null message instead of failing.
        if (isPrint) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isPrint) Log.e(tag, String.valueOf(msg));
    }
}
