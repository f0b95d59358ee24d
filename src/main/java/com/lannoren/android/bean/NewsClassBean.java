/*
 * Holds the list of NewsClassItemBean entries under gaojianfenlei, which starts empty.
 */
package com.lannoren.android.bean;

import java.util.ArrayList;

import zf.tools.toolslibrary.json.IUserClass;

public class NewsClassBean implements IUserClass {
    public ArrayList<NewsClassItemBean> gaojianfenlei = new ArrayList<>();
}
