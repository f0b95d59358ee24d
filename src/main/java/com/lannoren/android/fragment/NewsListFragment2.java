/*
 * Shows a paged news list for one classbianma in a RecyclerView, with an optional auto-advancing
 * pager row at position 0. load resets paging and starts two threads: LoadFlashViewTast fills
 * lstFlashViewItem and LoadClassTast appends one page to lstListItem. Each thread then posts a
 * message to mHandler, which copies the list into NewsAdapter on the main thread and refreshes the
 * view. Swipe-to-refresh reloads the current classbianma, and stopping a scroll at the last row
 * requests the next page; isload keeps list loads from overlapping. NewsAdapter picks one of five
 * view holders per row, and the holders fetch missing images on new threads through a shared
 * soft-reference cache. The handler is built in init and the adapter and layout manager in
 * setEvent, so both must run before any load.
 */
package com.lannoren.android.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.lannoren.android.activity.NewsActivity;
import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.bean.FlashViewBean;
import com.lannoren.android.bean.FlashViewItemBean;
import com.lannoren.android.bean.NewsBean;
import com.lannoren.android.bean.NewsItemBean;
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

import zf.tools.toolslibrary.cache.OnNewInstanceListener;
import zf.tools.toolslibrary.cache.SoftReferenceCache;
import zf.tools.toolslibrary.connection.HttpConnection;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.json.FStream;
import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.utils.ToolsUtils;

