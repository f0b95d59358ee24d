/*
 * Public-field holder for one news item that also implements Serializable.
 */
package com.lannoren.android.bean;

import java.io.Serializable;

import zf.tools.toolslibrary.json.IUserClass;

public class NewsItemBean implements IUserClass, Serializable {
    /**
     * Fixed version id; objects serialized under a different id will not deserialize into this
     * class.
     */
    private static final long serialVersionUID = 1L;
    public String biaoti;
    public String tupian;
    public String webtupian;
    public int yueduliang;
    public int pinglunliang;
    public String biaoma;
    public String leixing;
    public String fenleimingcheng;

    public String fenleibianma;
    public String shipindizhi;
    public String wailian;
    public long posttime;
    public int ranking;
    public int videoorientation;
    public boolean isTopping;

    /**
     * Strings start empty, numbers at 0, isTopping at false and ranking at 200, the same defaults
     * as FlashViewItemBean.
     */
    public NewsItemBean() {
        biaoti = "";
        tupian = "";
        webtupian = "";
        yueduliang = 0;
        pinglunliang = 0;
        biaoma = "";
        leixing = "";
        fenleimingcheng = "";
        fenleibianma = "";
        shipindizhi = "";
        wailian = "";
        posttime = 0L;
        ranking = 200;
        videoorientation = 0;
        isTopping = false;
    }

}
