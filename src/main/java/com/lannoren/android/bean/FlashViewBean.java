/*
 * Holds a list of FlashViewItemBean entries under lunbotu, which starts empty.
 */
package com.lannoren.android.bean;

import java.util.ArrayList;

import zf.tools.toolslibrary.json.IUserClass;

public class FlashViewBean implements IUserClass {
    public ArrayList<FlashViewItemBean> lunbotu = new ArrayList<FlashViewItemBean>();
}
