/*
 * Public-field holder for one app entry: its ids, texts and colors, plus a show flag and names for
 * each section. Every String starts empty and every flag false, so callers can compare fields
 * without null checks, as WelcomeActivity does with uid.
 */
package com.lannoren.android.bean;

import zf.tools.toolslibrary.json.IUserClass;

public class AppDataItemBean implements IUserClass {
    public String appid="";
    public String name="";
    public String title="";
    public String url="";
    /**
     * An empty uid makes WelcomeActivity.goActivity open SelectMainClassActivity instead of
     * MainActivity.
     */
    public String uid="";
    public String type="";
    public String color="";
    public String colorfont="";
    public String colorfontnormal="";

    public boolean isShowArticle=false;
    public String articleName="";

    public boolean isShowVideo=false;
    /**
     * Starts at 6, unlike the other number field, count, which starts at 0.
     */
    public int videoLunboCount=6;
    public String videoName="";
    public String videoUid="";

    public boolean isShowPolitics=false;
    public String politicsName="";

    public boolean isShowInteract=false;
    public String interactName="";
    public String interactUrl="";

    public boolean isShowEstablish=false;
    public String establishName="";

    public boolean isShowWe=false;
    public String weName="";
    public String weUrl="";

    public int count=0;

    @Override
    public String toString() {
        // Lists every field in declaration order for logging; Strings are quoted and numbers and
        // flags are not.
        return "AppDataItemBean{" +
                "appid='" + appid + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", uid='" + uid + '\'' +
                ", type='" + type + '\'' +
                ", color='" + color + '\'' +
                ", colorfont='" + colorfont + '\'' +
                ", colorfontnormal='" + colorfontnormal + '\'' +
                ", isShowArticle=" + isShowArticle +
                ", articleName='" + articleName + '\'' +
                ", isShowVideo=" + isShowVideo +
                ", videoLunboCount=" + videoLunboCount +
                ", videoName='" + videoName + '\'' +
                ", videoUid='" + videoUid + '\'' +
                ", isShowPolitics=" + isShowPolitics +
                ", politicsName='" + politicsName + '\'' +
                ", isShowInteract=" + isShowInteract +
                ", interactName='" + interactName + '\'' +
                ", interactUrl='" + interactUrl + '\'' +
                ", isShowEstablish=" + isShowEstablish +
                ", establishName='" + establishName + '\'' +
                ", isShowWe=" + isShowWe +
                ", weName='" + weName + '\'' +
                ", weUrl='" + weUrl + '\'' +
                ", count=" + count +
                '}';
    }
}
