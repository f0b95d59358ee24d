/*
 * String constants for the app's share icon and server request paths. Every path constant here
 * starts with "/" and has no host, so callers must join each one to a server address before use.
 */
package com.lannoren.android.utils;

public class URLs {
    //分享图标
    public static final String FX_LOGO_TYXMT = "https://www.newsportal.example/images/fx_logo_tyxmt.png";
    //接口地址前缀
    public static final String query1 = "";
    public static final String newssearch=query1+"/newssearch/";
    //上传图片
    public static final String uploadimage=query1+"/uploadimage";
    public static final String leibiao=query1+"/leibiao/";
    public static final String leibiaolunbo=query1+"/leibiaolunbo/";
    public static final String gaojian=query1+"/gaojian/";
    //获取分享信息新闻
    public static final String gaojianfx=query1+"/gaojianfenxiang/";
    public static final String shipingaojianfenxiang=query1+"/shipingaojianfenxiang/";
    public static final String postchuangchengwenji=query1+"/newspost/postchuangchengwenji";
    //获取模板
    public static final String gaojianmodel=query1+"/gaojianmodel/";
    //获取分类
    public static final String gaojianfenlei=query1+"/gaojianfenlei";

    //统计
    public static final String statisticsdownloadcount=query1+"/statistics/downloadcount";
    public static final String appurl="/plugins/downloadapp/newsportal/";
    public static final String getdataxianxing=query1+"/getdata/xianxing";

    //纠风
    public static final String wenzhenguploadfile=query1+"/wenzhenguploadfile";
    public static final String wenzhengfx=query1+"/politics/article/";
    public static final String tianjiawenzheng=query1+"/tianjiawenzheng";
    /**
     * These two list paths differ only in the 0 or 1 segment before the trailing slash.
     */
    public static final String wenzhengliebiao=query1+"/wenzhengliebiao/0/";
    public static final String wenzhengliebiaojd=query1+"/wenzhengliebiao/1/";
    //获取问政选项
    public static final String wenzhengxuanxiang=query1+"/wenzhengxuanxiang";

    public static final String version="/version/android";

    //查询APK
    public static final String apkurl="/androidapp/newsportal_";

    public static final String welcome="/ad/welcome";
    public static final String welcomejson="/ad/welcomejson";
    public static final String adurl="/ad/view";
    public static final String adsize="/ad/size";

    public static final String appdata="/app/data";
    
}
