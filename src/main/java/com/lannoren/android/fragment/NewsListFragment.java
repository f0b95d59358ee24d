/*
 * Shows one news class as a RecyclerView list with an optional auto-advancing carousel header,
 * fetching both over HTTP on worker threads and handing the results to the main thread through
 * mHandler. load() records the class, starts LoadFlashViewTast and resets paging so that
 * LoadClassTast fetches page 1; scrolling to the last row fetches the next page. The tasks fill
 * the fragment's lstListItem and lstFlashViewItem, and the handler copies them into NewsAdapter,
 * which picks a view holder for each row from the item's leixing. The isload flag is raised by a
 * load or page request and cleared only by HANDLER_LIST_SHOW, so overlapping requests are dropped
 * until then.
 */
package com.lannoren.android.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lannoren.android.R;
import com.lannoren.android.activity.AppListActivity;
import com.lannoren.android.activity.AppZhuantiActivity;
import com.lannoren.android.activity.VideoWebViewNewsActivity;
import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.bean.FlashViewBean;
import com.lannoren.android.bean.FlashViewItemBean;
import com.lannoren.android.bean.NewsBean;
import com.lannoren.android.bean.NewsClassItemBean;
import com.lannoren.android.bean.NewsItemBean;
import com.lannoren.android.bean.OtherClassBean;
import com.lannoren.android.bean.OtherClassItemBean;
import com.lannoren.android.bean.XianXingItemBean;
import com.lannoren.android.listener.OnSelectValueListener;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.StorageUtils;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.utils.URLs;
import com.lannoren.android.widget.MyBaseFragment;
import com.lannoren.android.widget.RecycleViewDivider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import zf.tools.toolslibrary.cache.SoftReferenceCache;
import zf.tools.toolslibrary.connection.HttpConnection;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.json.FStream;
import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.utils.ToolsUtils;

/**
 * 新闻列表片段
 */
public class NewsListFragment extends MyBaseFragment {
    /**
     * ####################################################自动执行FlashView单元开停时间间隔（毫秒）
     */
    public final static long FV_SLEEPTIME = 5000;

    /**
     * A single formatter shared by every row holder for posttime, in the pattern year-month-day
     * hour:minute; it is used from bind calls, which run on the main thread.
     */
    public final static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * 处理标识：列表显示
     */
    public final static int HANDLER_LIST_SHOW = 101;
    /**
     * 处理标识：通知列表更新
     */
    public final static int HANDLER_LIST_NOTIFY = 102;

    /**
     * 处理标识：FlashView可见性为GONE
     */
    public final static int HANDLER_FLASHVIEW_VISIBLE_FALSE = 201;
    /**
     * 处理标识：FlashView可见性为VISIBLE
     */
    public final static int HANDLER_FLASHVIEW_VIEW = 202;

    /**
     * 缓存
     */
    public SoftReferenceCache mSoftReferenceCache = null;

    /**
     * 焦点类目
     */
    private NewsClassItemBean newsClassItemBean = null;

    /**
     * 分页：页码
     */
    private int pagingcount = 0;

    /**
     * Static, so the data is shared by every instance of this fragment in the process;
     * loadXianXingData fills it on page 1 while it is still empty, and AppXianXingViewHolder reads
     * it on each bind.
     */
    private static ArrayList<XianXingItemBean> lstXianXing = new ArrayList();

    /**
     * 是否正在加载
     */
    public boolean isload = false;
    /**
     * 是否正在加载FlashView
     */
    public boolean isloadflashview = false;

    /**
     * 选择值监听器
     */
    public OnSelectValueListener onTouchListener = null;
    /**
     * 是否滚动到顶部
     */
    private boolean isGotoTop = false;
    /**
     * 新闻列类目表项集合
     */
    private ArrayList<NewsItem> lstListItem = new ArrayList<NewsItem>();

    /**
     * FlashView集合
     */
    private ArrayList<FlashViewItem> lstFlashViewItem = new ArrayList<FlashViewItem>();

    /**
     * Pull-to-refresh container; its spinner is turned on when a load or next-page request starts
     * and turned off by HANDLER_LIST_SHOW.
     */
    private SwipeRefreshLayout srlRefresh = null;
    /**
     * rclvNewsList
     */
    private RecyclerView rclvNewsList = null;
    /**
     * 滚动值(用于RecyclerView加载更多)
     */
    private int lastVisibleItem = -1;

    /**
     * Created in setEvent; the scroll listener asks it for the last visible position, so it must
     * exist before the list can scroll.
     */
    private LinearLayoutManager mLayoutManager = null;

    /**
     * 新闻列表Adapter
     */
    private NewsAdapter mNewsAdapter = null;

    /**
     * App settings read in init; its url is the base of every request the load tasks make, and its
     * title and color shape the carousel header.
     */
    private AppDataItemBean appDataItemBean = null;

    /**
     * 轮播图数量
     */
    public int fvCount = 3;

