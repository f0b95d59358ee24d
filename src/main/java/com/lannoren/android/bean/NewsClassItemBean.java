/*
 * Public-field holder whose toString lists all eight fields for logging.
 */
package com.lannoren.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

/**
 * 新闻类当中的稿件分类
 */
public class NewsClassItemBean implements IUserClass {
    /**
     * No field has an initializer, so the Strings start as null and the ints as 0; toString prints
     * a null String as the text null.
     */
    public String bianma;
    public String biaoti;
    public String moban;
    public String fuuid;
    public String fulujing;
    public int tupianshuliang;
    public int nature;
    public String otheruids;
    @Override
    public String toString() {
        return "NewsClassItemBean{" +
                "bianma='" + bianma + '\'' +
                ", biaoti='" + biaoti + '\'' +
                ", moban='" + moban + '\'' +
                ", fuuid='" + fuuid + '\'' +
                ", fulujing='" + fulujing + '\'' +
                ", tupianshuliang=" + tupianshuliang +
                ", nature=" + nature +
                ", otheruids='" + otheruids + '\'' +
                '}';
    }
}
