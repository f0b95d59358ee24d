/*
 * Holds a list of ManuscriptBean entries, which starts empty rather than null.
 */
package com.lannoren.android.bean;

import java.util.ArrayList;

import zf.tools.toolslibrary.json.IUserClass;

public class AdWelcomeBean implements IUserClass {
    public ArrayList<ManuscriptBean> manuscripts = new ArrayList<>();
}
