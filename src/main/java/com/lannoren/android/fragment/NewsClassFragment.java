/*
 * Shows the news categories as a horizontal row of tabs, with a child fragment for sub-categories.
 * setValue starts a background GET whose JSON is parsed into the shared StorageUtils
 * newsClassBean. The worker then posts HANDLER_NEWSCLASS_SHOW, and the handler, on the main
 * looper, rebuilds the shown and hidden trees in StorageUtils, binds the shown tree to
 * ClassAdapter and reports a first selection. Which top-level categories are shown, and in what
 * order, comes from a comma-separated list saved in SPUtils under a key built from appid and uid.
 * Tab taps and popup picks are forwarded to onSelectNewsClassListener, and returning from the
 * class selection screen rebuilds the row in onStart.
 */
package com.lannoren.android.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.android.R;
import com.lannoren.android.activity.SelectClassActivity;
import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.bean.NewsClassBean;
import com.lannoren.android.bean.NewsClassItemBean;
import com.lannoren.android.item.NewsClassItem;
import com.lannoren.android.listener.OnSelectNewsClassListener;
import com.lannoren.android.popupwindow.NewsClassChildPopupWindow;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.StorageUtils;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.widget.MyBaseFragment;

import zf.tools.toolslibrary.connection.HttpConnection;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.sharedpreferences.SPUtils;

/**
 * 新闻分类
 */
public class NewsClassFragment extends MyBaseFragment {

    /**
     * handler分类
     */
    private static final int HANDLER_NEWSCLASS_SHOW = 101;

    /**
     * 主题颜色body
     */
    private LinearLayout llBody = null;

    /**
     * 分类容器控件
     */
    private RecyclerView rclvClass = null;

    /**
     * 新闻分类数据
     */
    private NewsClassBean newsClassBean = new NewsClassBean();

    /**
     * 分类适配器
     */
    private ClassAdapter mClassAdapter = null;

    /**
     * 分类结构
     */
    private NewsClassItem topitem = null;

    /**
     * 选择分类按钮
     */
    private LinearLayout llNewsClassSelect = null;

    /**
     * 名称选择分类
     */
    private TextView txtNewsClassSelect = null;

    /**
     * 图片显示选择分类按钮
     */
    private ImageView imgNewsClassSelect = null;

    /**
     * 选择分类监听器
     */
    public OnSelectNewsClassListener onSelectNewsClassListener = null;

    /**
     * 子分类弹出框
     */
    private NewsClassChildPopupWindow mNewsClassChildPopupWindow = null;

    /**
     * 同级子分类数量
     */
    private int childlength = 0;

    /**
     * 分类编号
     */
    private String first = "";

    /**
     * 子分类fragment
     */
    public NewsClassChildFragment mNewsClassChildFragment = null;

    /**
     * 点击分类
     */
    private int selectclass = 0;

    /**
     * 是否加载数据完成
     */
    private boolean isLoadClassOver = false;

    /**
     * 是否启动加载分类
     */
    private boolean isOnStartLoadClass = false;

    /**
     * 分类加载失败，下次启动时重新加载
     */
    private volatile boolean isLoadClassFailed = false;

    /**
     * app配置信息
     */
    private AppDataItemBean appDataItemBean = null;

    /**
     * Looks up the views and builds the sub-category popup. The popup's callback calls
     * onSelectNewsClassListener without a null check, so that listener must be set before a popup
     * item is picked.
     */
    @Override
    public void init(View rootView, Bundle savedInstanceState) {
        //初始化变量
        appDataItemBean = Tools.getAppItem(getActivity());
        // Tools.getAppItem must return a non-null config, because its color, colorfont, url, type,
        // uid and appid fields are read throughout the fragment.
        FLog.i("NewsClassFragment init" + appDataItemBean.toString());

        //分类控件
        llBody = (LinearLayout) rootView.findViewById(R.id.llBody);
        rclvClass = (RecyclerView) rootView.findViewById(R.id.rclvClass);
        llNewsClassSelect = (LinearLayout) rootView.findViewById(R.id.llNewsClassSelect);
        txtNewsClassSelect = (TextView) rootView.findViewById(R.id.txtNewsClassSelect);
        imgNewsClassSelect = (ImageView) rootView.findViewById(R.id.imgNewsClassSelect);

        //子分类
        mNewsClassChildPopupWindow = new NewsClassChildPopupWindow(getActivity(), new OnSelectNewsClassListener() {
            @Override
            public void onSelect(NewsClassItemBean mNewsClassItemBean, int type) {
                //监听器回调主界面
                onSelectNewsClassListener.onSelect(mNewsClassItemBean, type);

                //隐藏弹出框
                mNewsClassChildPopupWindow.dismiss();
            }
        });

        //顶部
        String color = appDataItemBean.color;
        // An empty color string falls back to the main_color resource; otherwise Color.parseColor
        // reads it, for example "#FF0000".
        if (color.equals("")) {
            llBody.setBackgroundResource(R.color.main_color);
        } else {
            llBody.setBackgroundColor(Color.parseColor(color));
        }
    }

