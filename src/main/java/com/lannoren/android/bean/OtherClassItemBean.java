/*
 * Public-field holder for one entry with defaults of an empty classuid and name, type lunbo,
 * isloadchild true and count 1; toString prints all five fields.
 */
package com.lannoren.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class OtherClassItemBean implements IUserClass {
    public String classuid="";
    public String name="";
    public String type="lunbo";
    public boolean isloadchild=true;
    public int count=1;//数量
    @Override
    public String toString() {
        return "OtherClassItemBean{" +
                "classuid='" + classuid + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", isloadchild=" + isloadchild +
                ", count=" + count +
                '}';
    }
}
