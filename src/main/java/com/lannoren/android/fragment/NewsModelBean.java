/*
 * Plain string holder for a news entry that implements the toolslibrary IUserClass interface;
 * toString prints only title, digest and titleimg.
 */
package com.lannoren.android.fragment;

import zf.tools.toolslibrary.json.IUserClass;

class NewsModelBean implements IUserClass {
    public String title = "";
    public String digest = "";
    public String titleimg = "";
    public String type = "";
    public String webtitleimg = "";

    @Override
    public String toString() {
        return "NewsModel [title=" + title + ", degest=" + digest + ", titleimg=" + titleimg + "]";
    }
}
