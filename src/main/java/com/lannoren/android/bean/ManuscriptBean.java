/*
 * Public-field holder for one manuscript entry: thirteen fields of text, with two long values for
 * a page count and a post time.
 */
package com.lannoren.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class ManuscriptBean implements IUserClass {
    public String manuscripttitle;
    public long manuscriptpageviewj;
    public String manuscriptuid;
    public String manuscripttitleimg;
    public String manuscripttype;
    public String manuscriptvideopath;
    public long manuscriptposttime;
    public String manuscriptwebtitleimg;
    public String manuscriptstickimg;
    public String manuscriptdigest;
    public String manuscriptexternallink;
    public String manuscriptclassuid;
    public String manuscriptclassname;

    /**
     * Sets every String to empty and both long fields to 0, so no field is left null.
     */
    public ManuscriptBean() {
        manuscripttitle = "";
        manuscriptpageviewj = 0;
        manuscriptuid = "";
        manuscripttitleimg = "";
        manuscripttype = "";
        manuscriptvideopath = "";
        manuscriptposttime = 0;
        manuscriptwebtitleimg = "";
        manuscriptstickimg = "";
        manuscriptdigest = "";
        manuscriptexternallink="";
        manuscriptclassuid="";
        manuscriptclassname="";
    }

}
