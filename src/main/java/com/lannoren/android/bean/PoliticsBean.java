/*
 * Holds the list of PoliticsItemBean entries under wenzheng, which starts empty.
 */
package com.lannoren.android.bean;

import java.util.ArrayList;

import zf.tools.toolslibrary.json.IUserClass;

public class PoliticsBean implements IUserClass {
    public ArrayList<PoliticsItemBean> wenzheng = new ArrayList<>();
}