    @Override
    public void setValue() {
        //分类
        rclvClass.setHasFixedSize(true);
        // A horizontal linear layout turns the RecyclerView into a single scrolling row of tabs.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rclvClass.setLayoutManager(manager);
        rclvClass.setItemAnimator(new DefaultItemAnimator());

        //初始化handler
        initHandler();

        //获取顶部分类
        initNewsClassData();
        // initHandler has to run before initNewsClassData, because the worker posts to mHandler.
        // The adapter can be created after the thread starts: handleMessage runs on the looper the
        // handler was made on, so while setValue runs on that thread no message is handled before
        // it returns.
        mClassAdapter = new ClassAdapter();


        //顶部
        String colorfont = appDataItemBean.colorfont;
        // The label and icon default to the main_color color, and a non-empty colorfont from the
        // config replaces it.
        int colorfonti = this.getActivity().getResources().getColor(R.color.main_color);
        if (!colorfont.equals("")) {
            colorfonti = Color.parseColor(colorfont);
        }
        //颜色
        txtNewsClassSelect.setTextColor(colorfonti);
        // SRC_IN tints the icon's opaque pixels with the font color, so the icon matches the
        // label.
        imgNewsClassSelect.setColorFilter(colorfonti, PorterDuff.Mode.SRC_IN);

        //隐藏子分类
        this.showFragment(false);
    }

