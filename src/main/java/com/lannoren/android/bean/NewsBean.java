/*
 * Holds the list of NewsItemBean entries under leibiao, which starts empty.
 */
package com.lannoren.android.bean;

import java.util.ArrayList;

import zf.tools.toolslibrary.json.IUserClass;

public class NewsBean implements IUserClass {
    public ArrayList<NewsItemBean> leibiao = new ArrayList<NewsItemBean>();
}
