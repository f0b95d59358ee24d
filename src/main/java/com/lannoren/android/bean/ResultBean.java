/*
 * Holds an int zhuangtai that starts at 0 and a String xinxi that starts empty.
 */
package com.lannoren.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class ResultBean implements IUserClass {
    public int zhuangtai=0;
    public String xinxi="";
}
