/*
 * Holds two lists of OtherClassItemBean, lstLunbo and lstList, both starting empty; toString
 * prints each list through the items' own toString.
 */
package com.lannoren.android.bean;

import java.util.ArrayList;

import zf.tools.toolslibrary.json.IUserClass;

public class OtherClassBean implements IUserClass {
    public ArrayList<OtherClassItemBean> lstLunbo = new ArrayList<>();
    public ArrayList<OtherClassItemBean> lstList = new ArrayList<>();

    @Override
    public String toString() {
        return "OtherClassBean{" +
                "lstLunbo=" + lstLunbo +
                ", lstList=" + lstList +
                '}';
    }
}