public class NewsListFragment2 extends MyBaseFragment {
    /**
     * Message codes handled by the handler built in initHandler: the list codes act on lstListItem
     * and the pager codes on lstFlashViewItem.
     */
    public static final int HANDLER_LIST_SHOW = 101;
    public static final int HANDLER_LIST_NOTIFY = 102;
    /**
     * Both pager codes are handled the same way. The adapter receives the current
     * lstFlashViewItem, which is already empty when the server sent no entries, so the pager row
     * drops out of getItemCount.
     */
    public static final int HANDLER_FLASHVIEW_VISIBLE_FALSE = 201;
    public static final int HANDLER_FLASHVIEW_VIEW = 202;
    /**
     * Shared by every view holder to format posttime, which is read as milliseconds through
     * Long.valueOf; a non-numeric posttime throws NumberFormatException while a row binds.
     */
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Delay in milliseconds before the first pager advance and between later ones.
     */
    public static final long FV_SLEEPTIME = 3000;
    /**
     * Image cache shared by all row holders, keyed by the item's tupian string; it stays null if
     * getInstance throws in init.
     */
    public SoftReferenceCache mSoftReferenceCache = null;
    /**
     * True from the start of a list load until HANDLER_LIST_SHOW is handled; while set, both load
     * and the end-of-scroll page request return without doing anything.
     */
    public boolean isload = false;
    public boolean isloadflashview = false;
    /**
     * Set by the owner of this fragment; it receives ("", 0) just before a swipe refresh or a
     * next-page request starts.
     */
    public OnSelectValueListener onTouchListener = null;
    private boolean isGotoTop = false;
    /**
     * Every page loaded so far for the current classbianma, in arrival order. It is cleared on a
     * new load and appended to by LoadClassTast; the adapter only ever sees clones of it.
     */
    private ArrayList<NewsItem> lstListItem = new ArrayList<>();
    /**
     * Entries from the last pager request; cleared by LoadFlashViewTast before it refills the
     * list.
     */
    private ArrayList<FlashViewItem> lstFlashViewItem = new ArrayList<>();
    private SwipeRefreshLayout srlRefresh = null;
    private RecyclerView rclvNewsList = null;                    // RecycleView对象
    private LinearLayoutManager mLayoutManager = null;
    /**
     * Adapter position of the last visible row, refreshed on every scroll and compared with the
     * item count when scrolling stops.
     */
    private int lastVisibleItem = -1;
    /**
     * Sent as the count query parameter in both the page and the pager request.
     */
    public int fvCount = 2;
    private String classbianma = "";                // 分类编号
    private int pagingcount = 0;                    // 分页计数
    /**
     * Supplies the base url for every request. It is read by both background tasks, so init must
     * run before load.
     */
    private AppDataItemBean appDataItemBean = null;
    private NewsAdapter mNewsAdapter = null;
    /**
     * The position it receives is an index into lstNews, because each holder subtracts the pager
     * row before storing it. It opens NewsActivity with that item's biaoma, leixing and
     * shipindizhi as extras; the type argument is only logged.
     */
    protected NewsListFragment2.OnItemClickLitener mOnItemClickLitener = new OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position, int type) {
            FLog.i("Position:" + position);
            NewsItem item = mNewsAdapter.lstNews.get(position);
            FLog.i("type:" + type);
            Intent mIntent = new Intent(getActivity(), NewsActivity.class);
            mIntent.putExtra(Constants.KEY_BIANMA, item.ib.biaoma);
            mIntent.putExtra(Constants.KEY_TYPE, item.ib.leixing);
            mIntent.putExtra(Constants.KEY_VIDEOPATH, item.ib.shipindizhi);
            getActivity().startActivity(mIntent);
        }

        @Override
        public void onItemLongClick(View view, int position, int type) {

        }
    };

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_newslist;
    }

    @Override
    public void init(View v, Bundle savedInstanceState) {
        // 获取缓存控件
        try {
            // getInstance can throw two reflection exceptions; they are only printed, and the
            // cache then stays null.
            mSoftReferenceCache = SoftReferenceCache.getInstance(Constants.KEY_CACHE_IMAGE);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // 获取APP数据
        appDataItemBean = Tools.getAppItem(getActivity());
        srlRefresh = v.findViewById(R.id.srlRefresh);
        rclvNewsList = v.findViewById(R.id.rclvNewsList);
        // 初始化Handler
        initHandler();
    }

    /**
     * Nothing is fetched here; data arrives only through load or the scroll and refresh listeners.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void setValue() {
        // Colour of the refresh spinner.
        srlRefresh.setColorSchemeColors(getResources().getColor(R.color.main_schemecolors1));
    }

    @Override
    public void setEvent() {
        // isRestart is true so the same classbianma loads again. If a load is already running,
        // load returns at once and the running load stops the spinner when it posts
        // HANDLER_LIST_SHOW.
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onTouchListener != null)
                    onTouchListener.onSelect("", 0);
                load(classbianma, true);
            }
        });
        // Spinner end offset of 24dp converted to pixels; at a density of 3 this is 72 pixels.
        srlRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, this.getResources().getDisplayMetrics()));
        // Reads mLayoutManager, which is assigned a few lines below; setEvent runs straight
        // through on the main thread, so it is set before any scroll callback can arrive.
        rclvNewsList.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 获得最后可见项的位置
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 判断状态，是否停止，是否是最后一个
                // No page is requested while a load is in flight.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == mNewsAdapter.getItemCount() && !isload) {
                    isload = true;
                    srlRefresh.setRefreshing(true);
                    if (onTouchListener != null)
                        onTouchListener.onSelect("", 0);
                    // Uses the no-argument overload so pagingcount goes up by one and the next
                    // page is appended instead of replacing the list.
                    loadClass();
                }
            }
        });
        // Row changes do not resize the RecyclerView itself, so layout can skip measuring it
        // again.
        rclvNewsList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rclvNewsList.setLayoutManager(mLayoutManager);
        rclvNewsList.setItemAnimator(new DefaultItemAnimator());
        // Draws a bg_divider line between rows.
        rclvNewsList.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.bg_divider));
        // The one-argument constructor keeps this fragment as mFragment, which getItemViewType and
        // onCreateViewHolder read.
        mNewsAdapter = new NewsAdapter(NewsListFragment2.this);
        rclvNewsList.setAdapter(mNewsAdapter);
        // The spinner shows until the first HANDLER_LIST_SHOW stops it.
        srlRefresh.setRefreshing(true);
    }

    private void initHandler() {
        // Built on the thread that runs init, so the background tasks and the pager runnable can
        // post here to touch views and the adapter.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_LIST_SHOW: {
                        // Passing null for the pager list keeps the adapter's current pager
                        // entries. setItem clones lstListItem, so items a running task adds later
                        // show only after the next message.
                        mNewsAdapter.setItem(lstListItem, null);
                        mNewsAdapter.notifyDataSetChanged();
                        srlRefresh.setRefreshing(false);
                        // Clearing isload here, after the adapter is updated, lets the next
                        // refresh or page request start.
                        isload = false;
                    }
                    break;
                    case HANDLER_LIST_NOTIFY: {
                        // Redraws only the row at adapter position arg1.
                        mNewsAdapter.notifyItemChanged(msg.arg1);
                    }
                    break;
                    case HANDLER_FLASHVIEW_VISIBLE_FALSE:
                    case HANDLER_FLASHVIEW_VIEW: {
                        // Passing null for the news list keeps the rows already shown while the
                        // pager row is replaced, or removed when the list is empty.
                        mNewsAdapter.setItem(null, lstFlashViewItem);
                        mNewsAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 载入分类
     *
     * @param bianma 父分类编码
     */
    public void load(String bianma) {
        // Non-restart form: asking again for the classbianma already shown does nothing.
        load(bianma, false);
    }

    /**
     * 载入分类
     *
     * @param bianma 父分类编码
     */
    public void load(String bianma, boolean isRestart) {
        FLog.i("加载分类编码：" + bianma);
        // The guards run in order: a running load blocks everything, then the same classbianma is
        // ignored unless isRestart. Because classbianma starts as "", a first call of load("")
        // also returns here.
        if (isload)
            return;
        if ((!isRestart) && classbianma.equals(bianma))
            return;
        isload = true;
        isloadflashview = true;
        // Stops the old pager runnable: it checks auto on its next tick and does not post itself
        // again.
        if (NewsAdapter.taskFlashView != null)
            NewsAdapter.taskFlashView.auto = false;
        // Assigned before the threads start, since both tasks build their URLs from this field.
        classbianma = bianma;
        LoadFlashViewTast task = new LoadFlashViewTast();
        new Thread(task).start();
        isGotoTop = true;
        // Resets paging and the list and then requests page 1, running alongside the pager
        // request.
        loadClass(bianma);
    }

    /**
     * 加载列表
     */
    private void loadClass(String bianma) {
        // Zeroed here so the increment in loadClass() makes the first request page 1.
        pagingcount = 0;
        lstListItem.clear();
        // Keeps the view at the top, so the empty list does not leave it scrolled past its end.
        rclvNewsList.scrollToPosition(0);
        loadClass();
    }

    private void loadClass() {
        // Incremented before the thread starts, so the thread reads the page it is meant to fetch;
        // LoadClassTast lowers it again on failure.
        pagingcount++;
        LoadClassTast task = new LoadClassTast();
        new Thread(task).start();
    }

    public void initFlashView() {

    }

    /**
     * Row click callback; NormalViewHolder, ImageViewHolder, VideoViewHolder and
     * ZhuangshiViewHolder call it with their stored list index and their type field.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position, int type);

        void onItemLongClick(View view, int position, int type);
    }

    //载入列表
    class LoadClassTast implements Runnable {

        @Override
        public void run() {
            // Runs on its own thread: it appends straight to lstListItem and leaves all view work
            // to the handler.
            FLog.i("LoadClassTast run" + appDataItemBean.toString());
            // With no category set, it only ends the load, so the list stays as it is.
            if (classbianma.equals("")) {
                mHandler.sendEmptyMessage(HANDLER_LIST_SHOW);
                return;
            }
            // For classbianma "abc", page 3 and fvCount 2, the part after URLs.leibiao is
            // "abc/3?count=2".
            String surl = appDataItemBean.url + URLs.leibiao + classbianma + "/" + pagingcount + "?count=" + fvCount;
            // Sent as a POST with an empty parameter map; the response body is parsed as JSON.
            String json = HttpConnection.doPost_UTF8(surl, new HashMap<>());
            NewsBean beannewslist = new NewsBean();
            FStream fstream = new FJson();
            try {
                // A malformed body, or a missing leibiao list that leaves the field null, throws
                // and sends control to the catch block.
                fstream.toObject(json, beannewslist);
                for (int i = 0; i < beannewslist.leibiao.size(); i++) {
                    NewsItem item = new NewsItem();
                    item.ib = beannewslist.leibiao.get(i);
                    lstListItem.add(item);
                }
                mHandler.sendEmptyMessage(HANDLER_LIST_SHOW);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed page still ends the load, so the spinner stops and later loads run;
                // the same page is asked for next time.
                pagingcount--;
                mHandler.sendEmptyMessage(HANDLER_LIST_SHOW);
            }
        }

    }

    //载入轮播图
    class LoadFlashViewTast implements Runnable {

        @Override
        public void run() {
            // With no classbianma there is no request and no message, so the pager row keeps
            // whatever it showed.
            if (classbianma.equals(""))
                return;
            // Same layout as the page request but with no page segment, for example "abc?count=2"
            // after URLs.leibiaolunbo.
            String surl = appDataItemBean.url + URLs.leibiaolunbo + classbianma + "?count=" + fvCount;
            String json = HttpConnection.doPost_UTF8(surl, new HashMap<>());
            FJson fjson = new FJson();
            FlashViewBean item = new FlashViewBean();
            try {
                fjson.toObject(json, item);
                // Cleared only after parsing succeeds, so a bad response keeps the old entries; an
                // empty one still clears them.
                lstFlashViewItem.clear();
                if (item.lunbotu.size() == 0) {
                    // The handler then passes the empty list to the adapter, which removes the
                    // pager row.
                    mHandler.sendEmptyMessage(HANDLER_FLASHVIEW_VISIBLE_FALSE);
                    return;
                }
                for (int i = 0; i < item.lunbotu.size(); i++) {
                    FlashViewItem lfv = new FlashViewItem();
                    lfv.ib = item.lunbotu.get(i);
                    lstFlashViewItem.add(lfv);
                }
                mHandler.sendEmptyMessage(HANDLER_FLASHVIEW_VIEW);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every view holder implements this, so onBindViewHolder can bind any row with one call
     * without checking its type.
     */
    public interface IViewHolderDespose {
        void setData(NewsAdapter adapter, int position);
    }

    /**
     * Holds its own copies of the news and pager lists; it changes them only through setItem, so
     * the views stay consistent with what the handler last passed in.
     */
    static class NewsAdapter extends RecyclerView.Adapter<
            RecyclerView.ViewHolder> {

        public ArrayList<NewsItem> lstNews = new ArrayList<>();
        public ArrayList<FlashViewItem> lstFlashView = new ArrayList<>();
        /**
         * Static, so only one auto-advance runnable is meant to be live across all pager holders
         * and adapters; each new one replaces the last after switching it off.
         */
        public static FlashViewViewHolder.FlashViewRun taskFlashView;
        protected NewsListFragment2 mFragment = null;

        public NewsAdapter(NewsListFragment2 mContext) {
            this(mContext, null, null);
        }

        public NewsAdapter(ArrayList<NewsItem> lstNews, ArrayList<FlashViewItem> lstFlashView) {
            this(null, lstNews, lstFlashView);
        }

        /**
         * The two-list constructor passes a null fragment, which leaves mFragment null.
         */
        public NewsAdapter(NewsListFragment2 mContext, ArrayList<NewsItem> lstNews, ArrayList<FlashViewItem> lstFlashView) {
            if (mContext != null)
                this.mFragment = mContext;
            setItem(lstNews, lstFlashView);
        }

        /**
         * A null argument keeps the current list. A non-null one is replaced by a shallow clone,
         * so later changes to the fragment's lists do not reach the adapter until the next call.
         */
        public void setItem(ArrayList<NewsItem> lstNews, ArrayList<FlashViewItem> lstFlashView) {
            if (lstNews != null)
                this.lstNews = (ArrayList<NewsItem>) lstNews.clone();
            if (lstFlashView != null)
                this.lstFlashView = (ArrayList<FlashViewItem>) lstFlashView.clone();
        }

        @Override
        public int getItemCount() {
            // News rows plus one pager row if there are pager entries; for example, 3 pager
            // entries and 10 news items give 11.
            int count = lstNews.size();
            if (lstFlashView.size() > 0)
                count++;
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // With a pager, position 0 is the pager and row p reads lstNews[p - 1]. leixing
            // VALUE_NEWSTYPE_IMAGE gives type 2; VIDEO, LIVE or TSVIDEO give 3; anything else
            // gives 4 when classbianma is VALUE_SPECIAL_CLASS, and 1 otherwise.
            if (lstFlashView.size() > 0) {
                if (position == 0)
                    return FlashViewViewHolder.TYPE_0;
                else {
                    if (lstNews.get(position - 1).ib.leixing.equals(Constants.VALUE_NEWSTYPE_IMAGE))
                        return ImageViewHolder.TYPE_2;
                    else if (lstNews.get(position - 1).ib.leixing.equals(Constants.VALUE_NEWSTYPE_VIDEO) || lstNews.get(position - 1).ib.leixing.equals(Constants.VALUE_NEWSTYPE_LIVE) || lstNews.get(position - 1).ib.leixing.equals(Constants.VALUE_NEWSTYPE_TSVIDEO))
                        return VideoViewHolder.TYPE_3;
                    else {
                        if (mFragment.classbianma.equals(Constants.VALUE_SPECIAL_CLASS))
                            return ZhuangshiViewHolder.TYPE_4;
                        else
                            return NormalViewHolder.TYPE_1;
                    }
                }
            } else {
                // Without a pager, position p reads lstNews[p] and the same type rules apply.
                if (lstNews.get(position).ib.leixing.equals(Constants.VALUE_NEWSTYPE_IMAGE))
                    return ImageViewHolder.TYPE_2;
                else if (lstNews.get(position).ib.leixing.equals(Constants.VALUE_NEWSTYPE_VIDEO) || lstNews.get(position).ib.leixing.equals(Constants.VALUE_NEWSTYPE_LIVE) || lstNews.get(position).ib.leixing.equals(Constants.VALUE_NEWSTYPE_TSVIDEO))
                    return VideoViewHolder.TYPE_3;
                else {
                    if (mFragment.classbianma.equals(Constants.VALUE_SPECIAL_CLASS))
                        return ZhuangshiViewHolder.TYPE_4;
                    else
                        return NormalViewHolder.TYPE_1;
                }
            }
        }

        /**
         * Inflates through the fragment's mLayoutInflater; types 3 and 4 share the video layout
         * but bind through different holders.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == NormalViewHolder.TYPE_1) {
                view = mFragment.mLayoutInflater.inflate(R.layout.fragment_newslist_rclv_item_normal, parent, false);
                return new NormalViewHolder(view, mFragment);
            } else if (viewType == ImageViewHolder.TYPE_2) {
                view = mFragment.mLayoutInflater.inflate(R.layout.fragment_newslist_rclv_item_images, parent, false);
                return new ImageViewHolder(view, mFragment);
            } else if (viewType == FlashViewViewHolder.TYPE_0) {
                view = mFragment.mLayoutInflater.inflate(R.layout.fragment_flashview, parent, false);
                return new FlashViewViewHolder(view, mFragment);
            } else if (viewType == VideoViewHolder.TYPE_3) {
                view = mFragment.mLayoutInflater.inflate(R.layout.fragment_newslist_rclv_item_video, parent, false);
                return new VideoViewHolder(view, mFragment);
            } else if (viewType == ZhuangshiViewHolder.TYPE_4) {
                view = mFragment.mLayoutInflater.inflate(R.layout.fragment_newslist_rclv_item_video, parent, false);
                return new ZhuangshiViewHolder(view, mFragment);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds for every holder this adapter creates, since all of them implement
            // IViewHolderDespose.
            IViewHolderDespose mViewHolderDespose = (IViewHolderDespose) holder;
            mViewHolderDespose.setData(this, position);
        }

        /**
         * Binds the pager row: one page per pager entry, a title with a page counter, and a
         * runnable that advances the pages on a timer.
         */
        static class FlashViewViewHolder extends RecyclerView.ViewHolder implements IViewHolderDespose, View.OnClickListener {
            public static final int TYPE_0 = 0;
            public ViewPager vpFlashView = null;
            public FlashViewAdapter mFlashViewAdapter = null;
            public TextView txtFlashViewTitle = null;
            public TextView txtLocation = null;
            public TextView txtLocationCount = null;
            public int position = 0;
            public int type = 0;
            protected NewsListFragment2 mFragment = null;

            public FlashViewViewHolder(View view, NewsListFragment2 mContext) {
                super(view);
                this.mFragment = mContext;
                initView(view);
            }

            public void initView(View v) {
                vpFlashView = v.findViewById(R.id.vpFlashView);
                txtFlashViewTitle = v.findViewById(R.id.txtFlashViewTitle);
                txtLocation = v.findViewById(R.id.txtFlashViewLocation);
                txtLocationCount = v.findViewById(R.id.txtFlashViewLocationCount);
                // Full screen width with a 19:10 ratio using integer division; a 1080-pixel width
                // gives 1080 / 19 = 56, times 10 = 560.
                float[] fs = ToolsUtils.getScreenSize(mFragment.getActivity());
                ViewGroup.LayoutParams p = vpFlashView.getLayoutParams();
                p.width = (int) fs[0];
                p.height = (p.width / 19 * 10);
                vpFlashView.setLayoutParams(p);
                mFlashViewAdapter = new FlashViewAdapter(mFragment.getActivity());
                vpFlashView.setAdapter(mFlashViewAdapter);
            }

            /**
             * Shows the title for the given page and a 1-based counter; page index 1 of 3 shows
             * "2" and "/3".
             */
            public void setText(int position) {
                txtFlashViewTitle.setText(mFragment.mNewsAdapter.lstFlashView.get(position).ib.biaoti);
                txtLocation.setText("" + (position + 1));
                txtLocationCount.setText("/" + mFragment.mNewsAdapter.lstFlashView.size());
            }

            /**
             * Reads the pager entries from the fragment's adapter, not the mAdapter argument. Each
             * bind rebuilds all pages, resets to the first page and restarts the timer.
             */
            public void setData(NewsAdapter mAdapter, int position) {
                // Switching off the previous runnable first keeps two timers from advancing the
                // same pager.
                if (taskFlashView != null)
                    taskFlashView.auto = false;
                taskFlashView = new FlashViewRun(mFragment, vpFlashView);
                mFlashViewAdapter.mTabs.clear();
                for (int i = 0; i < mFragment.mNewsAdapter.lstFlashView.size(); i++) {
                    FlashViewItem item = mFragment.mNewsAdapter.lstFlashView.get(i);
                    // One page fragment per pager entry, in list order.
                    FlashViewItemFragment f = new FlashViewItemFragment(item.ib);
                    mFlashViewAdapter.mTabs.add(f);
                }
                mFlashViewAdapter.notifyDataSetChanged();
                vpFlashView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int p) {
                        setText(p);
                    }
                });
                vpFlashView.setCurrentItem(0);
                setText(0);
                // A single entry never auto-advances; the new runnable keeps auto false and is
                // never posted.
                if (mFragment.mNewsAdapter.lstFlashView.size() > 1) {
                    taskFlashView.auto = true;
                    mFragment.mHandler.postDelayed(taskFlashView, FV_SLEEPTIME);
                }
            }

            @Override
            public void onClick(View v) {
                if (mFragment.mOnItemClickLitener != null) {
                    mFragment.mOnItemClickLitener.onItemClick(v, position, type);
                }
            }

            /**
             * While auto is true, each run posts itself again after FV_SLEEPTIME and then moves to
             * the next page, wrapping at the end. With 3 entries, page 2 goes to (2 + 1) % 3 = 0.
             */
            static class FlashViewRun implements Runnable {

                private NewsListFragment2 mFragment = null;
                private ViewPager vpFlashView = null;
                public boolean auto = false;

                public FlashViewRun(NewsListFragment2 mFragment, ViewPager v) {
                    this.mFragment = mFragment;
                    this.vpFlashView = v;
                }

                @Override
                public void run() {
                    if (auto) {
                        // It reposts before the empty check, so with no entries the loop keeps
                        // ticking without moving the pager.
                        mFragment.mHandler.postDelayed(this, FV_SLEEPTIME);
                        int index = vpFlashView.getCurrentItem();
                        if (mFragment.mNewsAdapter.lstFlashView.size() <= 0)
                            return;
                        index++;
                        index %= mFragment.mNewsAdapter.lstFlashView.size();
                        vpFlashView.setCurrentItem(index);
                    }
                }
            }
        }

        /**
         * Binds plain rows (type 1). The image is shown from the cache, from a background fetch,
         * or through a WebView when tupian ends in ".gif|".
         */
        public static class NormalViewHolder extends RecyclerView.ViewHolder implements IViewHolderDespose, View.OnClickListener {
            public static final int TYPE_1 = 1;
            private ImageView imgICO = null;
            private WebView webvICO = null;
            private TextView txtChildClass = null;
            private TextView txtTitle = null;
            private TextView txtPinglunliang = null;
            private TextView txtYueduliang = null;
            private TextView txtPosttime = null;
            public int position = 0;
            public int type = 1;
            protected NewsListFragment2 mFragment = null;

            public NormalViewHolder(View v, NewsListFragment2 f) {
                super(v);
                this.mFragment = f;
                initView(v);
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mFragment.mOnItemClickLitener != null) {
                    mFragment.mOnItemClickLitener.onItemClick(view, position, type);
                }
            }

            public void initView(View v) {
                imgICO = v.findViewById(R.id.imgICO);
                webvICO = v.findViewById(R.id.webvICO);
                // The WebView only loads the gif page built in setData.
                WebSettings s = webvICO.getSettings();
                s.setJavaScriptEnabled(true);
                s.setDefaultTextEncodingName("utf-8");
                s.setCacheMode(WebSettings.LOAD_NO_CACHE);
                txtChildClass = v.findViewById(R.id.txtChildClass);
                txtTitle = v.findViewById(R.id.txtTitle);
                txtPinglunliang = v.findViewById(R.id.txtPinglunliang);
                txtYueduliang = v.findViewById(R.id.txtYueduliang);
                txtPosttime = v.findViewById(R.id.txtPosttime);
            }

            public void setData(NewsAdapter mAdapter, int position) {
                // Converts the adapter position into an index into lstNews; with a pager, adapter
                // position 1 is news item 0.
                if (mAdapter.lstFlashView.size() > 0)
                    position--;
                // Saved for onClick, whose listener reads lstNews at this index.
                this.position = position;
                final NewsItem item = mAdapter.lstNews.get(position);
                if (item.ib.tupian.equals("")) {
                    imgICO.setVisibility(View.GONE);
                    webvICO.setVisibility(View.GONE);
                } else if (item.ib.tupian.endsWith(".gif|")) {
                    FLog.i("GIF图片：" + item.ib.tupian.split("\\|").length);
                    imgICO.setVisibility(View.GONE);
                    webvICO.setVisibility(View.VISIBLE);
                    webvICO.loadUrl(StorageUtils.getInstance().appDataItemBean.url + "/loadgif.html?imagepath=" + item.ib.tupian.split("\\|")[0]);
                    // Marks gif rows as loaded so the bitmap cache below is skipped for them.
                    item.isLoadImage = true;
                } else {
                    // The tag records which tupian this recycled view now shows; the background
                    // fetch checks it before posting, so a view that has moved on does not get
                    // another item's bitmap.
                    imgICO.setTag(item.ib.tupian);
                    imgICO.setVisibility(View.VISIBLE);
                    webvICO.setVisibility(View.GONE);
                }
                Bitmap b = null;
                // Skipped for items with no image and for items whose fetch is still running. The
                // listener starts one fetch thread and returns null, so the placeholder shows
                // until the bitmap is posted.
                if (!item.ib.tupian.equals("") && !item.isLoadImage) {
                    b = (Bitmap) mFragment.mSoftReferenceCache.getCache(item.ib.tupian, new OnNewInstanceListener() {
                        @Override
                        public Object getNewInstance(Object key) {
                            // 缓存中没有时，后台线程加载图片并放入缓存
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Set before the fetch so that rebinds during the download
                                        // do not start a second thread for the same item.
                                        item.isLoadImage = true;
                                        // Drops the last character of tupian, so "a.png|" is
                                        // requested as "a.png".
                                        Bitmap b = Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, item.ib.tupian.substring(0, item.ib.tupian.length() - 1));
                                        // Stored under the full tupian string, the same key
                                        // getCache looks up, so the next bind finds it.
                                        mFragment.mSoftReferenceCache.addCache(b, item.ib.tupian, true);
                                        item.isLoadImage = false;
                                        if (imgICO.getTag().toString().equals(item.ib.tupian)) {
                                            imgICO.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    imgICO.setImageBitmap(b);
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            return null;
                        }
                    });
                }
                // Placeholder when nothing is cached yet, cached bitmap otherwise; an empty tupian
                // leaves the hidden view as it was.
                if (!item.ib.tupian.equals("") && b == null) {
                    imgICO.setImageResource(R.drawable.img_loading);
                } else if (!item.ib.tupian.equals("") && b != null) {
                    imgICO.setImageBitmap(b);
                }

                // Each entry of VALUE_NOVIEWCLASSNAME equal to fenleibianma adds a red
                // "[fenleimingcheng]" before the title, and Html.fromHtml renders the font tag.
                // Duplicate entries add the prefix twice.
                String strtitle = "";
                //设置关键字标题前缀
                for (int i = 0; i < Constants.VALUE_NOVIEWCLASSNAME.length; i++) {
                    if (Constants.VALUE_NOVIEWCLASSNAME[i].equals(item.ib.fenleibianma)) {
                        strtitle += "<font color=\"#df2b26\">[" + item.ib.fenleimingcheng + "]</font>";
                    }

                }
                //标题
                strtitle += item.ib.biaoti;
                txtTitle.setText(Html.fromHtml(strtitle));
                //评论量
                txtPinglunliang.setText(item.ib.pinglunliang + "");
                //阅读量
                txtYueduliang.setText(item.ib.yueduliang + "");
                //发表时间
                txtPosttime.setText(sdf.format(Long.valueOf(item.ib.posttime)));
                //子分类名称
                txtChildClass.setText("");
            }
        }

        /**
         * Binds type 2 rows with up to three images taken from the "|"-separated pieces of tupian
         * and cached together as one Bitmap array.
         */
        static class ImageViewHolder extends RecyclerView.ViewHolder implements IViewHolderDespose, View.OnClickListener {
            public static final int TYPE_2 = 2;
            public ImageView[] imgICOIM = new ImageView[3];
            public TextView txtChildClassIM = null;
            public TextView txtTitleIM = null;
            public TextView txtPinglunliangIM = null;
            public TextView txtYueduliangIM = null;
            public TextView txtPosttime = null;
            public int position = 0;
            public int type = 2;
            protected NewsListFragment2 mFragment = null;

            public ImageViewHolder(View v, NewsListFragment2 mFragment) {
                super(v);
                this.mFragment = mFragment;
                initView(v);
                v.setOnClickListener(this);
            }

            public void initView(View v) {
                imgICOIM[0] = v.findViewById(R.id.imgICO1);
                imgICOIM[1] = v.findViewById(R.id.imgICO2);
                imgICOIM[2] = v.findViewById(R.id.imgICO3);
                txtChildClassIM = v.findViewById(R.id.txtChildClassIM);
                txtTitleIM = v.findViewById(R.id.txtTitleIM);
                txtPinglunliangIM = v.findViewById(R.id.txtPinglunliangIM);
                txtYueduliangIM = v.findViewById(R.id.txtYueduliangIM);
                txtPosttime = v.findViewById(R.id.txtPosttime);
            }

            public void setData(NewsAdapter mAdapter, int position) {
                if (mAdapter.lstFlashView.size() > 0)
                    position--;
                this.position = position;
                final NewsItem itemim = mAdapter.lstNews.get(position);
                // Only the first image view carries the tag; it stands for the whole row in the
                // check made after fetching.
                imgICOIM[0].setTag(itemim.ib.tupian);
                // Three nulls by default, so each slot shows the placeholder unless the cache has
                // the array.
                Bitmap[] btempim = new Bitmap[]{null, null, null};

                if (!itemim.ib.tupian.equals("") && !itemim.isLoadImage) {
                    btempim = (Bitmap[]) mFragment.mSoftReferenceCache.getCache(itemim.ib.tupian, new OnNewInstanceListener() {
                        @Override
                        public Object getNewInstance(Object key) {
                            // 缓存中没有时，后台线程加载全部图片并放入缓存
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    itemim.isLoadImage = true;
                                    FLog.i(itemim.ib.tupian);
                                    final Bitmap[] b = new Bitmap[]{null, null, null};
                                    // One slot per image view; images past the third are not
                                    // shown. Empty pieces leave their slot null and show the
                                    // placeholder.
                                    String[] imgs = itemim.ib.tupian.split("\\|");
                                    // Java's split drops trailing empty strings, so "a|b|" gives
                                    // ["a", "b"]: two slots are fetched and the third stays null.
                                    for (int i = 0; i < imgs.length && i < b.length; i++) {
                                        if (imgs[i].equals("")) continue;
                                        b[i] = Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, imgs[i]);
                                    }
                                    // The whole array is cached under the full tupian string,
                                    // matching the getCache key above.
                                    mFragment.mSoftReferenceCache.addCache(b, itemim.ib.tupian, true);
                                    itemim.isLoadImage = false;
                                    if (imgICOIM[0].getTag().toString().equals(itemim.ib.tupian))
                                        imgICOIM[0].post(new Runnable() {
                                            @Override
                                            public void run() {
                                                for (int i = 0; i < b.length; i++) {
                                                    if (b[i] != null) {
                                                        imgICOIM[i].setImageBitmap(b[i]);
                                                    } else {
                                                        imgICOIM[i].setImageResource(R.drawable.img_loading);
                                                    }
                                                }
                                            }
                                        });
                                }
                            }).start();
                            // Returns three nulls so that the loop below shows placeholders until
                            // the posted update replaces them.
                            return new Bitmap[]{null, null, null};
                        }
                    });
                }
                // Null slots show the loading placeholder; loaded slots show their bitmap at the
                // same index.
                for (int i = 0; i < btempim.length; i++) {
                    if (btempim[i] != null) {
                        imgICOIM[i].setImageBitmap(btempim[i]);
                    } else {
                        imgICOIM[i].setImageResource(R.drawable.img_loading);
                    }
                }

                String strtitle = "";
                //设置关键字标题前缀
                for (int i = 0; i < Constants.VALUE_NOVIEWCLASSNAME.length; i++) {
                    if (Constants.VALUE_NOVIEWCLASSNAME[i].equals(itemim.ib.fenleibianma)) {
                        strtitle += "<font color=\"#df2b26\">[" + itemim.ib.fenleimingcheng + "]</font>";
                    }

                }
                //标题
                strtitle += itemim.ib.biaoti;
                txtTitleIM.setText(Html.fromHtml(strtitle));
                //评论量
                txtPinglunliangIM.setText(itemim.ib.pinglunliang + "");
                //阅读量
                txtYueduliangIM.setText(itemim.ib.yueduliang + "");
                //发表时间
                txtPosttime.setText(sdf.format(Long.valueOf(itemim.ib.posttime)));
                //子分类名称
                txtChildClassIM.setText("");
            }

            @Override
            public void onClick(View view) {
                if (mFragment.mOnItemClickLitener != null) {
                    mFragment.mOnItemClickLitener.onItemClick(view, position, type);
                }
            }

        }

        /**
         * Binds type 3 rows for video, live and TSVIDEO items: one wide image plus the same title
         * and counter texts as the other rows.
         */
        static class VideoViewHolder extends RecyclerView.ViewHolder implements IViewHolderDespose, View.OnClickListener {
            public static final int TYPE_3 = 3;
            private ImageView imgICO = null;
            private TextView txtChildClass = null;
            private TextView txtTitle = null;
            private TextView txtPinglunliang = null;
            private TextView txtYueduliang = null;
            private TextView txtPosttime = null;
            public int position = 0;
            public int type = 3;
            protected NewsListFragment2 mFragment = null;

            public VideoViewHolder(View v, NewsListFragment2 f) {
                super(v);
                this.mFragment = f;
                initView(v);
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mFragment.mOnItemClickLitener != null) {
                    mFragment.mOnItemClickLitener.onItemClick(view, position, type);
                }
            }

            public void initView(View v) {
                imgICO = v.findViewById(R.id.imgICO);
                txtChildClass = v.findViewById(R.id.txtChildClass);
                txtTitle = v.findViewById(R.id.txtTitle);
                txtPinglunliang = v.findViewById(R.id.txtPinglunliang);
                txtYueduliang = v.findViewById(R.id.txtYueduliang);
                txtPosttime = v.findViewById(R.id.txtPosttime);
                float[] fs = ToolsUtils.getScreenSize(mFragment.getActivity());
                ViewGroup.LayoutParams p = imgICO.getLayoutParams();
                p.width = (int) fs[0];
                FLog.i("width:" + p.width);
                // Screen width less 12 pixels at a 19:10 ratio with integer division; a 1080-pixel
                // width gives 1068 / 19 = 56, times 10 = 560.
                p.height = (((p.width - 12) / 19) * 10);
                imgICO.setLayoutParams(p);
            }

            public void setData(NewsAdapter mAdapter, int position) {
                if (mAdapter.lstFlashView.size() > 0)
                    position--;
                this.position = position;
                final NewsItem item = mAdapter.lstNews.get(position);
                // There is no gif branch here; an empty tupian hides the image and everything else
                // goes through the cache.
                if (item.ib.tupian.equals(""))
                    imgICO.setVisibility(View.GONE);
                else {
                    imgICO.setTag(item.ib.tupian);
                    imgICO.setVisibility(View.VISIBLE);
                }
                Bitmap b = null;
                if (!item.ib.tupian.equals("") && !item.isLoadImage) {
                    b = (Bitmap) mFragment.mSoftReferenceCache.getCache(item.ib.tupian, new OnNewInstanceListener() {
                        @Override
                        public Object getNewInstance(Object key) {
                            // 缓存中没有时，后台线程加载图片并放入缓存
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        item.isLoadImage = true;
                                        // Drops the trailing character of tupian, as the plain row
                                        // does, and caches the bitmap under the full string.
                                        Bitmap b = Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, item.ib.tupian.substring(0, item.ib.tupian.length() - 1));
                                        mFragment.mSoftReferenceCache.addCache(b, item.ib.tupian, true);
                                        item.isLoadImage = false;
                                        // Posts the bitmap only if the view is still tagged with
                                        // this item's tupian.
                                        if (imgICO.getTag().toString().equals(item.ib.tupian)) {
                                            imgICO.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    imgICO.setImageBitmap(b);
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            return null;
                        }
                    });
                }
                if (!item.ib.tupian.equals("") && b == null) {
                    imgICO.setImageResource(R.drawable.img_loading);
                } else if (!item.ib.tupian.equals("") && b != null) {
                    imgICO.setImageBitmap(b);
                }
                String strtitle = "";
                //设置关键字标题前缀
                for (int i = 0; i < Constants.VALUE_NOVIEWCLASSNAME.length; i++) {
                    if (Constants.VALUE_NOVIEWCLASSNAME[i].equals(item.ib.fenleibianma)) {
                        strtitle += "<font color=\"#df2b26\">[" + item.ib.fenleimingcheng + "]</font>";
                    }

                }
                //标题
                strtitle += item.ib.biaoti;
                txtTitle.setText(Html.fromHtml(strtitle));
                //评论量
                txtPinglunliang.setText(item.ib.pinglunliang + "");
                //阅读量
                txtYueduliang.setText(item.ib.yueduliang + "");
                //发表时间
                txtPosttime.setText(sdf.format(Long.valueOf(item.ib.posttime)));
                //子分类名称
                txtChildClass.setText("");
            }
        }

        /**
         * Binds rows that are neither image nor video items when classbianma equals
         * VALUE_SPECIAL_CLASS. It uses the video layout and the same image sizing and cache path
         * as VideoViewHolder.
         */
        public static class ZhuangshiViewHolder extends RecyclerView.ViewHolder implements IViewHolderDespose, View.OnClickListener {
            public static final int TYPE_4 = 4;
            private ImageView imgICO = null;
            private WebView webvICO = null;
            private TextView txtChildClass = null;
            private TextView txtTitle = null;
            private TextView txtPinglunliang = null;
            private TextView txtYueduliang = null;
            private TextView txtPosttime = null;
            public int position = 0;
            public int type = 1;
            protected NewsListFragment2 mFragment = null;

            public ZhuangshiViewHolder(View v, NewsListFragment2 f) {
                super(v);
                this.mFragment = f;
                initView(v);
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mFragment.mOnItemClickLitener != null) {
                    mFragment.mOnItemClickLitener.onItemClick(view, position, type);
                }
            }

            public void initView(View v) {
                imgICO = v.findViewById(R.id.imgICO);
                txtChildClass = v.findViewById(R.id.txtChildClass);
                txtTitle = v.findViewById(R.id.txtTitle);
                txtPinglunliang = v.findViewById(R.id.txtPinglunliang);
                txtYueduliang = v.findViewById(R.id.txtYueduliang);
                txtPosttime = v.findViewById(R.id.txtPosttime);
                float[] fs = ToolsUtils.getScreenSize(mFragment.getActivity());
                ViewGroup.LayoutParams p = imgICO.getLayoutParams();
                p.width = (int) fs[0];
                FLog.i("width:" + p.width);
                p.height = (((p.width - 12) / 19) * 10);
                imgICO.setLayoutParams(p);
            }

            public void setData(NewsAdapter mAdapter, int position) {
                if (mAdapter.lstFlashView.size() > 0)
                    position--;
                this.position = position;
                final NewsItem item = mAdapter.lstNews.get(position);
                if (item.ib.tupian.equals(""))
                    imgICO.setVisibility(View.GONE);
                else {
                    imgICO.setTag(item.ib.tupian);
                    imgICO.setVisibility(View.VISIBLE);
                }

                Bitmap b = null;
                // Same flow as the other single-image rows: the cache hit is shown at once, and a
                // miss starts one fetch and shows the placeholder.
                if (!item.ib.tupian.equals("") && !item.isLoadImage) {
                    b = (Bitmap) mFragment.mSoftReferenceCache.getCache(item.ib.tupian, new OnNewInstanceListener() {
                        @Override
                        public Object getNewInstance(Object key) {
                            // 缓存中没有时，后台线程加载图片并放入缓存
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        item.isLoadImage = true;
                                        Bitmap b = Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, item.ib.tupian.substring(0, item.ib.tupian.length() - 1));
                                        mFragment.mSoftReferenceCache.addCache(b, item.ib.tupian, true);
                                        item.isLoadImage = false;
                                        if (imgICO.getTag().toString().equals(item.ib.tupian)) {
                                            imgICO.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    imgICO.setImageBitmap(b);
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            return null;
                        }
                    });
                }
                if (!item.ib.tupian.equals("") && b == null) {
                    imgICO.setImageResource(R.drawable.img_loading);
                } else if (!item.ib.tupian.equals("") && b != null) {
                    imgICO.setImageBitmap(b);
                }

                String strtitle = "";
                //设置关键字标题前缀
                for (int i = 0; i < Constants.VALUE_NOVIEWCLASSNAME.length; i++) {
                    if (Constants.VALUE_NOVIEWCLASSNAME[i].equals(item.ib.fenleibianma)) {
                        strtitle += "<font color=\"#df2b26\">[" + item.ib.fenleimingcheng + "]</font>";
                    }

                }
                //标题
                strtitle += item.ib.biaoti;
                txtTitle.setText(Html.fromHtml(strtitle));
                //评论量
                txtPinglunliang.setText(item.ib.pinglunliang + "");
                //阅读量
                txtYueduliang.setText(item.ib.yueduliang + "");
                //发表时间
                txtPosttime.setText(sdf.format(Long.valueOf(item.ib.posttime)));
                //子分类名称
                txtChildClass.setText("");
            }
        }
    }

    /**
     * Wraps one parsed list entry. isLoadImage stays true while its image fetch runs, and for gif
     * rows, so that rebinds skip the cache lookup.
     */
    class NewsItem {
        public NewsItemBean ib = null;
        public boolean isLoadImage = false;
    }

    /**
     * Wraps one parsed pager entry; its biaoti is the text shown under the pager.
     */
    class FlashViewItem {
        public FlashViewItemBean ib = null;
    }
}
