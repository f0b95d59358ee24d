/*
 * Holds app-wide shared state in one eagerly created instance reached through getInstance. Its
 * public fields are read and written directly by other classes: Tools.loadPoliticsTypeDep fills
 * the politics maps and list from a background thread, and Tools.getAppItem fills appDataItemBean
 * as a cache of the stored home column settings. None of the fields are guarded by locks.
 */
package com.lannoren.android.utils;

import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.bean.NewsClassBean;
import com.lannoren.android.bean.PoliticsDepItemBean;
import com.lannoren.android.item.NewsClassItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class StorageUtils {

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares this
     * one object.
     */
    private static StorageUtils mInstance = new StorageUtils();

    protected StorageUtils() {
    }

    public static StorageUtils getInstance() {
        return mInstance;
    }

    /*政务系统数据*/
    public HashMap<String, String> mapPoliticsType = new HashMap<>();//所有的分类
    /**
     * Keyed by department name with the department uid as value; a repeated name keeps the uid of
     * its last entry.
     */
    public HashMap<String, String> mapPoliticsDep = new HashMap<>();//所有的部门及对应ID

    //所有部门列表
    public ArrayList<PoliticsDepItemBean> lstPoliticsDep = new ArrayList<>();

    /*权限文章*/
    public ArrayList<NewsClassItem> lstClassShow = new ArrayList<>();//子分类名称（显示用）
    public ArrayList<NewsClassItem> lstClassHide = new ArrayList<>();//子分类ID（API接口使用）
    public NewsClassItem newsClassShow = new NewsClassItem();//父分类
    public NewsClassItem newsClassHide = new NewsClassItem();//父ID
    public NewsClassItem newsClassHideCounty = new NewsClassItem();//父ID - 下级政务文章


    public NewsClassBean newsClassBean = new NewsClassBean();
    public NewsClassBean newsClassAppZhuantiBean = new NewsClassBean();
    public NewsClassItem newsClassShowZhuanti = new NewsClassItem();//子分类名称（显示用）

    /*图片加载选项*/
    public DisplayImageOptions displayImageOptionsProivision = null;
    public DisplayImageOptions displayImageOptionsProivisionNoRounded = null;
    public DisplayImageOptions displayImageOptionsAD = null;
    public DisplayImageOptions displayImageOptionsImageShow = null;

    /**
     * Cached home column settings; Tools.getAppItem treats an empty uid here as "not loaded yet"
     * and reloads from storage.
     */
    public AppDataItemBean appDataItemBean = new AppDataItemBean();
}
