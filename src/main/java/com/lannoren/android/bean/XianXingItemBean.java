/*
 * Public-field holder of seven Strings and two flags, all starting empty or false; toString lists
 * all nine fields for logging.
 */
package com.lannoren.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class XianXingItemBean implements IUserClass {
    public String date="";
    public String name="";
    public String xingqi="";
    public String num1="";
    public String num2="";
    public String jiejiari="";
    public boolean isxqlr=false;
    public boolean isjjr=false;
    public String type="";

    /**
     * Strings are quoted and flags are not, so an unfilled String shows as '' and an unset flag as
     * false.
     */
    @Override
    public String toString() {
        return "XianXingItemBean{" +
                "date='" + date + '\'' +
                ", name='" + name + '\'' +
                ", xingqi='" + xingqi + '\'' +
                ", num1='" + num1 + '\'' +
                ", num2='" + num2 + '\'' +
                ", jiejiari='" + jiejiari + '\'' +
                ", isxqlr=" + isxqlr +
                ", isjjr=" + isjjr +
                ", type='" + type + '\'' +
                '}';
    }
}
