/*
 * Static helpers shared across the app. They fetch politics departments and categories into the
 * StorageUtils singleton, and join relative image paths to a host before decoding or displaying
 * them. They also share a web page to WeChat and keep the home column settings, which setAppItem
 * writes to SPUtils and getAppItem reads back into a cache. Title commands are parsed with one
 * regex: isTitleCMD builds a Matcher, and the other command methods consume it with find().
 * Because a Matcher keeps its position, passing one instance to two of these calls makes the
 * second call see the next match, not the first.
 */
package com.lannoren.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.bean.PoliticsOptionsBean;
import com.lannoren.android.listener.OnLoadedListener;
import com.lannoren.android.widget.CustomToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zf.tools.toolslibrary.connection.HttpConnection;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.json.FStream;
import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.sharedpreferences.SPUtils;

public class Tools {

    /**
     * 获取政务分类及部门信息
     * @param listener
     */
    public static void loadPoliticsTypeDep(final OnLoadedListener listener){
        final StorageUtils mStorageUtils = StorageUtils.getInstance();

        // Both maps are refetched together when either one is empty. When both already hold
        // entries, the listener is called at once, on the caller's thread, with null.
        if(!(mStorageUtils.mapPoliticsDep.size()==0||
                mStorageUtils.mapPoliticsType.size()==0)){
            if(listener!=null){
                listener.onLoaded(null);
            }
            return;
        }

        // The request and the parsing run on a new thread, so the listener at the end is called on
        // that worker thread, not on the caller's thread.
        new Thread(new Runnable(){
            @Override
            public void run() {
                String url = "https://appdata.newsportal.example/wenzhengxuanxiang";

                Map<String, String> map = new HashMap<String, String>();

                String newsList = HttpConnection.doPost_UTF8(url, map);

                FLog.i(newsList);

                FStream fjson = new FJson();
                PoliticsOptionsBean model = new PoliticsOptionsBean();
                try {
                    // If the response cannot be parsed, the exception is only printed and the
                    // listener is still called. Callers can tell failure only by checking the
                    // maps, which may be cleared or partly filled.
                    fjson.toObject(newsList, model);

                    //部门及对应ID
                    mStorageUtils.mapPoliticsDep.clear();
                    // The department list is replaced by the parsed list itself, while the
                    // name-to-uid map is cleared and rebuilt from it.
                    mStorageUtils.lstPoliticsDep = model.bumen;
                    for (int i = 0; i < model.bumen.size(); i++) {
                        mStorageUtils.mapPoliticsDep.put(model.bumen.get(i).name, model.bumen.get(i).uid);
                    }

                    //分类
                    mStorageUtils.mapPoliticsType.clear();
                    for (int i = 0; i < model.fenlei.size(); i++) {
                        // Categories are plain strings, so each one is stored as both key and
                        // value; the map acts as a set of names.
                        mStorageUtils.mapPoliticsType.put(model.fenlei.get(i), model.fenlei.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(listener!=null){
                    listener.onLoaded(null);
                }
            }
        }).start();
    }

    /**
     * 加载Resource图片
     * @param res       资源管理器
     * @param id        id
     * @return          图片
     */
    public static Bitmap loadImage(Resources res, int id) {
        // Decodes with default options, so the bitmap is full resolution; a missing id makes
        // BitmapFactory return null.
        return BitmapFactory.decodeResource(res, id, null);
    }

    /**
     * 加载图片
     * @param path  图片地址
     * @return 返回图片
     */
    public static Bitmap loadImage(String host,String path) {
        // Any path not starting with "http" is treated as relative and prefixed with host. For
        // example, host "H" and "/img/a.png" give "H/img/a.png". A null path throws
        // NullPointerException.
        if(!path.startsWith("http")){
            path = host+path;
        }
        return HttpConnection.loadWebImageToBitmap(path);
    }

    /**
     * Uses the same prefix rule as above, then hands the URL to ImageLoader, which loads it
     * asynchronously into the view with its default options.
     */
    public static void loadImage(String host, String path, ImageView imgHeadImg){
        if(!path.startsWith("http")){
            path = host+path;
        }
        // Load image, decode it to Bitmap and display Bitmap in ImageView (or any other view
        //  which implements ImageAware interface)
        ImageLoader.getInstance().displayImage(path, imgHeadImg);

    }

    /**
     * Same as the overload above, but with caller-supplied display options; it also logs host and
     * path before joining them.
     */
    public static void loadImage(String host,String path, ImageView tempImg, DisplayImageOptions options) {
        FLog.i("loadImage:"+host+","+path);

        if (!path.startsWith("http")) {
            path = host+path;
        }

        // Load image, decode it to Bitmap and display Bitmap in ImageView (or any other view
        //  which implements ImageAware interface)
        ImageLoader.getInstance().displayImage(path, tempImg, options);
    }

    /**
     * 分享微网页
     * @param context       活动ACTIVITY环境（必需）
     * @param bmp           缩略图（必需）
     * @param webUrl        链接（必需）
     * @param desc_title    标题（必需）
     * @param desc_URL      未使用，描述固定为空
     */
    public static void wechatShareWeb(Context context,int withType,
                                      String webUrl,String desc_title,String desc_URL,Bitmap bmp) {
        // A new API object is made on each call with the app id from Constants. If WeChat is not
        // installed, a toast is shown and nothing is sent.
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, Constants.WX_ID);

        if (!iwxapi.isWXAppInstalled()) {
            CustomToast.makeView(context, "您还没有安装微信").show();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = desc_title;
        // The description is always blank, and the desc_URL argument is never read.
        msg.description = "";

        // Thumbnail size is not checked here, so the caller must pass a bitmap small enough for
        // the SDK to accept.
        msg.setThumbImage(bmp);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "newsportal_android";
        req.message = msg;
        //0为会话，其他为朋友圈
        req.scene = withType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        //调用api接口，发送数据到微信
        iwxapi.sendReq(req);
    }

    public static String strReplace(String s) {
        // The class lists ASCII and full-width punctuation. Each matching character is removed and
        // outer whitespace is trimmed, so "Hello, world!" gives "Hello world". Hyphen and
        // underscore are not in the class and stay.
        Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher m = p.matcher(s);
        return m.replaceAll("").trim();
    }

    public static int getRandomNumber(int min, int max) {
        // Both bounds are inclusive. For min 1 and max 6, random() × 6 lies in [0, 6), adding 1
        // gives [1, 7), and the cast yields 1 to 6.
        return (int)(min + (Math.random() * ((max - min) + 1)));
    }

    /**
     * 获取首页栏目项目
     * @param mContext      当前环境
     * @return              首页栏目项目
     */
    public static AppDataItemBean getAppItem(FragmentActivity mContext) {
        // Returns the cached item, reading storage only if nothing is cached yet.
        return getAppItem(mContext,false);
    }
    public static AppDataItemBean getAppItem(FragmentActivity mContext,boolean isRefresh) {
        SPUtils sp = new SPUtils(mContext);

        final StorageUtils mStorageUtils = StorageUtils.getInstance();

        // Storage is read only when the cached uid is empty or a refresh is forced; otherwise the
        // in-memory copy is returned as is.
        if(mStorageUtils.appDataItemBean.uid.equals("") || isRefresh) {
            mStorageUtils.appDataItemBean.appid = sp.getValue(Constants.KEY_MAIN_CLASS_APPID, "");
            mStorageUtils.appDataItemBean.name = sp.getValue(Constants.KEY_MAIN_CLASS_NAME, "");
            // The title, type and videoLunboCount keys are written as literals here and in
            // setAppItem; both places must keep the same strings.
            mStorageUtils.appDataItemBean.title = sp.getValue("key_mainclass_title", "");
            mStorageUtils.appDataItemBean.url = sp.getValue(Constants.KEY_MAIN_CLASS_URL, "");
            mStorageUtils.appDataItemBean.uid = sp.getValue(Constants.KEY_MAIN_CLASS_UID, "");
            mStorageUtils.appDataItemBean.type = sp.getValue("key_mainclass_type", "");
            mStorageUtils.appDataItemBean.color = sp.getValue(Constants.KEY_MAIN_CLASS_COLOR, "");
            mStorageUtils.appDataItemBean.colorfont = sp.getValue(Constants.KEY_MAIN_CLASS_COLORFONT, "");
            mStorageUtils.appDataItemBean.colorfontnormal = sp.getValue(Constants.KEY_MAIN_CLASS_COLORFONTNORMAL, "");

            mStorageUtils.appDataItemBean.isShowArticle = sp.getValue(Constants.KEY_MAIN_CLASS_ISSHOWARTICLE, false);
            mStorageUtils.appDataItemBean.articleName = sp.getValue(Constants.KEY_MAIN_CLASS_ARTICLENAME, "");
            mStorageUtils.appDataItemBean.isShowVideo = sp.getValue(Constants.KEY_MAIN_CLASS_ISSHOWVIDEO, false);
            // When nothing is stored, the carousel count defaults to 6, flags default to false,
            // texts to empty and count to 0.
            mStorageUtils.appDataItemBean.videoLunboCount = sp.getValue("key_mainclass_videoLunboCount", 6);
            mStorageUtils.appDataItemBean.videoName = sp.getValue(Constants.KEY_MAIN_CLASS_VIDEONAME, "");
            mStorageUtils.appDataItemBean.videoUid = sp.getValue(Constants.KEY_MAIN_CLASS_VIDEOUID, "");

            mStorageUtils.appDataItemBean.isShowPolitics = sp.getValue(Constants.KEY_MAIN_CLASS_ISSHOWPOLITICS, false);
            mStorageUtils.appDataItemBean.politicsName = sp.getValue(Constants.KEY_MAIN_CLASS_POLITICSNAME, "");

            mStorageUtils.appDataItemBean.isShowInteract = sp.getValue(Constants.KEY_MAIN_CLASS_ISSHOWINTERACT, false);
            mStorageUtils.appDataItemBean.interactName = sp.getValue(Constants.KEY_MAIN_CLASS_INTERACTNAME, "");
            mStorageUtils.appDataItemBean.interactUrl = sp.getValue(Constants.KEY_MAIN_CLASS_INTERACTURL, "");

            mStorageUtils.appDataItemBean.isShowEstablish = sp.getValue(Constants.KEY_MAIN_CLASS_ISSHOWESTABLISH, false);
            mStorageUtils.appDataItemBean.establishName = sp.getValue(Constants.KEY_MAIN_CLASS_ESTABLISHNAME, "");

            mStorageUtils.appDataItemBean.isShowWe = sp.getValue(Constants.KEY_MAIN_CLASS_ISSHOWWE, false);
            mStorageUtils.appDataItemBean.weName = sp.getValue(Constants.KEY_MAIN_CLASS_WENAME, "");
            mStorageUtils.appDataItemBean.weUrl = sp.getValue(Constants.KEY_MAIN_CLASS_WEURL, "");

            mStorageUtils.appDataItemBean.count = sp.getValue(Constants.KEY_MAIN_CLASS_COUNT, 0);
        }

        FLog.i(mStorageUtils.appDataItemBean.toString());

        // This returns the singleton's own object, so changes a caller makes to it change the
        // cache for every other caller.
        return mStorageUtils.appDataItemBean;
    }
    /**
     * 储存首页栏目项目
     * @param mContext      当前环境
     */
    public static void setAppItem(FragmentActivity mContext,
                                  AppDataItemBean item,int count) {
        // Each field is written under the same key that getAppItem reads from.
        SPUtils sp = new SPUtils(mContext);

        sp.setValue(Constants.KEY_MAIN_CLASS_APPID,item.appid);
        sp.setValue(Constants.KEY_MAIN_CLASS_NAME,item.name);
        sp.setValue("key_mainclass_title",item.title);
        sp.setValue(Constants.KEY_MAIN_CLASS_URL,item.url);
        sp.setValue(Constants.KEY_MAIN_CLASS_UID,item.uid);
        sp.setValue("key_mainclass_type",item.type);
        sp.setValue(Constants.KEY_MAIN_CLASS_COLOR,item.color);
        sp.setValue(Constants.KEY_MAIN_CLASS_COLORFONT,item.colorfont);
        sp.setValue(Constants.KEY_MAIN_CLASS_COLORFONTNORMAL,item.colorfontnormal);

        sp.setValue(Constants.KEY_MAIN_CLASS_ISSHOWARTICLE,item.isShowArticle);
        sp.setValue(Constants.KEY_MAIN_CLASS_ARTICLENAME, item.articleName);
        sp.setValue(Constants.KEY_MAIN_CLASS_ISSHOWVIDEO, item.isShowVideo);
        sp.setValue("key_mainclass_videoLunboCount", item.videoLunboCount);
        sp.setValue(Constants.KEY_MAIN_CLASS_VIDEONAME,item.videoName);
        sp.setValue(Constants.KEY_MAIN_CLASS_VIDEOUID,item.videoUid);

        sp.setValue(Constants.KEY_MAIN_CLASS_ISSHOWPOLITICS,item.isShowPolitics);
        sp.setValue(Constants.KEY_MAIN_CLASS_POLITICSNAME,item.politicsName);

        sp.setValue(Constants.KEY_MAIN_CLASS_ISSHOWINTERACT,item.isShowInteract);
        sp.setValue(Constants.KEY_MAIN_CLASS_INTERACTNAME,item.interactName);
        sp.setValue(Constants.KEY_MAIN_CLASS_INTERACTURL,item.interactUrl);

        sp.setValue(Constants.KEY_MAIN_CLASS_ISSHOWESTABLISH,item.isShowEstablish);
        sp.setValue(Constants.KEY_MAIN_CLASS_ESTABLISHNAME,item.establishName);

        sp.setValue(Constants.KEY_MAIN_CLASS_ISSHOWWE,item.isShowWe);
        sp.setValue(Constants.KEY_MAIN_CLASS_WENAME,item.weName);
        sp.setValue(Constants.KEY_MAIN_CLASS_WEURL,item.weUrl);

        // The stored count comes from the count argument, not from item.count.
        sp.setValue(Constants.KEY_MAIN_CLASS_COUNT, count);

        // The forced reload runs after all the writes, so the cache picks up the values just
        // stored.
        Tools.getAppItem(mContext,true);
    }

    /**
     * 检查版本号字段是否为已定形式
     * @param curVersion                当前版本号
     * @param checkElement              检查元素位置
     * @param checkCode                 检查代码
     * @return                          返回是否为已定形式
     */
    public static boolean checkVersionCodeField(String curVersion,int checkElement,String checkCode){
        boolean isPass = false;
        // The version is split on dots. For "1.2.3", checkElement 1 and checkCode "2" pass;
        // checkElement 3 fails because only indexes 0 to 2 exist.
        String[] strField = curVersion.split("\\.");
        //验证地址判断
        if(strField.length -1 >= checkElement){
            if(strField[checkElement].equals(checkCode)) isPass = true;
        }
        return isPass;
    }

    /**
     * 返回名称中的指令，没有指令时返回原名称
     * @param str       名称内容
     * @return          指令
     */
    public static String handleTitleCMD(String str){
        String returnStr = str;
        Matcher matcher = Tools.isTitleCMD(str);
        // Replacing the whole string with the match returns just the command. For example,
        // "News(NotPub)" gives "(NotPub)", and a title without a command comes back unchanged.
        if(matcher.find()) returnStr = str.replace(str,matcher.group());
        return returnStr;
    }

    /**
     * 是否含有指令类型名称
     * @param s         名称
     * @return          Matcher
     */
    public static Matcher isTitleCMD(String s) {
        // A match needs "(", then Not or Do, then at least two letters, digits, underscores or
        // commas, then ")". So "(Not,Pub,Xct,2)" matches, while "(Do1)" does not.
        Pattern p = Pattern.compile("\\((Not|Do)[A-Za-z0-9_,]{2,}\\)");
        Matcher m = p.matcher(s);
        return m;
    }

    /**
     * 获取第一个指令匹配，比如“(Not,Pub,Xct,2)”
     * @param m         Matcher
     * @return          比如“(Not,Pub,Xct,2)”
     */
    public static String getTitleCMD(Matcher m) {
        String[] strcmds = Tools.getTitleCMDs(m);
        // Gives an empty string when the matcher finds nothing.
        if(strcmds.length>0) return strcmds[0];
        else return "";
    }

    /**
     * 获取指令匹配，比如“(Not,Pub,Xct,2)”
     * @param m         Matcher
     * @return          比如“(Not,Pub,Xct,2)”
     */
    public static String[] getTitleCMDs(Matcher m) {
        String[] returnstr = {};
        List<String> strcmds = new ArrayList<>();
        // Only the next match is read, so a second command in the same text is ignored.
        if (m.find()) {
            // The pattern has one capturing group, so groupCount() is 1 and the loop adds only
            // group 0, the whole match such as "(Not,Pub,Xct,2)".
            for(int i=0;i< m.groupCount();i++){
                String temstr = m.group(i);
                strcmds.add(temstr);
            }
            returnstr = (String[]) strcmds.toArray(new String[0]);
        }
        return returnstr;
    }

    /**
     * 获取第一个指令匹配，比如“(Not,Pub,Xct,2)”
     * @param s         字串
     * @return          比如“(Not,Pub,Xct,2)”
     */
    public static String getTitleCMD(String s) {
        // A fresh Matcher is built on each call, so this always returns the first command in s, or
        // "".
        return getTitleCMD(Tools.isTitleCMD(s));
    }

    public static String[] getTitleCMDs(String s) {
        return getTitleCMDs(Tools.isTitleCMD(s));
    }

}
