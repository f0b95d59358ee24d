/*
 * Public-field holder for one item with texts, image paths, counts, a post time, a ranking and an
 * orientation value. The constructor fills every field so none is null, and toString formats them
 * for logging.
 */
package com.lannoren.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class FlashViewItemBean implements IUserClass {
    public String biaoti;
    public String tupian;
    public String webtupian;
    public int yueduliang;
    public int pinglunliang;
    public String bianma;
    public String leixing;
    public String fenleimingcheng;

    public String fenleibianma;
    public String shipindizhi;
    public long posttime;
    public int ranking;
    public String wailian;
    //视频信息
    public int videoorientation;

    /**
     * Every String starts empty and every number starts at 0, except ranking, which starts at 200.
     */
    public FlashViewItemBean() {
        biaoti = "";
        tupian = "";
        webtupian = "";
        yueduliang = 0;
        pinglunliang = 0;
        bianma = "";
        leixing = "";
        fenleimingcheng = "";
        fenleibianma="";
        shipindizhi="";
        posttime = 0;
        ranking = 200;
        wailian = "";
        videoorientation = 0;
    }

    @Override
    public String toString() {
        // Covers every field except webtupian, so that value never appears in the log output.
        return "FlashViewItemBean{" +
                "biaoti='" + biaoti + '\'' +
                ", tupian='" + tupian + '\'' +
                ", yueduliang=" + yueduliang +
                ", pinglunliang=" + pinglunliang +
                ", bianma='" + bianma + '\'' +
                ", leixing='" + leixing + '\'' +
                ", fenleimingcheng='" + fenleimingcheng + '\'' +
                ", fenleibianma='" + fenleibianma + '\'' +
                ", shipindizhi='" + shipindizhi + '\'' +
                ", posttime=" + posttime +
                ", ranking=" + ranking +
                ", wailian='" + wailian + '\'' +
                ", videoorientation=" + videoorientation +
                '}';
    }
}
