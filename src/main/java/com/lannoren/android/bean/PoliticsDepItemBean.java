/*
 * Public-field holder with a name, a uid and three counts, all starting empty or at 0.
 */
package com.lannoren.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class PoliticsDepItemBean implements IUserClass {
    public String name="";
    public String uid="";
    public int questioncount=0;
    public int replycount=0;
    public int goodcommentcount=0;
}
