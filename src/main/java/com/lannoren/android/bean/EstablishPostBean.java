/*
 * Holds four String fields for a post, each starting empty rather than null.
 */
package com.lannoren.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class EstablishPostBean implements IUserClass {
    public String type="";
    public String digest="";

    public String content="";

    public String titleimg="";
}
