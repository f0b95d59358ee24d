/*
 * Public-field holder for one entry; the Strings start empty and selectnumber and shijian start at
 * 0, so no field is null.
 */
package com.lannoren.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class PoliticsItemBean implements IUserClass {
    public int selectnumber=0;
    public String bianma="";
    public String biaoti="";
    public String leibie="";
    public String bumen="";
    public String shifouhuifu="";
    public long shijian=0;
    public String neirong="";
}
