/*
 * Reads and writes string, boolean and int values in the private preferences file SP_NAME; each
 * setter commits synchronously.
 */
package zf.tools.toolslibrary.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 概述
 * <p/>
 * 在一个偏好文件中存取值
 */
public class SPUtils {

    public static final String SP_NAME = "toolslibrary_sp";

    private SharedPreferences sp = null;

    public SPUtils(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defValue) {
        // Reading a key stored with a different type throws ClassCastException.
        return sp.getString(key, defValue);
    }

    public boolean getValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setValue(String key, String value) {
        // commit writes to disk before returning, so it blocks the caller; its success result is
        // not used.
        sp.edit().putString(key, value).commit();
    }

    public void setValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void setValue(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }
}
