/*
 * Public-field holder of nine String fields, each starting empty, so none is null before it is
 * filled.
 */
package com.lannoren.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class PoliticsPostBean implements IUserClass {
    public String leixing="";
    public String bumen="";
    public String xingming="";
    public String dianhua="";
    public String didian="";
    public String biaoti="";
    public String neirong="";
    public String tupian="";
    public String mima="";
}
