/*
 * String keys, fixed values and paths shared across the app. Most keys follow a key_ prefix, and
 * the key_mainclass_ group holds navigation-class settings such as names, visibility flags,
 * identifiers, links and colours. Type labels are exact Chinese strings, so any comparison against
 * them must match character for character. Path constants begin with a slash and are meant to be
 * joined onto a base directory.
 */
package com.lannoren.android.utils;

/**
 * 说明：业务当中使用到的常量
 */
public class Constants {
    public static final String KEY_CONTENT = "key_content";
    public static final String KEY_WAILIAN = "key_wailian";
    public static final String KEY_TITLE = "key_title";

    public static final String KEY_TYPE = "key_type";                                 //类型

    /**
     * All key_mainclass_ values below are distinct, so none can overwrite another when they are
     * used in the same map.
     */
    public static final String KEY_MAIN_CLASS_NAME = "key_mainclass_name";            //导航栏
    public static final String KEY_MAIN_CLASS_ARTICLENAME = "key_mainclass_articleName";      //文章数据名
    public static final String KEY_MAIN_CLASS_ESTABLISHNAME = "key_mainclass_establishName";    //组织结构名
    public static final String KEY_MAIN_CLASS_INTERACTNAME = "key_mainclass_interactName";    //互动问政数据名
    public static final String KEY_MAIN_CLASS_POLITICSNAME = "key_mainclass_politicsName";     //政治生态数据名
    public static final String KEY_MAIN_CLASS_VIDEONAME = "key_mainclass_videoName";        //视频数据名
    public static final String KEY_MAIN_CLASS_ISSHOWARTICLE = "key_mainclass_isShowArticle";
    public static final String KEY_MAIN_CLASS_ISSHOWESTABLISH = "key_mainclass_isShowEstablish";
    public static final String KEY_MAIN_CLASS_ISSHOWINTERACT = "key_mainclass_isShowInteract";
    public static final String KEY_MAIN_CLASS_ISSHOWPOLITICS = "key_mainclass_isShowPolitics";
    public static final String KEY_MAIN_CLASS_ISSHOWVIDEO = "key_mainclass_isShowVideo";

    public static final String KEY_MAIN_CLASS_ISSHOWWE = "key_mainclass_isShowWe";
    public static final String KEY_MAIN_CLASS_WENAME = "key_mainclass_weName";
    public static final String KEY_MAIN_CLASS_WEURL = "key_mainclass_weUrl";

    public static final String KEY_MAIN_CLASS_UID = "key_mainclass_uid";              //唯一识别码
    public static final String KEY_MAIN_CLASS_VIDEOUID = "key_mainclass_videoUid";
    public static final String KEY_MAIN_CLASS_URL = "key_mainclass_url";      //链接
    public static final String KEY_MAIN_CLASS_INTERACTURL = "key_mainclass_interactUrl";
    public static final String KEY_MAIN_CLASS_APPID = "key_mainclass_appid";
    public static final String KEY_MAIN_CLASS_COLOR = "key_mainclass_color";
    public static final String KEY_MAIN_CLASS_COLORFONT = "key_mainclass_colorfont";
    public static final String KEY_MAIN_CLASS_COLORFONTNORMAL = "key_mainclass_colorfontnormal";
    public static final String KEY_MAIN_CLASS_COUNT = "key_mainclass_count";
    public static final String KEY_MAIN_CLASS_RETURN = "key_mainclass_return";

    public static final String KEY_CACHE_IMAGE = "key_cache_image";

    /**
     * The default and the minimum are both 5, so a value clamped to the minimum and an unset value
     * give the same count.
     */
    public static final String KEY_NEWSCLASS_SHOW = "key_newsclass_show";//显示几条新闻栏目--做背景初始化界面用
    public static final int VALUE_CLASS_SHOW_COUNT_DEFAULT = 5;//默认5条
    public static final int VALUE_CLASS_SHOW_COUNT_MIN = 5;//最少5条

    public static final String KEY_PATH = "key_path";
    public static final String KEY_SELECTNUMBER = "key_selectnumber";

    public static final String KEY_BIANMA = "key_bianma";//微信返回的分享编码
    public static final String KEY_VIDEOPATH = "key_videopath";

    /**
     * Value is a fixed name string; anything that looks it up must use exactly this text.
     */
    public static final String KEY_JSINTERFACE_TOOLS = "AndroidTools";

    public static final String WX_ID = "YOUR_WECHAT_APP_ID";//微信的APPID

    /**
     * Unlike most keys here, these two lack the key_ prefix, so their stored names do not follow
     * the pattern of the others.
     */
    public static final String KEY_NOW_VERSION = "now_version";//当前最高版本
    public static final String KEY_FIRST_LAUNCH = "firstlaunch";//第一次启动

    /**
     * A relative path with no leading slash, unlike the PATH_ constants below.
     */
    public static final String VALUE_FONTS_FZLTEFT = "fonts/fzlteft.TTF";//方正兰亭超细黑


    //导航类型
    public static final String KEY_NAVIGATION_TYPE = "key_navigation_type";
    public static final String VALUE_NAVIGATION_TYPE_CONTENT = "value_navigation_type_content";

    public static final String VALUE_SPECIAL_CLASS = "xmtmsc1514257078732";

    public static final String KEY_VIDEO_ORIENTATION = "key_video_orientation";

    //种类
    public static final String VALUE_NEWSTYPE_APPLIST = "App列表";
    /**
     * Labels are matched by exact text, including the Latin App prefix and its capitalisation.
     */
    public static final String VALUE_NEWSTYPE_APPZHUANTI = "App专题";
    public static final String VALUE_NEWSTYPE_APPZHUANTIWAILIAN = "App专题外链";
    public static final String VALUE_NEWSTYPE_LIVE = "直播";
    public static final String VALUE_NEWSTYPE_IMAGE = "图片";
    public static final String VALUE_NEWSTYPE_IMAGE_BIG = "大图";
    public static final String VALUE_NEWSTYPE_NORMAL = "普通";
    public static final String VALUE_NEWSTYPE_TSVIDEO = "腾讯视频";
    public static final String VALUE_NEWSTYPE_VIDEO = "视频";
    public static final String VALUE_NEWSTYPE_APPXIANXING = "App限行";

    /**
     * An empty array, so any loop over it does nothing and any membership check against it finds
     * no match.
     */
    public static final String[] VALUE_NOVIEWCLASSNAME = new String[0];

    /**
     * This starts with a slash so it can be appended to a base directory. The welcome name then
     * follows, for example base + "/lannoren/images" + "/welcome".
     */
    public static final String PATH_IMAGE_SAVE = "/lannoren/images";         //开屏图片保存路径
    public static final String PATH_IMAGE_WELCOME = "/welcome";           //存储文件名

    /**
     * Neither server base ends with a slash, so any path appended to them must begin with one.
     */
    public static final String SERVER_LANNOREN = "http://www.newsportal.example";
    public static final String SERVER_LOCATION = "https://appdata.newsportal.example";
}