    /**
     * setEvent uses mClassAdapter, which is created in setValue, so it must run after setValue.
     */
    @Override
    public void setEvent() {
        mClassAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemLongClick(View view, NewsClassItem item, int pos) {
            }

            // childlength is the child count at or below which a tab counts as having no
            // sub-categories. The tree builders set it to 0, or to 1 in disposeNewsClassData2,
            // where each node's first child is a copy of itself. With 0, a tab with 3 children
            // passes the test: its selection is reset to the first row, it becomes the child
            // fragment's data and the child fragment is shown.
            @Override
            public void onItemClick(View view, NewsClassItem item, int pos) {
                //隐藏子分类
                showFragment(false);
                //有无子分类
                if (item.child.size() > childlength) {
                    //设置下级分类
                    item.current = 0;
                    item.last = 0;
                    mNewsClassChildFragment.mClassAdapter.setItem(item);
                    //刷新UI
                    mNewsClassChildFragment.mClassAdapter.notifyDataSetChanged();
                    //显示子分类
                    showFragment(true);
                }

                //设置分类被选择
                if (onSelectNewsClassListener != null) {
                    // The tab's index in the row is passed as the listener's second argument.
                    onSelectNewsClassListener.onSelect(item.ib, pos);
                }
            }
        });

        //分类
        llNewsClassSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before leaving, so that onStart can rebuild the row from stored data when
                // the user comes back; no result is returned, so the rebuild rereads the saved
                // list instead.
                isOnStartLoadClass = true;
                Intent intent = new Intent(getActivity(), SelectClassActivity.class);
                getActivity().startActivity(intent);//得不到返回值
            }
        });
    }

    /**
     * Runs each time the fragment becomes visible, including the first time, when both checks
     * below are normally false.
     */
    @Override
    public void onStart() {
        super.onStart();

        FLog.i("onStart");

        // A failed load is tried again when the screen comes back.
        if (isLoadClassFailed) {
            isLoadClassFailed = false;
            initNewsClassData();
        }

        // A rebuild needs the data to have loaded at least once and the user to have returned from
        // the class selection screen. The flag is cleared first, so later starts do not rebuild
        // again.
        if (isLoadClassOver == true && isOnStartLoadClass == true) {
            isOnStartLoadClass = false;
            // The message is sent from a short-lived thread, but handleMessage still runs on the
            // handler's looper, where touching views is allowed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FLog.i("onStart run");
                    FLog.i("显示分类");
                    //显示分类
                    mHandler.sendEmptyMessage(HANDLER_NEWSCLASS_SHOW);
                }
            }).start();
        }
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread that creates it, which here is
        // the thread calling setValue.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HANDLER_NEWSCLASS_SHOW) {
                    FLog.i("HANDLER_NEWSCLASS_SHOW" + StorageUtils.getInstance().newsClassBean.gaojianfenlei.size());
                    // With no categories loaded, the previous trees and the adapter are left as
                    // they are.
                    if (StorageUtils.getInstance().newsClassBean.gaojianfenlei.size() == 0) {
                        return;
                    }
                    // Fresh roots on every rebuild keep a second pass from appending to the trees
                    // of the first. Hidden categories with nature 2 go under newsClassHideCounty,
                    // and all other hidden categories under newsClassHide.
                    StorageUtils.getInstance().newsClassShow = new NewsClassItem();
                    StorageUtils.getInstance().newsClassHide = new NewsClassItem();
                    StorageUtils.getInstance().newsClassHideCounty = new NewsClassItem();

                    //递归所有数据
                    disposeNewsClassDataSetShow(StorageUtils.getInstance().newsClassShow);
                    // The adapter is attached only here, so the row stays empty until the first
                    // load succeeds.
                    mClassAdapter.setItem(StorageUtils.getInstance().newsClassShow);
                    rclvClass.setAdapter(mClassAdapter);
                    // A first selection is reported only when at least one tab is shown and a
                    // listener is set. Jump gets the first chance; if it finds nothing, the first
                    // shown tab is reported with index 0.
                    if (StorageUtils.getInstance().newsClassShow.child.size() > 0 && onSelectNewsClassListener != null) {
                        //判断是否有跳转设置
                        if (!Jump()) {
                            //设置分类被选择
                            onSelectNewsClassListener.onSelect(StorageUtils.getInstance().newsClassShow.child.get(0).ib, 0);
                        }
                    }
                }
            }
        };
    }

    /**
     * 判断是否有跳转分类
     */
    private boolean Jump() {
        // Searches topitem two levels deep, checking each top-level child and then its children
        // before moving to the next, for a category with nature 1. The first hit is reported with
        // index 0 and ends the search; deeper levels are not checked.
        for (int i = 0; i < topitem.child.size(); i++) {
            if (topitem.child.get(i).ib.nature == 1) {
                onSelectNewsClassListener.onSelect(topitem.child.get(i).ib, 0);
                return true;
            }

            for (int j = 0; j < topitem.child.get(i).child.size(); j++) {
                if (topitem.child.get(i).child.get(j).ib.nature == 1) {
                    onSelectNewsClassListener.onSelect(topitem.child.get(i).child.get(j).ib, 0);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取分类数据
     */
    private void initNewsClassData() {
        // topitem is replaced on the calling thread before the worker starts; the worker only
        // fills the StorageUtils bean.
        topitem = new NewsClassItem();
        // The request runs off the main thread. The URL is the config url plus "/gaojianfenlei",
        // with gettype and mainclassuid taken from the config's type and uid.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取服务器配置信息
                String httpret = HttpConnection.doGet(appDataItemBean.url
                        + "/gaojianfenlei?gettype=" + appDataItemBean.type + "&mainclassuid=" + appDataItemBean.uid);
                FJson fJson = new FJson();
                FLog.i("initNewsClassData:" + httpret);
                //解析json
                try {
                    // Parsing fills the shared StorageUtils bean, not this fragment's
                    // newsClassBean field. If any exception is thrown here, no message is sent and
                    // the failure flag is set, so onStart tries again.
                    fJson.toObject(httpret, StorageUtils.getInstance().newsClassBean);
                    System.out.println(StorageUtils.getInstance().newsClassBean.gaojianfenlei.size());
                    //加载分类完成
                    isLoadClassOver = true;

                    //显示分类
                    mHandler.sendEmptyMessage(HANDLER_NEWSCLASS_SHOW);
                } catch (Exception e) {
                    e.printStackTrace();
                    // This flag is written on the worker thread and read in onStart on the main
                    // thread, which is what the volatile modifier covers.
                    isLoadClassFailed = true;
                }
            }
        }).start();
    }

    /**
     * 递归获取分类数据
     */
    private void disposeNewsClassDataSetShow(NewsClassItem par) {
        //递归从父级获取子级
        childlength = 0;
        // The root call (par.ib null) chooses which categories sit at the top and where each goes:
        // the shown root par, or one of the two hidden roots. Every deeper call takes the else
        // branch and only attaches children.
        if (par.ib == null) {
            //获取配置
            SPUtils spUtils = new SPUtils(this.getActivity());
            // The saved list has the form ",a,b,". The default "," splits to an empty array
            // because Java drops trailing empty strings, and an empty array selects the first-run
            // branch below.
            String newsclasslist = spUtils.getValue(Constants.KEY_NEWSCLASS_SHOW + appDataItemBean.appid + appDataItemBean.uid, ",");
            FLog.i(newsclasslist);
            String[] newsclasslists = newsclasslist.split(",");
            FLog.i("NewsClassShow:" + newsclasslists.length + ",");

            // maxKeepClass caps how many categories the first run shows. With 7 eligible
            // categories, the first 5 go to par and are added to value, and the 6th and 7th go to
            // a hidden root. value then reads ",c1,c2,c3,c4,c5,".
            int maxShowClass = 0;
            int maxKeepClass = 5;
            NewsClassItemBean nb;
            NewsClassItem ni;
            String value = ",";

            for (int i = 0; i < StorageUtils.getInstance().newsClassBean.gaojianfenlei.size(); i++) {
                //取出分类
                nb = StorageUtils.getInstance().newsClassBean.gaojianfenlei.get(i);
                //只取顶级分类或本主分类下的分类
                if (nb.fuuid != null && !nb.fuuid.equals("")) {
                    // A category with a non-empty fuuid is kept only when that fuuid equals the
                    // config uid. The top row therefore holds categories with no fuuid plus those
                    // under this main class.
                    if (!nb.fuuid.equals(appDataItemBean.uid)) {
                        continue;
                    }
                }

                // With a saved list, a category is shown only if its bianma appears in the list.
                // Otherwise it goes to newsClassHideCounty when its nature is 2, and to
                // newsClassHide in every other case.
                if (newsclasslists.length > 0) {
                    if (nb.nature == 2) {
                        ni = StorageUtils.getInstance().newsClassHideCounty;
                    } else {
                        ni = StorageUtils.getInstance().newsClassHide;
                    }

                    for (int j = 0; j < newsclasslists.length; j++) {
                        if (newsclasslists[j].equals(nb.bianma)) {
                            //不隐藏
                            ni = par;
                            value += nb.bianma + ",";
                            break;
                        }
                    }
                } else {
                    //设备第一次开启App,设置默认显示几条数据,5条
                    ni = par;

                    maxShowClass += 1;
                    if (maxShowClass > maxKeepClass) {
                        if (nb.nature == 2) {
                            ni = StorageUtils.getInstance().newsClassHideCounty;
                        } else {
                            ni = StorageUtils.getInstance().newsClassHide;
                        }
                    } else {
                        value += nb.bianma + ",";
                    }
                }

                // Every nature 1 category overwrites first, so the last one met wins.
                if (nb.nature == 1) {
                    first = nb.bianma;
                }


                FLog.i(nb.biaoti);
                //设置下级分类
                NewsClassItem item = new NewsClassItem();
                // Each node keeps its bean and a link to the root it was put under. The recursion
                // then hangs that category's children beneath it, whether the category is shown or
                // hidden.
                item.ib = nb;
                item.par = ni;
                //放入父级
                ni.child.add(item);
                //下级分类
                disposeNewsClassDataSetShow(item);
            }

            FLog.i(value);
            // The key is written only when the first-run branch ran, with the codes shown by
            // default; with a saved list it is left unchanged.
            if (maxShowClass > 0) {
                spUtils.setValue(Constants.KEY_NEWSCLASS_SHOW + appDataItemBean.appid + appDataItemBean.uid, value);
            }

            // Sorting comes after building because it only rearranges the shown root's direct
            // children.
            disposeNewsClassDataSort();
        } else {
            // Children are found by scanning the whole list for a fuuid equal to the parent's
            // bianma, so each node costs one full pass. The links must form a tree, because a
            // cycle would recurse until the stack overflows.
            for (int i = 0; i < StorageUtils.getInstance().newsClassBean.gaojianfenlei.size(); i++) {
                NewsClassItemBean nb = StorageUtils.getInstance().newsClassBean.gaojianfenlei.get(i);
                if (nb.nature == 1) {
                    first = nb.bianma;
                }

                if (nb.fuuid != null && nb.fuuid.equals(par.ib.bianma)) {
                    //设置下级分类
                    NewsClassItem item = new NewsClassItem();
                    item.ib = nb;
                    item.par = par;
                    //放入父级
                    par.child.add(item);
                    //下级分类
                    disposeNewsClassDataSetShow(item);
                }
            }
        }
    }

    /**
     * 按配置顺序排列显示的分类
     */
    private void disposeNewsClassDataSort() {
        // Puts the shown tabs into saved-list order with at most one swap per saved code. For
        // position i it finds the tab whose bianma equals code i, and if that tab sits later, at
        // j, it swaps positions i and j. With tabs [b, a, c] and the saved list ",a,b,c,", i=0
        // finds a at 1 and gives [a, b, c]; i=1 and i=2 find b and c already in place.
        FLog.i("disposeNewsClassDataSort");


        childlength = 0;

        //获取配置
        SPUtils spUtils = new SPUtils(this.getActivity());
        String newsclasslist = spUtils.getValue(Constants.KEY_NEWSCLASS_SHOW + appDataItemBean.appid + appDataItemBean.uid, ",");
        // Drops the leading comma. Both the default and the value built in
        // disposeNewsClassDataSetShow start with one.
        newsclasslist = newsclasslist.substring(1);
        FLog.i(newsclasslist);
        String[] newsclasslists = newsclasslist.split(",");

        for (int i = 0; i < newsclasslists.length; i++) {
            //取出分类
            for (int j = 0; j < StorageUtils.getInstance().newsClassShow.child.size(); j++) {
                NewsClassItem nb = StorageUtils.getInstance().newsClassShow.child.get(j);
                if (nb.ib.bianma.equals(newsclasslists[i])) {
                    if (i < j) {
                        NewsClassItem itemtag = StorageUtils.getInstance().newsClassShow.child.get(i);
                        StorageUtils.getInstance().newsClassShow.child.set(i, nb);
                        StorageUtils.getInstance().newsClassShow.child.set(j, itemtag);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 递归获取分类数据
     */
    private void disposeNewsClassData(NewsClassItem par) {
        //递归从父级获取子级
        childlength = 0;
        // Builds the full tree from this fragment's own newsClassBean field, not the shared
        // StorageUtils bean. Every category with a null or empty fuuid is top level, and a node's
        // children are the categories whose fuuid equals its bianma, kept in list order.
        if (par.ib == null) {
            for (int i = 0; i < newsClassBean.gaojianfenlei.size(); i++) {
                NewsClassItemBean nb = newsClassBean.gaojianfenlei.get(i);
                if (nb.nature == 1) {
                    first = nb.bianma;
                }
                if (nb.fuuid == null || nb.fuuid.equals("")) {
                    //设置下级分类
                    NewsClassItem item = new NewsClassItem();
                    item.ib = nb;
                    item.par = par;
                    //放入父级
                    par.child.add(item);
                    //下级分类
                    disposeNewsClassData(item);
                }
            }
        } else {
            for (int i = 0; i < newsClassBean.gaojianfenlei.size(); i++) {
                NewsClassItemBean nb = newsClassBean.gaojianfenlei.get(i);
                if (nb.nature == 1) {
                    first = nb.bianma;
                }
                if (nb.fuuid != null && nb.fuuid.equals(par.ib.bianma)) {
                    //设置下级分类
                    NewsClassItem item = new NewsClassItem();
                    item.ib = nb;
                    item.par = par;
                    FLog.i(item.ib.biaoti);
                    //放入父级
                    par.child.add(item);
                    //下级分类
                    disposeNewsClassData(item);
                }
            }
        }
    }

    /**
     * Builds the same tree as disposeNewsClassData, except that each non-root node gets a copy of
     * itself as its first child, hence childlength 1. A with children B and C gets [A', B, C],
     * three entries, which is above 1, so tapping A opens the sub-category list. A leaf D gets
     * only [D'] and opens nothing.
     */
    private void disposeNewsClassData2(NewsClassItem par) {
        //递归从父级获取子级,每级先放入自身
        childlength = 1;
        NewsClassItemBean nb;
        NewsClassItem item;
        if (par.ib == null) {
            for (int i = 0; i < newsClassBean.gaojianfenlei.size(); i++) {
                nb = newsClassBean.gaojianfenlei.get(i);
                if (nb.fuuid == null || nb.fuuid.equals("")) {
                    //设置下级分类
                    item = new NewsClassItem();
                    item.ib = nb;
                    item.par = par;
                    //放入父级
                    par.child.add(item);
                    //下级分类
                    disposeNewsClassData2(item);
                }
            }
        } else {
            //自身
            {
                //设置下级分类
                item = new NewsClassItem();
                // The copy shares the node's bean, and its parent link points back to that node.
                // It is not recursed into, so it has no children.
                item.ib = par.ib;
                item.par = par;
                //放入父级
                par.child.add(item);
            }

            for (int i = 0; i < newsClassBean.gaojianfenlei.size(); i++) {
                nb = newsClassBean.gaojianfenlei.get(i);
                if (nb.fuuid != null && nb.fuuid.equals(par.ib.bianma)) {
                    //设置下级分类
                    item = new NewsClassItem();
                    item.ib = nb;
                    item.par = par;
                    //放入父级
                    par.child.add(item);
                    //下级分类
                    disposeNewsClassData2(item);
                }
            }
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_newsclass;
    }

    /**
     * Shows the children of item as tabs. item.current holds the selected index and item.last the
     * previous one, and both are stored on the node itself.
     */
    class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.MyViewHolder> {

        public NewsClassItem item = null;
        public NewsClassItem currentItem = null;

        public void setItem(NewsClassItem item) {
            this.item = item;
        }

        public ClassAdapter() {
            this(null);
        }

        public ClassAdapter(NewsClassItem item) {
            setItem(item);
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView txtTitle = null;
            public View viewClassSelect = null;

            public MyViewHolder(View view) {
                super(view);
                txtTitle = view.findViewById(R.id.txtTitle);
                viewClassSelect = view.findViewById(R.id.viewClassSelect);
            }
        }

        private OnItemClickLitener mOnItemClickLitener;

        /**
         * 设置RecyclerView的点击接口
         */
        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public int getItemCount() {
            // Fails if no item was set; the handler calls setItem before setAdapter.
            return item.child.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int pos) {
            final NewsClassItem ib = item.child.get(pos);
            //设置背景
            if (item.current != pos) {
                String color = Tools.getAppItem(getActivity()).color;
                int colori = 0;
                if (color.equals("")) {
                    colori = getActivity().getResources().getColor(R.color.main_color);
                } else {
                    colori = Color.parseColor(color);
                }

                holder.viewClassSelect.setBackgroundColor(colori);
            } else {
                holder.viewClassSelect.setBackgroundResource(R.color.colorBackground);
            }

            holder.txtTitle.setText(ib.ib.biaoti);

            // 如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                // The click listener is attached only if a callback was set before the row was
                // bound, and it uses the index from that bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //设置分类被选择
                        item.last = item.current;
                        item.current = pos;
                        //清除上一次选择
                        mClassAdapter.notifyItemChanged(item.last);
                        //设置当前选择
                        mClassAdapter.notifyItemChanged(item.current);
                        //设置监听器回调主界面
                        mOnItemClickLitener.onItemClick(holder.itemView, ib, pos);
                    }
                });
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            MyViewHolder holder = new MyViewHolder(mLayoutInflater.inflate(R.layout.fragment_newsclass_rclv_item, parent, false));
            return holder;
        }
    }

    /**
     * 显示子分类
     */
    public void showFragment(boolean show) {
        // Uses the child fragment's own fragment manager, so mNewsClassChildFragment must be
        // assigned and added before this runs. commit is asynchronous, so the change appears once
        // the transaction executes.
        FragmentTransaction transaction = mNewsClassChildFragment.getFragmentManager().beginTransaction();
        if (show) {
            transaction.show(mNewsClassChildFragment);
        } else {
            transaction.hide(mNewsClassChildFragment);
        }
        transaction.commit();
    }

    /**
     * RecyclerView的点击监听接口
     */
    public interface OnItemClickLitener {
        void onItemLongClick(View view, NewsClassItem item, int pos);

        /**
         * Receives the tapped node, not its bean, together with its index among the shown
         * children.
         */
        void onItemClick(View view, NewsClassItem item, int pos);
    }
}
