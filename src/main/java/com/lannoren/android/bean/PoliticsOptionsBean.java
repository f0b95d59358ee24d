/*
 * Holds two lists, bumen of PoliticsDepItemBean and fenlei of plain Strings, both starting empty.
 */
package com.lannoren.android.bean;

import java.util.ArrayList;

import zf.tools.toolslibrary.json.IUserClass;

public class PoliticsOptionsBean implements IUserClass {
    public ArrayList<PoliticsDepItemBean> bumen = new ArrayList<>();
    public ArrayList<String> fenlei = new ArrayList<String>();
}