    /**
     * 列表项点击监听
     */
    protected OnItemClickLitener mOnItemClickLitener = new OnItemClickLitener() {
        // Holders pass positions with the carousel header already subtracted, so position indexes
        // lstNews directly; with a carousel shown, adapter row 3 arrives as 2.
        @Override
        public void onItemClick(View view, int position, int type) {
            // lstNews is the adapter's own copy, so the index matches the row the user saw even
            // while the worker thread appends to lstListItem.
            NewsItem item = mNewsAdapter.lstNews.get(position);
            // Items whose biaoti gives a Tools.getTitleCMD result containing NotClick ignore taps.
            if (Tools.getTitleCMD(item.ib.biaoti).contains("NotClick")) {
                return;
            }
            // App list and app zhuanti rows open their own screens, keyed by shipindizhi instead
            // of biaoma; every other leixing goes to VideoWebViewNewsActivity, which also gets the
            // type, wailian and the video orientation.
            if (item.ib.leixing.equals(Constants.VALUE_NEWSTYPE_APPLIST)) {
                Intent intent = new Intent(getActivity(), AppListActivity.class);
                intent.putExtra(Constants.KEY_BIANMA, item.ib.shipindizhi);
                intent.putExtra(Constants.KEY_TITLE, item.ib.biaoti);
                getActivity().startActivity(intent);
            } else if (item.ib.leixing.equals(Constants.VALUE_NEWSTYPE_APPZHUANTI)) {
                Intent intent = new Intent(getActivity(), AppZhuantiActivity.class);
                intent.putExtra(Constants.KEY_BIANMA, item.ib.shipindizhi);
                intent.putExtra(Constants.KEY_TITLE, item.ib.biaoti);
                getActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), VideoWebViewNewsActivity.class);
                intent.putExtra(Constants.KEY_BIANMA, item.ib.biaoma);
                intent.putExtra(Constants.KEY_TITLE, item.ib.biaoti);
                intent.putExtra(Constants.KEY_TYPE, item.ib.leixing);
                intent.putExtra(Constants.KEY_WAILIAN, item.ib.wailian);
                intent.putExtra(Constants.KEY_VIDEO_ORIENTATION, item.ib.videoorientation);
                getActivity().startActivity(intent);
            }
        }

        // Long presses are accepted and ignored.
        @Override
        public void onItemLongClick(View view, int position, int type) {
        }
    };

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_newslist;
    }

    /**
     * Gets the image cache and the app settings, finds the two views and creates the handler; an
     * InstantiationException or IllegalAccessException from SoftReferenceCache.getInstance is only
     * printed, which leaves mSoftReferenceCache null.
     */
    @Override
    public void init(View view, Bundle savedInstanceState) {
        try {
            mSoftReferenceCache = SoftReferenceCache.getInstance(Constants.KEY_CACHE_IMAGE);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        appDataItemBean = Tools.getAppItem(getActivity());

        //views
        srlRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srlRefresh);
        rclvNewsList = (RecyclerView) view.findViewById(R.id.rclvNewsList);

        // The handler must exist before any load starts, because both load tasks post their
        // results to mHandler.
        initHandler();
    }

    /**
     * 初始化FlashView
     */
    public void initFlashView() {

    }

    /**
     * Colours the refresh spinner with main_schemecolors1.
     */
    @Override
    public void setValue() {
        srlRefresh.setColorSchemeColors(getResources().getColor(R.color.main_schemecolors1));
    }

    @Override
    public void setEvent() {
        // A pull always reloads the current class with isrefresh true, which skips the same-class
        // check in load but not the isload guard, so a pull made while a load is running is
        // dropped and the spinner waits for that load's HANDLER_LIST_SHOW.
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onTouchListener != null) {
                    onTouchListener.onSelect("", 0);
                }
                //下拉刷新让它重复重载
                load(newsClassItemBean, true);
            }
        });
        // Moves the spinner's resting position down by 24 dp converted to pixels; on a display
        // with density 3 that is 72 px.
        srlRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        rclvNewsList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll so the idle-state check below compares against the
                // position reached when scrolling stopped.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next page when scrolling stops with the last row visible, header
                // included in the count, and no load is in flight. Each trigger advances
                // pagingcount by one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == mNewsAdapter.getItemCount() && !isload) {
                    // Raised before the request so that further idle events at the bottom do
                    // nothing until HANDLER_LIST_SHOW clears it.
                    isload = true;
                    srlRefresh.setRefreshing(true);
                    if (onTouchListener != null) {
                        onTouchListener.onSelect("", 0);
                    }
                    //加载下一页
                    loadClass();
                }
            }
        });

        // Row content does not change the RecyclerView's own size, which lets it skip measuring
        // itself again when the data changes.
        rclvNewsList.setHasFixedSize(true);

        //布局样式
        mLayoutManager = new LinearLayoutManager(getActivity());
        rclvNewsList.setLayoutManager(mLayoutManager);

        rclvNewsList.setItemAnimator(new DefaultItemAnimator());//设置动画 (flicker闪一下)

        //分割线
        rclvNewsList.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL,
                R.drawable.bg_divider));

        //#######适配器
        mNewsAdapter = new NewsAdapter(this);
        // The adapter starts with empty news and carousel lists, so the list stays blank until the
        // first HANDLER_LIST_SHOW or carousel message arrives.
        rclvNewsList.setAdapter(mNewsAdapter);

        // The spinner shows from the start and stays on until the first page's HANDLER_LIST_SHOW.
        srlRefresh.setRefreshing(true);
    }

    /**
     * Does nothing; requests are started by load, by pull-to-refresh and by reaching the end of
     * the list.
     */
    @Override
    public void loadData() {

    }

    /**
     * The no-argument Handler binds to the Looper of the thread running init; its messages are the
     * only place where the adapter's data is replaced after background work and where isload is
     * cleared.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case HANDLER_LIST_SHOW:
                        // setItem copies lstListItem, so the worker thread can keep appending to
                        // it without changing what the adapter shows until the next
                        // HANDLER_LIST_SHOW; null for the carousel leaves the adapter's carousel
                        // list unchanged.
                        mNewsAdapter.setItem(lstListItem, null);
                        mNewsAdapter.notifyDataSetChanged();

                        srlRefresh.setRefreshing(false);
                        // Clearing the flag here ends both a full load and a next-page request,
                        // whether the task succeeded or failed.
                        isload = false;
                        break;
                    case HANDLER_LIST_NOTIFY:
                        // notifyItemChanged takes an adapter position, so arg1 has to count the
                        // carousel header row when one is shown.
                        int position = msg.arg1;
                        mNewsAdapter.notifyItemChanged(position);
                        break;
                    // Both outcomes do the same work: copy lstFlashViewItem into the adapter and
                    // redraw; an empty list makes getItemCount drop the header row and
                    // getItemViewType stop offsetting positions.
                    case HANDLER_FLASHVIEW_VISIBLE_FALSE:
                    case HANDLER_FLASHVIEW_VIEW:
                        mNewsAdapter.setItem(null, lstFlashViewItem);
                        mNewsAdapter.notifyDataSetChanged();
                        break;
                }

                super.handleMessage(msg);
            }
        };
    }

    /**
     * 加载（重复点击不会加载）
     *
     * @param ncib
     */
    public void load(NewsClassItemBean ncib) {
        // Passing false means picking the class that is already shown does nothing.
        load(ncib, false);
    }

    /**
     * 加载
     *
     * @param ncib
     */
    public void load(NewsClassItemBean ncib, boolean isrefresh) {
        // ncib is dereferenced before any check, so callers must pass a non-null class.
        FLog.i("加载分类编码：" + ncib.bianma);
        // A load or next-page request in progress wins; this call is dropped, not queued.
        if (isload) {
            return;
        }
        if (!isrefresh) {
            if (this.newsClassItemBean != null && this.newsClassItemBean.bianma.equals(ncib.bianma)) {
                return;
            }
        }

        // Both flags go up before the threads start; isload comes down again in HANDLER_LIST_SHOW.
        isload = true;
        isloadflashview = true;
        // Stops the running carousel chain: once auto is false, FlashViewRun.run neither advances
        // the pager nor reposts itself.
        if (NewsAdapter.taskFlashView != null)
            NewsAdapter.taskFlashView.auto = false;
        // Set before the threads start because both tasks read newsClassItemBean when they run,
        // not when they are created.
        this.newsClassItemBean = ncib;
        //#######加载幻灯
        new Thread(new LoadFlashViewTast()).start();
        //###########加载列表
        isGotoTop = true;
        loadClass(ncib);
    }

    /**
     * 加载分类
     *
     * @param ncib
     */
    private void loadClass(NewsClassItemBean ncib) {
        // The counter goes back to 0 so the pre-increment in loadClass() asks for page 1; the list
        // is emptied and scrolled to the top before the fetch begins.
        pagingcount = 0;
        lstListItem.clear();
        rclvNewsList.scrollToPosition(0);
        loadClass();
    }

    /**
     * 加载分类
     */
    private void loadClass() {
        // Advanced before the thread starts, and LoadClassTast reads it when it runs; after two
        // pages it is 2 and this call fetches page 3. A failed fetch steps it back by one.
        pagingcount++;
        new Thread(new LoadClassTast()).start();
    }

    /**
     * 列表表项类
     */
    class NewsItem {
        ///内容表项
        public NewsItemBean ib = null;

        /**
         * Set once a GIF tupian has been handed to the row's WebView; from then on binds of this
         * item skip Tools.loadImage for it.
         */
        public boolean isLoadImage = false;

        public NewsItem() {

        }
    }

    /**
     * One carousel entry, either from the class's own carousel or converted from another class by
     * loadOtherClassLunbo.
     */
    class FlashViewItem {
        public FlashViewItemBean ib = null;

        public FlashViewItem() {

        }
    }

    //####################################################################################################
    //############################################### Adapter			#####################################
    //####################################################################################################

    static class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Static, so one carousel timer is shared across all adapters; load() and each carousel
         * bind switch its auto off before a new one replaces it.
         */
        public static FlashViewViewHolder.FlashViewRun taskFlashView = null;

        /**
         * Needed by the holders for inflating and by getItemViewType, which reads
         * mFragment.newsClassItemBean; the two-list constructor leaves it null.
         */
        protected NewsListFragment mFragment = null;

        public NewsAdapter(NewsListFragment mFragment) {
            this(mFragment, null, null);
        }

        public NewsAdapter(ArrayList<NewsItem> lstNews, ArrayList<FlashViewItem> lstFlashView) {
            this(null, lstNews, lstFlashView);
        }

        /**
         * A null fragment keeps the field's null default, and null lists keep the empty default
         * lists.
         */
        public NewsAdapter(NewsListFragment mFragment, ArrayList<NewsItem> lstNews, ArrayList<FlashViewItem> lstFlashView) {
            if (mFragment != null) this.mFragment = mFragment;
            setItem(lstNews, lstFlashView);
        }

        /**
         * Each non-null argument replaces the matching list with a shallow copy, so later adds and
         * removes on the caller's list do not reach the adapter while the items themselves are
         * shared. A null argument leaves that list as it is, which lets the handler update news
         * and carousel separately.
         */
        public void setItem(ArrayList<NewsItem> lstNews, ArrayList<FlashViewItem> lstFlashView) {
            if (lstNews != null) this.lstNews = (ArrayList<NewsItem>) lstNews.clone();
            if (lstFlashView != null)
                this.lstFlashView = (ArrayList<FlashViewItem>) lstFlashView.clone();
        }

        /**
         * Rows in display order, without the carousel header.
         */
        public ArrayList<NewsItem> lstNews = new ArrayList<NewsItem>();

        /**
         * FlashView集合
         */
        public ArrayList<FlashViewItem> lstFlashView = new ArrayList<FlashViewItem>();

        /**
         * With a carousel, position 0 is the header and row n reads lstNews[n-1]; without one,
         * positions map straight through. The checks run in order and the first match wins: exact
         * image type, video types (VALUE_NEWSTYPE_VIDEO also matches as a substring), big image,
         * the three app list types, the xianxing type, and otherwise normal.
         */
        @Override
        public int getItemViewType(int position) {
            if (lstFlashView.size() > 0) {
                if (position == 0) return FlashViewViewHolder.TYPE_0;

                // Because the image and video checks come first, items of those types keep their
                // layouts even in VALUE_SPECIAL_CLASS; every other item in that class becomes a
                // big-image row.
                if (lstNews.get(position - 1).ib.leixing.equals(Constants.VALUE_NEWSTYPE_IMAGE))
                    return ImageViewHolder.TYPE_2;
                else if (lstNews.get(position - 1).ib.leixing.contains(Constants.VALUE_NEWSTYPE_VIDEO)
                        || lstNews.get(position - 1).ib.leixing.equals(Constants.VALUE_NEWSTYPE_VIDEO)
                        || lstNews.get(position - 1).ib.leixing.equals(Constants.VALUE_NEWSTYPE_LIVE)
                        || lstNews.get(position - 1).ib.leixing.equals(Constants.VALUE_NEWSTYPE_TSVIDEO))
                    return VideoViewHolder.TYPE_3;
                else if (mFragment.newsClassItemBean.bianma.equals(Constants.VALUE_SPECIAL_CLASS) || lstNews.get(position - 1).ib.leixing.contains(Constants.VALUE_NEWSTYPE_IMAGE_BIG))
                    return BigImageViewHolder.TYPE_4;
                    //applist
                else if (lstNews.get(position - 1).ib.leixing.equals(Constants.VALUE_NEWSTYPE_APPLIST)
                        || lstNews.get(position - 1).ib.leixing.equals(Constants.VALUE_NEWSTYPE_APPZHUANTI)
                        || lstNews.get(position - 1).ib.leixing.equals(Constants.VALUE_NEWSTYPE_APPZHUANTIWAILIAN))
                    return AppListViewHolder.TYPE_5;
                else if (lstNews.get(position - 1).ib.leixing.equals(Constants.VALUE_NEWSTYPE_APPXIANXING))
                    return AppXianXingViewHolder.TYPE_7;
                else
                    return NormalViewHolder.TYPE_1;
            } else {
                // The same chain as the branch above without the header offset; the two branches
                // have to be changed together when a type is added.
                if (lstNews.get(position).ib.leixing.equals(Constants.VALUE_NEWSTYPE_IMAGE))
                    return ImageViewHolder.TYPE_2;
                else if (lstNews.get(position).ib.leixing.contains(Constants.VALUE_NEWSTYPE_VIDEO)
                        || lstNews.get(position).ib.leixing.equals(Constants.VALUE_NEWSTYPE_VIDEO)
                        || lstNews.get(position).ib.leixing.equals(Constants.VALUE_NEWSTYPE_LIVE)
                        || lstNews.get(position).ib.leixing.equals(Constants.VALUE_NEWSTYPE_TSVIDEO))
                    return VideoViewHolder.TYPE_3;
                else if (mFragment.newsClassItemBean.bianma.equals(Constants.VALUE_SPECIAL_CLASS) || lstNews.get(position).ib.leixing.contains(Constants.VALUE_NEWSTYPE_IMAGE_BIG))
                    return BigImageViewHolder.TYPE_4;
                    //applist
                else if (lstNews.get(position).ib.leixing.equals(Constants.VALUE_NEWSTYPE_APPLIST)
                        || lstNews.get(position).ib.leixing.equals(Constants.VALUE_NEWSTYPE_APPZHUANTI)
                        || lstNews.get(position).ib.leixing.equals(Constants.VALUE_NEWSTYPE_APPZHUANTIWAILIAN))
                    return AppListViewHolder.TYPE_5;
                else if (lstNews.get(position).ib.leixing.equals(Constants.VALUE_NEWSTYPE_APPXIANXING))
                    return AppXianXingViewHolder.TYPE_7;
                else
                    return NormalViewHolder.TYPE_1;
            }
        }

        /**
         * For 10 news items and a non-empty carousel the count is 11; with no carousel it is 10.
         */
        @Override
        public int getItemCount() {
            int i = lstNews.size();

            if (lstFlashView.size() > 0) {
                i++;
            }

            return i;
        }

        /**
         * The raw adapter position is passed on unchanged, and each news-row holder subtracts the
         * header itself.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            IViewHolderDespose vhd = (IViewHolderDespose) viewHolder;
            vhd.setData(this, position);
        }

        /**
         * Maps each view type from getItemViewType to its layout and holder; any type not listed
         * falls through to the normal layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == VideoViewHolder.TYPE_3) {
                return new VideoViewHolder(mFragment.mLayoutInflater.inflate(R.layout.fragment_newslist_rclv_item_video, viewGroup, false), mFragment);
            } else if (viewType == BigImageViewHolder.TYPE_4) {
                return new BigImageViewHolder(mFragment.mLayoutInflater.inflate(R.layout.fragment_newslist_rclv_item_image_big, viewGroup, false), mFragment);
            } else if (viewType == FlashViewViewHolder.TYPE_0) {
                return new FlashViewViewHolder(mFragment.mLayoutInflater.inflate(R.layout.fragment_flashview, viewGroup, false), mFragment);
            } else if (viewType == ImageViewHolder.TYPE_2) {
                return new ImageViewHolder(mFragment.mLayoutInflater.inflate(R.layout.fragment_newslist_rclv_item_images, viewGroup, false), mFragment);
            } else if (viewType == AppListViewHolder.TYPE_5) {
                return new AppListViewHolder(mFragment.mLayoutInflater.inflate(R.layout.fragment_newslist_rclv_item_applist, viewGroup, false), mFragment);
            } else if (viewType == AppXianXingViewHolder.TYPE_7) {
                return new AppXianXingViewHolder(mFragment.mLayoutInflater.inflate(R.layout.fragment_newslist_rclv_item_appxianxing, viewGroup, false), mFragment);
            } else {
                return new NormalViewHolder(mFragment.mLayoutInflater.inflate(R.layout.fragment_newslist_rclv_item_normal, viewGroup, false), mFragment);
            }
        }


        //#######################################ViewHoles

        /**
         * 类型1ViewHolder
         */
        public static class NormalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IViewHolderDespose {
            /**
             * 普通样式
             */
            public static final int TYPE_1 = 1;

            protected NewsListFragment mFragment = null;

            /**
             * A tap anywhere on the row goes to onClick, which forwards the stored data position
             * to the fragment's listener.
             */
            public NormalViewHolder(View itemView, NewsListFragment mFragment) {
                super(itemView);
                this.mFragment = mFragment;
                initView(itemView);
                itemView.setOnClickListener(this);
            }

            private ImageView imgICO = null;
            /**
             * Used for GIF thumbnails, which are shown through a page on the app server while
             * imgICO is hidden; initView enables JavaScript and turns caching off for it.
             */
            private WebView webvICO = null;
            private TextView txtChildClass = null;
            private TextView txtTitle = null;
            private TextView txtPinglunliang = null;
            private TextView txtYueduliang = null;
            private TextView txtPosttime = null;
            /**
             * Topping label, shown only for items with isTopping set, such as the extras merged by
             * loadOtherClassList.
             */
            private TextView txtZhiding = null;

            public void initView(View view) {
                imgICO = (ImageView) view.findViewById(R.id.imgICO);

                webvICO = (WebView) view.findViewById(R.id.webvICO);
                WebSettings settings = webvICO.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDefaultTextEncodingName("utf-8");
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

                txtChildClass = (TextView) view.findViewById(R.id.txtChildClass);
                txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                txtPinglunliang = (TextView) view.findViewById(R.id.txtPinglunliang);
                txtYueduliang = (TextView) view.findViewById(R.id.txtYueduliang);
                txtPosttime = (TextView) view.findViewById(R.id.txtPosttime);

                //置顶
                txtZhiding = (TextView) view.findViewById(R.id.txtZhiding);

            }

            /**
             * Index into lstNews of the bound item, stored after subtracting the header and kept
             * for onClick.
             */
            public int position = 0;
            public int type = 1;

            /**
             * tupian values are treated as paths ending in '|': one ending in .gif| goes to the
             * WebView, and any other non-empty value goes to imgICO with its last character cut
             * off, so "a/b.jpg|" loads "a/b.jpg".
             */
            @Override
            public void setData(NewsAdapter adapter, int position) {
                // Turns the adapter position into a lstNews index; with the header present,
                // adapter position 1 is lstNews[0].
                if (adapter.lstFlashView.size() > 0) position = position - 1;

                this.position = position;
                NewsItem item = adapter.lstNews.get(position);

                if (item.ib.tupian.equals("")) {
                    imgICO.setVisibility(View.GONE);
                    webvICO.setVisibility(View.GONE);
                } else {
                    // split drops the trailing empty part, so "x.gif|" gives one element and [0]
                    // is "x.gif"; that path becomes the imagepath query value of loadgif.html on
                    // the app url.
                    if (item.ib.tupian.endsWith(".gif|")) {
                        FLog.i("GIF图片：" + item.ib.tupian.split("\\|").length);
                        imgICO.setVisibility(View.GONE);
                        webvICO.setVisibility(View.VISIBLE);
                        webvICO.loadUrl(StorageUtils.getInstance().appDataItemBean.url + "/loadgif.html?imagepath=" + item.ib.tupian.split("\\|")[0]);
                        // Marks the item so later binds of it skip Tools.loadImage and leave the
                        // GIF to the WebView.
                        item.isLoadImage = true;
                    } else {
                        imgICO.setTag(item.ib.tupian);
                        imgICO.setVisibility(View.VISIBLE);
                        webvICO.setVisibility(View.GONE);
                    }
                }

                // Loads from tupian when it is present, and from webtupian only when tupian is
                // empty; neither runs for an item whose GIF went to the WebView.
                if (!item.ib.tupian.equals("") && !item.isLoadImage) {
                    Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, item.ib.tupian.substring(0, item.ib.tupian.length() - 1), imgICO);
                } else {
                    if (!item.ib.webtupian.equals("") && !item.isLoadImage) {
                        Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, item.ib.webtupian.substring(0, item.ib.webtupian.length() - 1), imgICO);
                    }
                }

                //标题前端显示分类名
                String biaotiStr = "";
                // Each entry of VALUE_NOVIEWCLASSNAME equal to fenleibianma prepends
                // fenleimingcheng in brackets inside a coloured font tag; a code listed twice
                // would add the prefix twice.
                for (int i = 0; i < Constants.VALUE_NOVIEWCLASSNAME.length; i++) {
                    if (Constants.VALUE_NOVIEWCLASSNAME[i].equals(item.ib.fenleibianma))
                        biaotiStr = biaotiStr + "<font color=\"#df2b26\">[" + item.ib.fenleimingcheng + "]</font>";
                }

                biaotiStr = biaotiStr + item.ib.biaoti;

                // The whole string, biaoti included, is parsed as HTML, so markup in a title is
                // rendered rather than shown as text.
                txtTitle.setText(Html.fromHtml(biaotiStr));
                txtPinglunliang.setText("" + item.ib.pinglunliang);
                txtYueduliang.setText("" + item.ib.yueduliang);
                txtPosttime.setText(sdf.format(item.ib.posttime));
                txtChildClass.setText("");

                // An empty app colour falls back to main_color, as the carousel does.
                String colorStr = StorageUtils.getInstance().appDataItemBean.color;
                // Color.parseColor throws IllegalArgumentException for a non-empty value it cannot
                // parse.
                txtZhiding.setTextColor(colorStr.equals("") ? txtZhiding.getResources().getColor(R.color.main_color)
                        : Color.parseColor(colorStr));
                if (item.ib.isTopping) {
                    txtZhiding.setVisibility(View.VISIBLE);
                } else {
                    txtZhiding.setVisibility(View.GONE);
                }
            }

            /**
             * Forwards the lstNews index stored at bind time, not the adapter position, together
             * with this holder's type.
             */
            @Override
            public void onClick(View v) {
                if (mFragment.mOnItemClickLitener != null) {
                    mFragment.mOnItemClickLitener.onItemClick(v, position, type);
                }
            }
        }

        /**
         * Header row holding the carousel ViewPager, the slide title and a current/total counter;
         * setData rebuilds the pages and restarts the auto-advance timer on each bind.
         */
        static class FlashViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IViewHolderDespose {
            /**
             * FlashView样式
             */
            public static final int TYPE_0 = 0;

            protected NewsListFragment mFragment = null;

            public FlashViewViewHolder(View itemView, NewsListFragment mFragment) {
                super(itemView);
                this.mFragment = mFragment;
                initView(itemView);
            }

            public ViewPager vpFlashView = null;
            public FlashViewAdapter mFlashViewAdapter = null;
            public TextView txtFlashViewTitle = null;
            public TextView txtLocation = null;
            public TextView txtLocationCount = null;

            /**
             * Sizes the pager to the full screen width, with a height that depends on whether
             * appDataItemBean.title equals the app_name resource. Division comes before
             * multiplication, so for width 1080 the heights are 1080/19*10 = 560 and 1080/80*31 =
             * 403.
             */
            public void initView(View view) {
                vpFlashView = (ViewPager) view.findViewById(R.id.vpFlashView);
                txtFlashViewTitle = (TextView) view.findViewById(R.id.txtFlashViewTitle);

                txtLocation = (TextView) view.findViewById(R.id.txtFlashViewLocation);

                txtLocationCount = (TextView) view.findViewById(R.id.txtFlashViewLocationCount);

                float[] size = ToolsUtils.getScreenSize(mFragment.getActivity());
                ViewGroup.LayoutParams layoutParams = vpFlashView.getLayoutParams();
                layoutParams.width = (int) size[0];
                if (!mFragment.appDataItemBean.title.equals(mFragment.getActivity().getResources().getString(R.string.app_name))) {
                    layoutParams.height = layoutParams.width / 19 * 10;
                } else {
                    layoutParams.height = layoutParams.width / 80 * 31;
                }
                vpFlashView.setLayoutParams(layoutParams);

                mFlashViewAdapter = new FlashViewAdapter(mFragment.getActivity());
                vpFlashView.setAdapter(mFlashViewAdapter);

                // An empty color falls back to main_color; the filter multiplies the pager
                // background by that colour and adds nothing, which tints it.
                String colorStr = mFragment.appDataItemBean.color;
                int color = mFragment.getActivity().getResources().getColor(R.color.main_color);
                if (!colorStr.equals("")) {
                    color = Color.parseColor(colorStr);
                }
                LightingColorFilter colorFilter = new LightingColorFilter(color, Color.parseColor("#00000000"));
                vpFlashView.getBackground().setColorFilter(colorFilter);

            }

            /**
             * location is a zero-based page index; for page 0 of 3 the counter reads "1" and "/3".
             */
            public void setText(int location) {
                txtFlashViewTitle.setText(mFragment.mNewsAdapter.lstFlashView.get(location).ib.biaoti);
                txtLocation.setText("" + (location + 1));
                txtLocationCount.setText("/" + mFragment.mNewsAdapter.lstFlashView.size());
            }

            public int position = 0;
            public int type = 0;

            /**
             * Ignores position and reads the carousel from mFragment.mNewsAdapter instead of the
             * adapter argument. The old timer's auto is cleared before the static field is
             * overwritten; otherwise the old FlashViewRun would keep reposting itself with no
             * reference left that could stop it.
             */
            @Override
            public void setData(NewsAdapter adapter, int position) {
                if (taskFlashView != null) taskFlashView.auto = false;

                taskFlashView = new FlashViewRun(this.mFragment, vpFlashView);
                // The pages are rebuilt from scratch, one FlashViewItemFragment per carousel
                // entry, so a rebind keeps no slides from the previous list.
                mFlashViewAdapter.mTabs.clear();
                for (int i = 0; i < this.mFragment.mNewsAdapter.lstFlashView.size(); i++) {
                    FlashViewItem item = this.mFragment.mNewsAdapter.lstFlashView.get(i);
                    FlashViewItemFragment fvif = new FlashViewItemFragment(item.ib);
                    mFlashViewAdapter.mTabs.add(fvif);
                }

                mFlashViewAdapter.notifyDataSetChanged();

                // The page listener keeps the title and counter in step with both swipes and
                // timer-driven page changes.
                vpFlashView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        setText(position);
                    }
                });
                // Returns to the first slide and its text on every bind, since the pages were just
                // replaced.
                vpFlashView.setCurrentItem(0);
                setText(0);

                // A single slide gets no timer; with two or more, the first advance happens
                // FV_SLEEPTIME (5000 ms) after the bind.
                if (this.mFragment.mNewsAdapter.lstFlashView.size() > 1) {
                    taskFlashView.auto = true;
                    this.mFragment.mHandler.postDelayed(taskFlashView, FV_SLEEPTIME);
                }
            }

            @Override
            public void onClick(View v) {
                if (mFragment.mOnItemClickLitener != null) {
                    mFragment.mOnItemClickLitener.onItemClick(v, position, type);
                }
            }

            /**
             * A self-reposting Runnable that advances the pager by one slide every FV_SLEEPTIME on
             * mFragment.mHandler for as long as auto stays true.
             */
            static class FlashViewRun implements Runnable {

                private NewsListFragment mFragment = null;
                private ViewPager vpFlashView = null;

                public FlashViewRun(NewsListFragment mFragment, ViewPager vpFlashView) {

                    this.mFragment = mFragment;
                    this.vpFlashView = vpFlashView;
                }

                public boolean auto = false;

                @Override
                public void run() {
                    if (auto) {
                        // Reposts before advancing, so the chain continues even while the carousel
                        // list is empty; it ends only when auto turns false, after which the next
                        // run neither advances nor reposts.
                        mFragment.mHandler.postDelayed(this, FV_SLEEPTIME);
                        //#############以下为轮播操作
                        int currentItem = vpFlashView.getCurrentItem();
                        if (mFragment.mNewsAdapter.lstFlashView.size() > 0) {
                            // Wraps round with modulo: with 3 slides, page 2 moves to (2+1)%3 = 0.
                            currentItem++;
                            currentItem = currentItem % (mFragment.mNewsAdapter.lstFlashView.size());
                            vpFlashView.setCurrentItem(currentItem);
                        }
                    }
                }
            }
        }

        /**
         * 类型6ViewHolder
         */
        public static class AppZhuantiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IViewHolderDespose {
            /**
             * App专题
             */
            public static final int TYPE_6 = 6;

            protected NewsListFragment mFragment = null;

            public AppZhuantiViewHolder(View itemView, NewsListFragment mFragment) {
                super(itemView);
                this.mFragment = mFragment;
                initView(itemView);
                itemView.setOnClickListener(this);
            }

            private ImageView imgICO = null;
            private WebView webvICO = null;
            private TextView txtChildClass = null;
            private TextView txtTitle = null;
            private TextView txtPinglunliang = null;
            private TextView txtYueduliang = null;
            private TextView txtPosttime = null;

            /**
             * Sizes imgICO to the screen width with one seventh of it as height; width 1080 gives
             * 154.
             */
            public void initView(View view) {
                imgICO = (ImageView) view.findViewById(R.id.imgICO);
                float[] size = ToolsUtils.getScreenSize(mFragment.getActivity());
                ViewGroup.LayoutParams layoutParams = imgICO.getLayoutParams();
                layoutParams.width = (int) size[0];
                layoutParams.height = layoutParams.width / 7;
                imgICO.setLayoutParams(layoutParams);

                webvICO = (WebView) view.findViewById(R.id.webvICO);
                WebSettings settings = webvICO.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDefaultTextEncodingName("utf-8");
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

                txtChildClass = (TextView) view.findViewById(R.id.txtChildClass);
                txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                txtPinglunliang = (TextView) view.findViewById(R.id.txtPinglunliang);
                txtYueduliang = (TextView) view.findViewById(R.id.txtYueduliang);
                txtPosttime = (TextView) view.findViewById(R.id.txtPosttime);
            }

            public int position = 0;
            public int type = TYPE_6;

            /**
             * Binds like NormalViewHolder except that the title is set as plain text, with no HTML
             * parsing, no class-name prefix and no topping label.
             */
            @Override
            public void setData(NewsAdapter adapter, int position) {
                if (adapter.lstFlashView.size() > 0) position = position - 1;

                this.position = position;
                NewsItem item = adapter.lstNews.get(position);

                if (item.ib.tupian.equals("")) {
                    imgICO.setVisibility(View.GONE);
                    webvICO.setVisibility(View.GONE);
                } else {
                    if (item.ib.tupian.endsWith(".gif|")) {
                        FLog.i("GIF图片：" + item.ib.tupian.split("\\|").length);
                        imgICO.setVisibility(View.GONE);
                        webvICO.setVisibility(View.VISIBLE);
                        webvICO.loadUrl(StorageUtils.getInstance().appDataItemBean.url + "/loadgif.html?imagepath=" + item.ib.tupian.split("\\|")[0]);
                        item.isLoadImage = true;
                    } else {
                        imgICO.setTag(item.ib.tupian);
                        imgICO.setVisibility(View.VISIBLE);
                        webvICO.setVisibility(View.GONE);
                    }
                }

                if (!item.ib.tupian.equals("") && !item.isLoadImage) {

                    Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, item.ib.tupian.substring(0, item.ib.tupian.length() - 1), imgICO);
                } else {
                    if (!item.ib.webtupian.equals("") && !item.isLoadImage) {

                        Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, item.ib.webtupian.substring(0, item.ib.webtupian.length() - 1), imgICO);
                    }
                }
                txtTitle.setText(item.ib.biaoti);
                txtPinglunliang.setText("" + item.ib.pinglunliang);
                txtYueduliang.setText("" + item.ib.yueduliang);
                txtPosttime.setText(sdf.format(item.ib.posttime));
                txtChildClass.setText("");
            }

            @Override
            public void onClick(View v) {
                if (mFragment.mOnItemClickLitener != null) {
                    mFragment.mOnItemClickLitener.onItemClick(v, position, type);
                }
            }
        }

        /**
         * Row for the VALUE_NEWSTYPE_APPLIST, APPZHUANTI and APPZHUANTIWAILIAN types: a wide
         * banner image plus a plain-text title and counts.
         */
        public static class AppListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IViewHolderDespose {
            /**
             * App列表
             */
            public static final int TYPE_5 = 5;

            protected NewsListFragment mFragment = null;

            public AppListViewHolder(View itemView, NewsListFragment mFragment) {
                super(itemView);
                this.mFragment = mFragment;
                initView(itemView);
                itemView.setOnClickListener(this);
            }

            private ImageView imgICO = null;
            private WebView webvICO = null;
            private TextView txtChildClass = null;
            private TextView txtTitle = null;
            private TextView txtPinglunliang = null;
            private TextView txtYueduliang = null;
            private TextView txtPosttime = null;

            /**
             * The banner height is 3/14 of the screen width, truncated before multiplying; width
             * 1080 gives 1080/14*3 = 231.
             */
            public void initView(View view) {
                imgICO = (ImageView) view.findViewById(R.id.imgICO);
                float[] size = ToolsUtils.getScreenSize(mFragment.getActivity());
                ViewGroup.LayoutParams layoutParams = imgICO.getLayoutParams();
                layoutParams.width = (int) size[0];
                layoutParams.height = layoutParams.width / 14 * 3;
                imgICO.setLayoutParams(layoutParams);

                webvICO = (WebView) view.findViewById(R.id.webvICO);
                WebSettings settings = webvICO.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDefaultTextEncodingName("utf-8");
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

                txtChildClass = (TextView) view.findViewById(R.id.txtChildClass);
                txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                txtPinglunliang = (TextView) view.findViewById(R.id.txtPinglunliang);
                txtYueduliang = (TextView) view.findViewById(R.id.txtYueduliang);
                txtPosttime = (TextView) view.findViewById(R.id.txtPosttime);
            }

            public int position = 0;
            public int type = 5;

            @Override
            public void setData(NewsAdapter adapter, int position) {
                if (adapter.lstFlashView.size() > 0) position = position - 1;

                this.position = position;
                NewsItem item = adapter.lstNews.get(position);

                if (item.ib.tupian.equals("")) {
                    imgICO.setVisibility(View.GONE);
                    webvICO.setVisibility(View.GONE);
                } else {
                    if (item.ib.tupian.endsWith(".gif|")) {
                        FLog.i("GIF图片：" + item.ib.tupian.split("\\|").length);
                        imgICO.setVisibility(View.GONE);
                        webvICO.setVisibility(View.VISIBLE);
                        webvICO.loadUrl(StorageUtils.getInstance().appDataItemBean.url + "/loadgif.html?imagepath=" + item.ib.tupian.split("\\|")[0]);
                        item.isLoadImage = true;
                    } else {
                        imgICO.setTag(item.ib.tupian);
                        imgICO.setVisibility(View.VISIBLE);
                        webvICO.setVisibility(View.GONE);
                    }
                }

                // Both image sources load with displayImageOptionsProivisionNoRounded from
                // StorageUtils, while the other holders use the three-argument Tools.loadImage.
                if (!item.ib.tupian.equals("") && !item.isLoadImage) {
                    Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, item.ib.tupian.substring(0, item.ib.tupian.length() - 1), imgICO,
                            StorageUtils.getInstance().displayImageOptionsProivisionNoRounded);
                } else {
                    if (!item.ib.webtupian.equals("") && !item.isLoadImage) {

                        Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, item.ib.webtupian.substring(0, item.ib.webtupian.length() - 1), imgICO,
                                StorageUtils.getInstance().displayImageOptionsProivisionNoRounded);
                    }
                }
                txtTitle.setText(item.ib.biaoti);
                txtPinglunliang.setText("" + item.ib.pinglunliang);
                txtYueduliang.setText("" + item.ib.yueduliang);
                txtPosttime.setText(sdf.format(item.ib.posttime));
                txtChildClass.setText("");
            }

            @Override
            public void onClick(View v) {
                if (mFragment.mOnItemClickLitener != null) {
                    mFragment.mOnItemClickLitener.onItemClick(v, position, type);
                }
            }
        }

        /**
         * 类型4ViewHolder
         */
        public static class BigImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IViewHolderDespose {
            /**
             * 大图样式
             */
            public static final int TYPE_4 = 4;

            protected NewsListFragment mFragment = null;

            public BigImageViewHolder(View itemView, NewsListFragment mFragment) {
                super(itemView);
                this.mFragment = mFragment;
                initView(itemView);
                itemView.setOnClickListener(this);
            }

            private ImageView imgICO = null;
            private WebView webvICO = null;
            private TextView txtChildClass = null;
            private TextView txtTitle = null;
            private TextView txtPinglunliang = null;
            private TextView txtYueduliang = null;
            private TextView txtPosttime = null;

            /**
             * The image width is the screen width minus 28 px, and the height follows at 31/57
             * after truncation; width 1080 gives 1052, then 1052/57*31 = 558.
             */
            public void initView(View view) {
                imgICO = (ImageView) view.findViewById(R.id.imgICO);

                txtChildClass = (TextView) view.findViewById(R.id.txtChildClass);
                txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                txtPinglunliang = (TextView) view.findViewById(R.id.txtPinglunliang);
                txtYueduliang = (TextView) view.findViewById(R.id.txtYueduliang);
                txtPosttime = (TextView) view.findViewById(R.id.txtPosttime);
                float[] size = ToolsUtils.getScreenSize(mFragment.getActivity());
                ViewGroup.LayoutParams layoutParams = imgICO.getLayoutParams();
                layoutParams.width = (int) size[0];
                FLog.i("width:" + layoutParams.width);
                layoutParams.width = layoutParams.width - 28;
                layoutParams.height = layoutParams.width / 57 * 31;
                imgICO.setLayoutParams(layoutParams);
            }

            public int position = 0;
            public int type = 1;

            /**
             * Handles no GIFs: any non-empty tupian goes to imgICO with its last character cut
             * off, and the title gets the same HTML class-name prefix as the normal row.
             */
            @Override
            public void setData(NewsAdapter adapter, int position) {
                if (adapter.lstFlashView.size() > 0) position = position - 1;

                this.position = position;
                NewsItem item = adapter.lstNews.get(position);

                if (item.ib.tupian.equals("")) {
                    imgICO.setVisibility(View.GONE);
                } else {
                    imgICO.setTag(item.ib.tupian);
                    imgICO.setVisibility(View.VISIBLE);
                }

                if (!item.ib.tupian.equals("") && !item.isLoadImage) {
                    Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, item.ib.tupian.substring(0, item.ib.tupian.length() - 1), imgICO);
                } else {
                    if (!item.ib.webtupian.equals("") && !item.isLoadImage) {
                        Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, item.ib.webtupian.substring(0, item.ib.webtupian.length() - 1), imgICO);
                    }
                }

                //标题前端显示分类名
                String biaotiStr = "";
                for (int i = 0; i < Constants.VALUE_NOVIEWCLASSNAME.length; i++) {
                    if (Constants.VALUE_NOVIEWCLASSNAME[i].equals(item.ib.fenleibianma))
                        biaotiStr = biaotiStr + "<font color=\"#df2b26\">[" + item.ib.fenleimingcheng + "]</font>";
                }
                biaotiStr = biaotiStr + item.ib.biaoti;

                txtTitle.setText(Html.fromHtml(biaotiStr));
                txtPinglunliang.setText("" + item.ib.pinglunliang);
                txtYueduliang.setText("" + item.ib.yueduliang);
                txtPosttime.setText(sdf.format(item.ib.posttime));
                txtChildClass.setText("");
            }

            @Override
            public void onClick(View v) {
                if (mFragment.mOnItemClickLitener != null) {
                    mFragment.mOnItemClickLitener.onItemClick(v, position, type);
                }
            }
        }

        /**
         * 类型2ViewHolder
         */
        static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IViewHolderDespose {
            /**
             * 一行显示三图样式
             */
            public static final int TYPE_2 = 2;

            protected NewsListFragment mFragment = null;

            public ImageViewHolder(View itemView, NewsListFragment mFragment) {
                super(itemView);
                this.mFragment = mFragment;
                initView(itemView);
                itemView.setOnClickListener(this);
            }

            /**
             * Three fixed slots; setData fills slot i from the i-th '|'-separated path, so a value
             * must hold at most three paths.
             */
            public ImageView[] imgICOIM = new ImageView[3];
            public TextView txtChildClassIM = null;
            public TextView txtTitleIM = null;
            public TextView txtPinglunliangIM = null;
            public TextView txtYueduliangIM = null;
            public TextView txtPosttime = null;

            public void initView(View view) {
                imgICOIM[0] = (ImageView) view.findViewById(R.id.imgICO1);
                imgICOIM[1] = (ImageView) view.findViewById(R.id.imgICO2);
                imgICOIM[2] = (ImageView) view.findViewById(R.id.imgICO3);
                txtChildClassIM = (TextView) view.findViewById(R.id.txtChildClassIM);
                txtTitleIM = (TextView) view.findViewById(R.id.txtTitleIM);
                txtPinglunliangIM = (TextView) view.findViewById(R.id.txtPinglunliangIM);
                txtYueduliangIM = (TextView) view.findViewById(R.id.txtYueduliangIM);
                txtPosttime = (TextView) view.findViewById(R.id.txtPosttime);
            }

            public int position = 0;
            public int type = 2;

            @Override
            public void setData(NewsAdapter adapter, int position) {
                if (adapter.lstFlashView.size() > 0) position = position - 1;

                this.position = position;
                NewsItem item = adapter.lstNews.get(position);
                // Each non-empty path is loaded whole, because split has already removed the
                // separators; "a|b|c|" loads a, b and c into slots 0 to 2, and "a||c|" leaves slot
                // 1 untouched.
                if (!item.ib.tupian.equals("") && !item.isLoadImage) {
                    String[] images = item.ib.tupian.split("\\|");
                    for (int i = 0; i < images.length; i++) {
                        if (!images[i].equals("")) {
                            Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, images[i], imgICOIM[i]);
                        }
                    }
                } else if (!item.ib.webtupian.equals("") && !item.isLoadImage) {
                    String[] images = item.ib.webtupian.split("\\|");
                    for (int i = 0; i < images.length; i++) {
                        if (!images[i].equals("")) {
                            Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, images[i], imgICOIM[i]);
                        }
                    }
                }

                //标题前端显示分类名
                String biaotiStr = "";
                for (int i = 0; i < Constants.VALUE_NOVIEWCLASSNAME.length; i++) {
                    if (Constants.VALUE_NOVIEWCLASSNAME[i].equals(item.ib.fenleibianma))
                        biaotiStr = biaotiStr + "<font color=\"#df2b26\">[" + item.ib.fenleimingcheng + "]</font>";
                }

                biaotiStr = biaotiStr + item.ib.biaoti;

                txtTitleIM.setText(Html.fromHtml(biaotiStr));
                txtPinglunliangIM.setText("" + item.ib.pinglunliang);
                txtYueduliangIM.setText("" + item.ib.yueduliang);
                txtPosttime.setText(sdf.format(item.ib.posttime));
                txtChildClassIM.setText("");
            }

            @Override
            public void onClick(View v) {
                if (mFragment.mOnItemClickLitener != null) {
                    mFragment.mOnItemClickLitener.onItemClick(v, position, type);
                }
            }
        }

        /**
         * Row showing today's and tomorrow's xianxing text, built from the static lstXianXing and
         * not from the bound item.
         */
        public static class AppXianXingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IViewHolderDespose {
            /**
             * App限行
             */
            public static final int TYPE_7 = 7;

            protected NewsListFragment mFragment = null;


            public AppXianXingViewHolder(View itemView, NewsListFragment mFragment) {
                super(itemView);
                this.mFragment = mFragment;
                initView(itemView);
                itemView.setOnClickListener(this);
            }

            private TextView txtTodayXX = null;
            private TextView txtTomorrowXX = null;

            public void initView(View view) {
                txtTodayXX = (TextView) view.findViewById(R.id.txtTodayXX);
                txtTomorrowXX = (TextView) view.findViewById(R.id.txtTomorrowXX);
            }

            public int position = 0;
            public int type = TYPE_7;

            @Override
            public void setData(NewsAdapter adapter, int position) {
                // The data position is still worked out so that onClick can report it.
                if (adapter.lstFlashView.size() > 0) position = position - 1;

                this.position = position;
                NewsItem item = adapter.lstNews.get(position);

                TextView textView = null;
                String day = "";
                String text = "";

                // Each entry picks a text view by whether its name contains "today" or "tomorrow",
                // and a later entry for the same day overwrites an earlier one.
                for (XianXingItemBean ixib : lstXianXing) {
                    textView = null;
                    day = "";
                    text = "";
                    if (ixib.name.contains("today")) {
                        textView = txtTodayXX;
                        day = "今日";
                    } else if (ixib.name.contains("tomorrow")) {
                        textView = txtTomorrowXX;
                        day = "明日";
                    }

                    // Only entries whose type contains "week" get text: xingqi when isxqlr is set,
                    // otherwise jiejiari when isjjr is set, followed by "不限行"; with neither, or
                    // with an empty value, num1 and num2 are shown in the 限行尾号 form. Any other
                    // type leaves just the day label.
                    if (ixib.type.contains("week")) {
                        String xqlr = "";
                        if (ixib.isxqlr) xqlr = ixib.xingqi;
                        else if (ixib.isjjr) xqlr = ixib.jiejiari;

                        if (!xqlr.equals("")) {
                            text = xqlr + "不限行";
                        } else {
                            text = "限行尾号" + ixib.num1 + "和" + ixib.num2;
                        }
                    }

                    textView.setText(day + text);
                }

            }

            @Override
            public void onClick(View v) {
                if (mFragment.mOnItemClickLitener != null) {
                    mFragment.mOnItemClickLitener.onItemClick(v, position, type);
                }
            }
        }

        /**
         * 类型3ViewHolder
         */
        static class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IViewHolderDespose {
            /**
             * 视频样式
             */
            public static final int TYPE_3 = 3;

            protected NewsListFragment mFragment = null;

            public VideoViewHolder(View itemView, NewsListFragment mFragment) {
                super(itemView);
                this.mFragment = mFragment;
                initView(itemView);
                itemView.setOnClickListener(this);
            }

            private ImageView imgICO = null;
            private ImageView imgVideoPlay = null;
            private TextView txtChildClass = null;
            private TextView txtTitle = null;
            private TextView txtPinglunliang = null;
            private TextView txtYueduliang = null;
            private TextView txtPosttime = null;

            /**
             * Sized like BigImageViewHolder; imgVideoPlay is given the very same LayoutParams
             * object, so the play overlay keeps the thumbnail's size.
             */
            public void initView(View view) {
                imgICO = (ImageView) view.findViewById(R.id.imgICO);
                imgVideoPlay = (ImageView) view.findViewById(R.id.imgVideoPlay);
                txtChildClass = (TextView) view.findViewById(R.id.txtChildClass);
                txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                txtPinglunliang = (TextView) view.findViewById(R.id.txtPinglunliang);
                txtYueduliang = (TextView) view.findViewById(R.id.txtYueduliang);
                txtPosttime = (TextView) view.findViewById(R.id.txtPosttime);
                float[] size = ToolsUtils.getScreenSize(mFragment.getActivity());
                ViewGroup.LayoutParams layoutParams = imgICO.getLayoutParams();
                layoutParams.width = (int) size[0];
                layoutParams.width = layoutParams.width - 28;
                layoutParams.height = layoutParams.width / 57 * 31;
                imgICO.setLayoutParams(layoutParams);

                imgVideoPlay.setLayoutParams(layoutParams);
            }

            public int position = 0;
            public int type = 3;

            /**
             * Binds like BigImageViewHolder: no GIF path, and an HTML title with the class-name
             * prefix.
             */
            @Override
            public void setData(NewsAdapter adapter, int position) {
                if (adapter.lstFlashView.size() > 0) position = position - 1;

                this.position = position;
                NewsItem item = adapter.lstNews.get(position);

                if (item.ib.tupian.equals("")) {
                    imgICO.setVisibility(View.GONE);
                } else {
                    imgICO.setTag(item.ib.tupian);
                    imgICO.setVisibility(View.VISIBLE);
                }

                if (!item.ib.tupian.equals("") && !item.isLoadImage) {
                    Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, item.ib.tupian.substring(0, item.ib.tupian.length() - 1), imgICO);
                } else {
                    if (!item.ib.webtupian.equals("") && !item.isLoadImage) {
                        Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, item.ib.webtupian.substring(0, item.ib.webtupian.length() - 1), imgICO);
                    }
                }

                //标题前端显示分类名
                String biaotiStr = "";
                for (int i = 0; i < Constants.VALUE_NOVIEWCLASSNAME.length; i++) {
                    if (Constants.VALUE_NOVIEWCLASSNAME[i].equals(item.ib.fenleibianma))
                        biaotiStr = biaotiStr + "<font color=\"#df2b26\">[" + item.ib.fenleimingcheng + "]</font>";
                }

                biaotiStr = biaotiStr + item.ib.biaoti;

                txtTitle.setText(Html.fromHtml(biaotiStr));
                txtPinglunliang.setText("" + item.ib.pinglunliang);
                txtYueduliang.setText("" + item.ib.yueduliang);
                txtPosttime.setText(sdf.format(item.ib.posttime));
                txtChildClass.setText("");
            }

            @Override
            public void onClick(View v) {
                if (mFragment.mOnItemClickLitener != null) {
                    mFragment.mOnItemClickLitener.onItemClick(v, position, type);
                }
            }
        }
    }

    /**
     * A shared bind entry, so onBindViewHolder can hand any holder the adapter and the raw adapter
     * position without knowing its class.
     */
    public interface IViewHolderDespose {
        void setData(NewsAdapter adapter, int position);
    }

    /**
     * Row holders call this with the lstNews index and their type value; mOnItemClickLitener is
     * the implementation they reach through the fragment.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position, int type);

        void onItemLongClick(View view, int position, int type);
    }

    //####################################################################################################
    //########################################	LoadTast		###########################################
    //####################################################################################################

    /**
     * 加载FlashView
     */
    class LoadFlashViewTast implements Runnable {

        /**
         * Runs on its own thread: builds the carousel URL from appDataItemBean.url,
         * URLs.leibiaolunbo, the class bianma and fvCount, posts it, and parses the reply. The
         * list is cleared only after parsing succeeds, so a reply that fails to parse leaves the
         * old entries in place and sends no message.
         */
        @Override
        public void run() {
            FLog.i("LoadFlashViewTast:run:" + newsClassItemBean);
            // Nothing is fetched or sent without a non-empty class code.
            if (newsClassItemBean != null && !newsClassItemBean.bianma.equals("")) {
                // For bianma c1 and fvCount 3, the URL ends with c1?count=3 after
                // URLs.leibiaolunbo.
                String flashviewUrl = appDataItemBean.url + URLs.leibiaolunbo +
                        newsClassItemBean.bianma + "?count=" + fvCount;

                String jsonobjectStr = HttpConnection.doPost_UTF8(flashviewUrl, new HashMap<String, String>());

                FJson js = new FJson();
                FlashViewBean fvb = new FlashViewBean();
                try {
                    js.toObject(jsonobjectStr, fvb);

                    lstFlashViewItem.clear();
                    for (int i = 0; i < fvb.lunbotu.size(); i++) {
                        FlashViewItem flashViewItem = new FlashViewItem();
                        flashViewItem.ib = fvb.lunbotu.get(i);
                        lstFlashViewItem.add(flashViewItem);
                    }

                    //添加特殊指定自定义的Other的轮播图
                    loadOtherClassLunbo();

                    // Both messages lead to the same adapter update; the split only records
                    // whether any slide exists.
                    if (lstFlashViewItem.size() == 0)
                        mHandler.sendEmptyMessage(HANDLER_FLASHVIEW_VISIBLE_FALSE);
                    else
                        mHandler.sendEmptyMessage(HANDLER_FLASHVIEW_VIEW);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 添加特殊指定自定义的Other的轮播图
         */
        private void loadOtherClassLunbo() {
            // otheruids is itself a JSON string naming further classes; each lstLunbo entry of
            // type "lunbo" or "list" is fetched and merged into lstFlashViewItem, and other types
            // are skipped. A parse failure in one entry is caught inside it, and the loop goes on
            // with the next entry.
            FLog.i("LoadFlashViewTast:loadOtherClassLunbo:");
            if (newsClassItemBean != null && !newsClassItemBean.bianma.equals("")) {
                if (newsClassItemBean.otheruids.equals("")) {

                } else {
                    String otheruids = newsClassItemBean.otheruids;
                    FLog.i("otheruids:" + otheruids);
                    FJson js = new FJson();
                    OtherClassBean ocb = new OtherClassBean();
                    try {
                        js.toObject(otheruids, ocb);
                        FLog.i(ocb.toString());

                        if (ocb.lstLunbo.size() > 0) {
                            for (OtherClassItemBean ocib : ocb.lstLunbo) {
                                String url = appDataItemBean.url;
                                if (ocib.type.equals("lunbo")) {
                                    String otherurl = url + URLs.leibiaolunbo + ocib.classuid + "?count=" + ocib.count + "&isloadchild=" + ocib.isloadchild;
                                    String otherStr = HttpConnection.doPost_UTF8(otherurl, new HashMap<String, String>());
                                    FLog.i("LoadFlashViewTast:otherurl:" + otherurl + otherStr);

                                    js = new FJson();
                                    FlashViewBean lvb = new FlashViewBean();
                                    try {
                                        js.toObject(otherStr, lvb);

                                        for (int i = 0; i < lvb.lunbotu.size(); i++) {
                                            FlashViewItem lunvoItem = new FlashViewItem();
                                            lunvoItem.ib = lvb.lunbotu.get(i);
                                            // Placement by ranking: below 200 and not past the
                                            // current size inserts at ranking-1, exactly 200 goes
                                            // to the front, and anything else is appended. With 3
                                            // slides, ranking 2 lands at index 1, ranking 5 is
                                            // appended and ranking 200 becomes the first slide. A
                                            // ranking of 0 or below makes add throw, and the inner
                                            // catch then drops the rest of that entry's items.
                                            if (lunvoItem.ib.ranking < 200 && lunvoItem.ib.ranking <= lstFlashViewItem.size()) {
                                                lstFlashViewItem.add(lunvoItem.ib.ranking - 1, lunvoItem);
                                            } else if (lunvoItem.ib.ranking == 200) {
                                                lstFlashViewItem.add(0, lunvoItem);
                                            } else {
                                                lstFlashViewItem.add(lunvoItem);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (ocib.type.equals("list")) {
                                    // List entries are fetched as page 1 with count=0 and
                                    // listcount set to the entry's count, and each news item is
                                    // then copied field by field into a FlashViewItemBean.
                                    String otherurl = url + URLs.leibiao + ocib.classuid + "/1?count=0&listcount=" + ocib.count + "&isloadchild=" + ocib.isloadchild;
                                    String otherStr = HttpConnection.doPost_UTF8(otherurl, new HashMap<String, String>());
                                    FLog.i("LoadFlashViewTast:loadOtherClassLunbo:list:" + otherurl + "," + otherStr);

                                    NewsBean listjsonobjcet = new NewsBean();
                                    FStream streamObject = new FJson();
                                    try {
                                        // After merging, this branch posts HANDLER_FLASHVIEW_VIEW
                                        // itself and run() posts again afterwards, so the adapter
                                        // may copy the carousel twice.
                                        streamObject.toObject(otherStr, listjsonobjcet);

                                        for (int i = 0; i < listjsonobjcet.leibiao.size(); i++) {
                                            NewsItem ni = new NewsItem();
                                            ni.ib = listjsonobjcet.leibiao.get(i);

                                            FlashViewItem fvi = new FlashViewItem();
                                            fvi.ib = new FlashViewItemBean();
                                            fvi.ib.biaoti = ni.ib.biaoti;
                                            fvi.ib.tupian = ni.ib.tupian;
                                            fvi.ib.bianma = ni.ib.biaoma;
                                            fvi.ib.leixing = ni.ib.leixing;
                                            fvi.ib.shipindizhi = ni.ib.shipindizhi;
                                            fvi.ib.posttime = ni.ib.posttime;
                                            fvi.ib.ranking = ni.ib.ranking;

                                            if (ni.ib.ranking < 200 && ni.ib.ranking <= lstFlashViewItem.size()) {
                                                lstFlashViewItem.add(ni.ib.ranking - 1, fvi);
                                            } else if (ni.ib.ranking == 200) {
                                                lstFlashViewItem.add(0, fvi);
                                            } else {
                                                lstFlashViewItem.add(fvi);
                                            }
                                        }
                                        //更新UI
                                        mHandler.sendEmptyMessage(HANDLER_FLASHVIEW_VIEW);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 加载分类
     */
    class LoadClassTast implements Runnable {

        /**
         * Fetches page pagingcount of the class from URLs.leibiao with count=fvCount and appends
         * its items to lstListItem; on page 1 it also adds the xianxing data and the merged extras
         * before posting. Success, parse failure and a missing class all end in HANDLER_LIST_SHOW,
         * which is what clears isload.
         */
        @Override
        public void run() {
            FLog.i("LoadClassTast run" + appDataItemBean.toString());
            if (newsClassItemBean != null && !newsClassItemBean.bianma.equals("")) {
                // For bianma c1 on the second page with fvCount 3, the path after URLs.leibiao is
                // c1/2?count=3.
                String jsonobjectStr = HttpConnection.doPost_UTF8(appDataItemBean.url + URLs.leibiao +
                        newsClassItemBean.bianma + "/" + pagingcount + "?count=" + fvCount, new HashMap<String, String>());

                NewsBean listjsonobjcet = new NewsBean();
                FStream streamObject = new FJson();
                try {
                    streamObject.toObject(jsonobjectStr, listjsonobjcet);
                    // Items are appended, so page n lands after pages 1 to n-1 that are already in
                    // the list.
                    for (int i = 0; i < listjsonobjcet.leibiao.size(); i++) {
                        NewsItem ni = new NewsItem();
                        ni.ib = listjsonobjcet.leibiao.get(i);
                        lstListItem.add(ni);
                    }

                    //加载限行数据
                    loadXianXingData();

                    //加载类目中的其他设置
                    loadOtherClassList();

                    //更新UI
                    mHandler.sendEmptyMessage(HANDLER_LIST_SHOW);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed page still ends the load, so the spinner stops and later loads run;
                    // the same page is asked for next time.
                    pagingcount--;
                    mHandler.sendEmptyMessage(HANDLER_LIST_SHOW);
                }
            } else {
                // With no class set, it only ends the load.
                mHandler.sendEmptyMessage(HANDLER_LIST_SHOW);
            }
        }

        /**
         * 加载限行数据
         */
        private void loadXianXingData() {
            // Fetched only with page 1 and only while the static list is empty, so later loads and
            // other fragment instances reuse the first result that filled it; a failed or empty
            // reply is tried again at the next page-1 load.
            if (pagingcount == 1 && lstXianXing.size() == 0) {
                FJson js = new FJson();
                js.addGenericityClass(XianXingItemBean.class);
                String jsonobjectStr = HttpConnection.doPost_UTF8(appDataItemBean.url + URLs.getdataxianxing, new HashMap<String, String>());
                FLog.i("XianxingData:" + jsonobjectStr);
                try {
                    js.toObject(jsonobjectStr, lstXianXing);
                    if (lstXianXing.size() > 0) {
                        FLog.i(lstXianXing.get(0).toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 加载类目中的其他设置
         */
        private void loadOtherClassList() {
            // Runs only for page 1, after that page's items are already in lstListItem, so
            // rankings place the extras among the first page's rows. Entries come from the lstList
            // part of otheruids; carousel results are turned into NewsItemBeans, and every extra
            // gets isTopping set, which shows the topping label in NormalViewHolder.
            if (pagingcount == 1) {
                if (newsClassItemBean != null && !newsClassItemBean.bianma.equals("")) {
                    if (newsClassItemBean.otheruids.equals("")) {

                    } else {
                        String otheruids = newsClassItemBean.otheruids;
                        FLog.i("otheruids:" + otheruids);
                        FJson js = new FJson();
                        OtherClassBean ocb = new OtherClassBean();
                        try {
                            js.toObject(otheruids, ocb);
                            FLog.i(ocb.toString());

                            if (ocb.lstList.size() > 0) {
                                for (OtherClassItemBean ocib : ocb.lstList) {
                                    String url = appDataItemBean.url;
                                    FLog.i("ocib.type:" + ocib.type);
                                    if (ocib.type.equals("lunbo")) {
                                        // Unlike the carousel merge in loadOtherClassLunbo, this
                                        // URL carries no isloadchild parameter.
                                        String otherurl = url + URLs.leibiaolunbo + ocib.classuid + "?count=" + ocib.count;
                                        String otherStr = HttpConnection.doPost_UTF8(otherurl, new HashMap<String, String>());
                                        FLog.i("otherurl:" + otherurl + otherStr);

                                        FJson js1 = new FJson();
                                        FlashViewBean lvb = new FlashViewBean();
                                        try {
                                            js1.toObject(otherStr, lvb);

                                            for (int i = 0; i < lvb.lunbotu.size(); i++) {
                                                FlashViewItem lunvoItem = new FlashViewItem();
                                                lunvoItem.ib = lvb.lunbotu.get(i);
                                                NewsItemBean nib = new NewsItemBean();
                                                nib.biaoti = lunvoItem.ib.biaoti;
                                                nib.tupian = lunvoItem.ib.tupian;
                                                nib.biaoma = lunvoItem.ib.bianma;
                                                nib.leixing = lunvoItem.ib.leixing;
                                                nib.shipindizhi = lunvoItem.ib.shipindizhi;
                                                nib.posttime = lunvoItem.ib.posttime;
                                                nib.ranking = lunvoItem.ib.ranking;
                                                nib.isTopping = true;
                                                NewsItem ni = new NewsItem();
                                                ni.ib = nib;
                                                // The same ranking placement as in
                                                // loadOtherClassLunbo, but against lstListItem: with
                                                // 20 rows, ranking 3 inserts at index 2. Iterating
                                                // forward here means two ranking-200 slides end up
                                                // at the top in reverse order.
                                                if (ni.ib.ranking < 200 && ni.ib.ranking <= lstListItem.size()) {
                                                    lstListItem.add(ni.ib.ranking - 1, ni);
                                                } else if (ni.ib.ranking == 200) {
                                                    lstListItem.add(0, ni);
                                                } else {
                                                    lstListItem.add(ni);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else if (ocib.type.equals("list")) {
                                        // Fetched as page 1 with count=0 and listcount taken from
                                        // the entry, without isloadchild.
                                        String otherurl = url + URLs.leibiao + ocib.classuid + "/1?count=0&listcount=" + ocib.count;
                                        FLog.i("ocib.type.list-url:" + otherurl);
                                        String otherStr = HttpConnection.doPost_UTF8(otherurl, new HashMap<String, String>());

                                        NewsBean listjsonobjcet = new NewsBean();
                                        FStream streamObject1 = new FJson();
                                        try {
                                            streamObject1.toObject(otherStr, listjsonobjcet);

                                            // Walks the reply backwards so that items sharing a
                                            // front position keep the server's order: for A then
                                            // B, both ranked 200, B goes to index 0 first and A is
                                            // then put in front of it, giving A, B.
                                            for (int i = listjsonobjcet.leibiao.size() - 1; i >= 0; i--) {
                                                NewsItem ni = new NewsItem();
                                                ni.ib = listjsonobjcet.leibiao.get(i);
                                                ni.ib.isTopping = true;
                                                if (ni.ib.ranking < 200 && ni.ib.ranking <= lstListItem.size()) {
                                                    lstListItem.add(ni.ib.ranking - 1, ni);
                                                } else if (ni.ib.ranking == 200) {
                                                    lstListItem.add(0, ni);
                                                } else {
                                                    lstListItem.add(ni);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
