/*
 * Shows news search results for a keyword as a paged RecyclerView list with pull-to-refresh and
 * per-row picture loading. load stores the keyword and resets the page counter and result list,
 * and loadClass starts a background thread running LoadClassTast, which posts the keyword, appends
 * the parsed items to lstListItem and messages mHandler. The handler hands the adapter a copy of
 * the list, stops the spinner and clears isload, the flag that keeps one request in flight;
 * scrolling to rest on the last row starts the next page through the same path. NewsAdapter picks
 * one of three row holders from each item's leixing, the holders fetch pictures on their own
 * threads into mSoftReferenceCache, and a row click is routed by mOnItemClickLitener to an
 * activity chosen by the same field.
 */
package com.lannoren.android.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.lannoren.android.R;
import com.lannoren.android.activity.AppListActivity;
import com.lannoren.android.activity.AppZhuantiActivity;
import com.lannoren.android.activity.VideoWebViewNewsActivity;
import com.lannoren.android.bean.AppDataItemBean;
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

/**
 * Holds the search state shared by the download threads and mHandler: classbianma is the keyword,
 * pagingcount the last page asked for, and lstListItem the results gathered over all pages so far.
 */
public class NewsListSearchFragment extends MyBaseFragment {
	/**
	 * 刷新列表
	 */
	public static final int HANDLER_LIST_SHOW = 101;
	/**
	 * 列表通知更新
	 */
	public static final int HANDLER_LIST_NOTIFY = 102;
	/**
	 * 轮显多媒体视图 HANDLER_FLASHVIEW_VISIBLE_FALSE和HANDLER_FLASHVIEW_VIEW为一个操作
	 */
	public static final int HANDLER_FLASHVIEW_VISIBLE_FALSE = 201;
	/**
	 * 轮显多媒体视图
	 */
	public static final int HANDLER_FLASHVIEW_VIEW = 202;
	/**
	 * 轮显多媒体视图间隔
	 */
	public final static long FV_SLEEPTIME = 1000 * 3;
	/**
	 * Picture cache shared by all row holders, keyed by each item's full tupian string.
	 */
	public SoftReferenceCache mSoftReferenceCache = null;
	/**
	 * Starts empty, which LoadClassTast treats as no search.
	 */
	private String classbianma = "";
	/**
	 * loadClass(String) resets this to 0 and loadClass() adds one before each request, so a new
	 * search asks for page 1, the next scroll page 2, and so on.
	 */
	private int pagingcount = 0;

	@Override
	public int getResLayoutId() {
		return R.layout.fragment_newslist;
	}

	@Override
	public void init(View view, Bundle savedInstanceState) {
		try {
			// If getInstance throws either exception below, only the stack trace is printed and
			// mSoftReferenceCache stays null.
			mSoftReferenceCache = SoftReferenceCache.getInstance(Constants.KEY_CACHE_IMAGE);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Supplies the base URL that LoadClassTast puts in front of each search request.
		appDataItemBean = Tools.getAppItem(getActivity());
		srlRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srlRefresh);
		rclvNewsList = (RecyclerView) view.findViewById(R.id.rclvNewsList);
		// A search must not start before this, because LoadClassTast reports every outcome through
		// mHandler.
		initHandler();
	}

	@Override
	public void setValue() {
		srlRefresh.setColorSchemeColors(this.getResources().getColor(R.color.main_schemecolors1));
	}

	public void load(String data) {
		load(data, false);
	}

	public void load(String data, boolean isrefresh) {
		// Only one search runs at a time. isload is cleared only when HANDLER_LIST_SHOW is handled
		// on the UI thread. An empty keyword sends no request and only stops a pull's spinner.
		if (isload) {
			return;
		}
		if (data.equals("")) {
			srlRefresh.setRefreshing(false);
			return;
		}
		// Repeating the current keyword without isrefresh is ignored, so the same search is not
		// fetched twice.
		if (!isrefresh && classbianma.equals(data)) {
			return;
		}
		// Set before the thread starts, so a scroll or second search in the meantime is turned
		// away.
		isload = true;
		classbianma = data;
		isGotoTop = true;
		// loadClass(String) does not read its argument; the keyword reaches the request through
		// classbianma, set just above.
		loadClass(data);
	}


	@Override
	public void loadData() {

	}

	@Override
	public void setEvent() {
		srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// onTouchListener, if set, gets an empty value and 0 before a refresh; the scroll
				// listener makes the same call before a next page.
				if (onTouchListener != null) {
					onTouchListener.onSelect("", 0);
				}
				// Passing true skips the same-keyword check in load, so the list is cleared and
				// page 1 fetched again.
				load(classbianma, true);
			}
		});
		rclvNewsList.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Kept for the idle check below; it is -1 until the first scroll.
				lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newStatus) {
				super.onScrollStateChanged(recyclerView, newStatus);
				// 当不滚动且已到列表底部时加载下一页
				if (newStatus == RecyclerView.SCROLL_STATE_IDLE) {
					// lastVisibleItem + 1 equal to the item count means the last row is on screen.
					// For example, 20 items and a last visible index of 19 fetch the next page.
					// No page is requested while a load is in flight.
					if (lastVisibleItem + 1 == mNewsAdapter.getItemCount() && !isload) {
						isload = true;
						// Paging is not started by a pull, so the spinner is shown here;
						// HANDLER_LIST_SHOW hides it again.
						srlRefresh.setRefreshing(true);
						if (onTouchListener != null) {
							onTouchListener.onSelect("", 0);
						}
						// loadClass() keeps lstListItem and raises pagingcount, so the new page is
						// appended after the rows already shown.
						loadClass();
					}
				}
			}
		});
		rclvNewsList.setHasFixedSize(true);
		// onScrolled reads mLayoutManager, so it has to be in place when the list gets its layout
		// manager.
		mLayoutManager = new LinearLayoutManager(getActivity());
		rclvNewsList.setLayoutManager(mLayoutManager);
		rclvNewsList.setItemAnimator(new DefaultItemAnimator());
		rclvNewsList.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.bg_divider));
		// The adapter starts with empty lists and receives rows only through mHandler messages.
		mNewsAdapter = new NewsAdapter(this);
		rclvNewsList.setAdapter(mNewsAdapter);
	}

	private void initHandler() {
		// Handler() binds to the looper of the thread that runs init, so these cases run there and
		// not on the download threads.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case HANDLER_LIST_SHOW:
						// setItem clones lstListItem, so appends made later by a download thread
						// do not reach the list on screen until the next HANDLER_LIST_SHOW.
						mNewsAdapter.setItem(lstListItem, null);
						mNewsAdapter.notifyDataSetChanged();

						srlRefresh.setRefreshing(false);
						// Every path of LoadClassTast sends this message, and clearing isload here
						// is what lets the next page or search begin.
						isload = false;
						break;
					case HANDLER_LIST_NOTIFY:
						// Only the row at arg1 is redrawn.
						mNewsAdapter.notifyItemChanged(msg.arg1);
						break;
					case HANDLER_FLASHVIEW_VISIBLE_FALSE:
					case HANDLER_FLASHVIEW_VIEW:
						// setItem skips a null list, so the news rows stay as they are and only
						// the flash view list is replaced.
						mNewsAdapter.setItem(null, lstFlashViewItem);
						mNewsAdapter.notifyDataSetChanged();
						break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * When the adapter holds any of these, each holder shifts its row position down by one.
	 */
	class FlashViewItem {
		public FlashViewItemBean ib = null;
	}

	public boolean isload = false;
	public boolean isloadflashview = false;
	public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public OnSelectValueListener onTouchListener = null;
	private boolean isGotoTop = false;
	/**
	 * Appended to on the download thread and cleared by loadClass(String) when a new search
	 * starts.
	 */
	private ArrayList<NewsItem> lstListItem = new ArrayList<NewsItem>();
	private ArrayList<FlashViewItem> lstFlashViewItem = new ArrayList<FlashViewItem>();
	private SwipeRefreshLayout srlRefresh = null;
	private RecyclerView rclvNewsList = null;
	private LinearLayoutManager mLayoutManager = null;
	private int lastVisibleItem = -1;
	private NewsAdapter mNewsAdapter = null;
	public AppDataItemBean appDataItemBean = null;

	/**
	 * Each request runs on its own thread and reads the shared classbianma and pagingcount when it
	 * runs.
	 */
	class LoadClassTast implements Runnable {
		@Override
		public void run() {
			FLog.i("LoadClassTast run");
			// With no keyword, no request is made and the load just ends.
			if (!classbianma.equals("")) {
				HashMap params = new HashMap<>();
				params.put("keyss", classbianma);
				// The page number is appended as text: base URL plus URLs.newssearch plus 2 for
				// the second page; the keyword goes in the POST field keyss.
				String result = HttpConnection.doPost_UTF8(appDataItemBean.url + URLs.newssearch + pagingcount, params);
				FLog.i("result:" + result);
				NewsBean nb = new NewsBean();
				FStream fs = new FJson();
				try {
					// Any exception from parsing or from reading nb.leibiao goes to the catch
					// below.
					fs.toObject(result, nb);
					for (int i = 0; i < nb.leibiao.size(); i++) {
						NewsItem item = new NewsItem();
						item.ib = nb.leibiao.get(i);
						lstListItem.add(item);
					}
					// The items are added here, but the adapter and isload change only when
					// mHandler handles this message.
					mHandler.sendEmptyMessage(HANDLER_LIST_SHOW);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed search still ends the load, so the spinner stops and later searches
					// run; the same page is asked for next time.
					pagingcount--;
					mHandler.sendEmptyMessage(HANDLER_LIST_SHOW);
				}
			} else {
				mHandler.sendEmptyMessage(HANDLER_LIST_SHOW);
			}
		}
	}

	private void loadClass(String classbianma_) {
		// A new search starts over: the count goes back to 0 so loadClass() asks for page 1, and
		// old results are dropped.
		pagingcount = 0;
		lstListItem.clear();
		loadClass();
	}

	private void loadClass() {
		pagingcount += 1;
		// A new Thread is made for each request; isload, set by the callers, is what keeps two
		// from overlapping.
		new Thread(new LoadClassTast()).start();
	}

	public void initFlashView() {

	}

	/**
	 * Static, so it reaches fragment state only through mFragment; lstNews and lstFlashView are
	 * copies set by setItem.
	 */
	static class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		protected NewsListSearchFragment mFragment = null;
		public ArrayList<NewsItem> lstNews = new ArrayList<NewsItem>();
		public ArrayList<FlashViewItem> lstFlashView = new ArrayList<FlashViewItem>();

		public NewsAdapter(NewsListSearchFragment f) {
			this(f, null, null);
		}

		public NewsAdapter(final NewsListSearchFragment wf, ArrayList<NewsItem> lstNews_, ArrayList<FlashViewItem> lstFlashView_) {
			if (wf != null) {
				mFragment = wf;
			}
			setItem(lstNews_, lstFlashView_);
		}

		public NewsAdapter(ArrayList<NewsItem> lstNews_, ArrayList<FlashViewItem> lstFlashView_) {
			this(null, lstNews_, lstFlashView_);
		}

		/**
		 * Non-null lists are shallow-copied with clone, so later changes to the source list are
		 * not seen until setItem runs again.
		 */
		public void setItem(ArrayList<NewsItem> lstNews_, ArrayList<FlashViewItem> lstFlashView_) {
			if (lstNews_ != null) {
				lstNews = (ArrayList<NewsItem>) lstNews_.clone();
			}
			if (lstFlashView_ != null) {
				lstFlashView = (ArrayList<FlashViewItem>) lstFlashView_.clone();
			}
		}

		@Override
		public int getItemCount() {
			// Counts news rows only; flash view entries add none.
			return lstNews.size();
		}

		@Override
		public int getItemViewType(int position) {
			// The image type gets the three-picture row, the video type the wide single-picture
			// row, and any other value the normal row.
			if (lstNews.get(position).ib.leixing.equals(Constants.VALUE_NEWSTYPE_IMAGE)) {
				return ImageViewHolder.TYPE_2;
			} else if (lstNews.get(position).ib.leixing.equals(Constants.VALUE_NEWSTYPE_VIDEO)) {
				return VideoViewHolder.TYPE_3;
			}
			return NormalViewHolder.TYPE_1;
		}

		/**
		 * All three holders made in onCreateViewHolder implement IViewHolderDespose, so the cast
		 * holds and each holder binds itself.
		 */
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			((IViewHolderDespose) holder).setData(this, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// getItemViewType returns only these three values, so the final null is not reached
			// for rows this adapter typed.
			if (viewType == NormalViewHolder.TYPE_1) {
				return new NormalViewHolder(mFragment.mLayoutInflater.inflate(R.layout.fragment_newslist_rclv_item_normal, parent, false), mFragment);
			} else if (viewType == ImageViewHolder.TYPE_2) {
				return new ImageViewHolder(mFragment.mLayoutInflater.inflate(R.layout.fragment_newslist_rclv_item_images, parent, false), mFragment);
			} else if (viewType == VideoViewHolder.TYPE_3) {
				return new VideoViewHolder(mFragment.mLayoutInflater.inflate(R.layout.fragment_newslist_rclv_item_video, parent, false), mFragment);
			}
			return null;
		}
		/**
		 * Row for video items: one picture sized to the screen width, loaded once per item into
		 * the shared cache.
		 */
		static class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
				IViewHolderDespose {
			public static final int TYPE_3 = 3;
			private ImageView imgICO = null;
			private TextView txtChildClass = null;
			private TextView txtTitle = null;
			private TextView txtPinglunliang = null;
			private TextView txtYueduliang = null;
			private TextView txtPosttime = null;
			/**
			 * Index into lstNews after the flash view shift; set in setData and passed on by
			 * onClick.
			 */
			public int position = 0;
			public int type = TYPE_3;
			protected NewsListSearchFragment mFragment = null;

			public VideoViewHolder(View itemView, NewsListSearchFragment f) {
				super(itemView);
				mFragment = f;
				initView(itemView);
				itemView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				if (mFragment.mOnItemClickLitener != null) {
					mFragment.mOnItemClickLitener.onItemClick(v, position, type);
				}
			}

			public void initView(View itemView) {
				this.imgICO = (ImageView) itemView.findViewById(R.id.imgICO);
				this.txtChildClass = (TextView) itemView.findViewById(R.id.txtChildClass);
				this.txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
				this.txtPinglunliang = (TextView) itemView.findViewById(R.id.txtPinglunliang);
				this.txtYueduliang = (TextView) itemView.findViewById(R.id.txtYueduliang);
				this.txtPosttime = (TextView) itemView.findViewById(R.id.txtPosttime);
				ViewGroup.LayoutParams params = this.imgICO.getLayoutParams();
				params.width = (int) ToolsUtils.getScreenSize(mFragment.getActivity())[0];
				FLog.i("width:" + params.width);
				// Integer math keeps about a 10:19 shape: on a 1080-pixel-wide screen, (1080 - 12)
				// / 19 = 56, times 10 gives a height of 560.
				params.height = (params.width - 12) / 19 * 10;
				this.imgICO.setLayoutParams(params);
			}

			@Override
			public void setData(NewsAdapter adapter, int position) {
				// With flash view entries held, adapter position 0 is taken, so position 3 reads
				// lstNews index 2.
				if (adapter.lstFlashView.size() > 0) {
					position = position - 1;
				}
				this.position = position;
				final NewsItem item = adapter.lstNews.get(position);
				if (item.ib.tupian.equals("")) {
					imgICO.setVisibility(View.GONE);
				} else {
					// The tag marks which picture this reused view should show; the download
					// thread checks it before setting its bitmap.
					imgICO.setTag(item.ib.tupian);
					imgICO.setVisibility(View.VISIBLE);
				}
				Bitmap b = null;
				// isLoadImage stops a second download for the same item while one is running.
				if (!item.ib.tupian.equals("") && !item.isLoadImage) {
					// The listener starts a download thread and returns null; a null b then shows
					// img_loading until the thread posts the bitmap.
					b = (Bitmap) mFragment.mSoftReferenceCache.getCache(item.ib.tupian, new OnNewInstanceListener() {

						@Override
						public Object getNewInstance(Object data) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										item.isLoadImage = true;
										// The last character of tupian is cut before loading, so
										// "a.jpg|" loads "a.jpg", while the cache key stays the
										// uncut string.
										Bitmap b = Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, item.ib.tupian.substring(0, item.ib.tupian.length() - 1));
										mFragment.mSoftReferenceCache.addCache(b, item.ib.tupian, true);
										item.isLoadImage = false;
										// If the view has been rebound to another item the tag
										// differs and the bitmap is only cached; post moves
										// setImageBitmap onto the UI thread.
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

				txtTitle.setText(item.ib.biaoti);
				txtPinglunliang.setText(item.ib.pinglunliang + "");
				txtYueduliang.setText(item.ib.yueduliang + "");
				// sdf is one static formatter shared by every holder.
				txtPosttime.setText(sdf.format(item.ib.posttime));
				txtChildClass.setText("");
			}
		};

		/**
		 * Row for image items, with up to three pictures from one "|"-separated tupian string,
		 * cached together as one array under that string.
		 */
		static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IViewHolderDespose {
			public static final int TYPE_2 = 2;
			public ImageView[] imgICOIM = new ImageView[3];
			public TextView txtChildClassIM = null;
			public TextView txtTitleIM = null;
			public TextView txtPinglunliangIM = null;
			public TextView txtYueduliangIM = null;
			public TextView txtPosttime = null;
			public int position = 0;
			public int type = TYPE_2;
			protected NewsListSearchFragment mFragment = null;

			public ImageViewHolder(View view, NewsListSearchFragment f) {
				super(view);
				mFragment = f;
				initView(view);
				view.setOnClickListener(this);
			}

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

			@Override
			public void setData(NewsAdapter adapter, int position) {
				if (adapter.lstFlashView.size() > 0) {
					position = position - 1;
				}
				this.position = position;

				final NewsItem item = adapter.lstNews.get(position);
				// Only the first image view carries the tag; the download thread checks it alone
				// to decide whether the row still shows this item.
				imgICOIM[0].setTag(item.ib.tupian);
				// Three nulls, so an empty tupian or a pending download shows img_loading in each
				// slot.
				Bitmap[] b = {null, null, null};
				if (!item.ib.tupian.equals("") && !item.isLoadImage) {
					b = (Bitmap[]) mFragment.mSoftReferenceCache.getCache(item.ib.tupian, new OnNewInstanceListener() {

						@Override
						public Object getNewInstance(Object data) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									item.isLoadImage = true;
									final Bitmap[] b = {null, null, null};
									FLog.i(item.ib.tupian);
									// Paths are "|"-separated and map by index onto the three
									// image views; parts past the third are not shown.
									// Empty parts stay null and show img_loading.
									String[] m = item.ib.tupian.split("\\|");
									for (int i = 0; i < m.length && i < b.length; i++) {
										if (!m[i].equals("")) {
											b[i] = Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, m[i]);
										}
									}
									mFragment.mSoftReferenceCache.addCache(b, item.ib.tupian, true);
									item.isLoadImage = false;
									if (imgICOIM[0].getTag().toString().equals(item.ib.tupian)) {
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
								}
							}).start();
							// Three nulls rather than null, so the loop below can index the
							// result.
							return new Bitmap[]{null, null, null};
						}
					});
				}
				for (int i = 0; i < b.length; i++) {
					if (b[i] != null) {
						imgICOIM[i].setImageBitmap(b[i]);
					} else {
						imgICOIM[i].setImageResource(R.drawable.img_loading);
					}
				}
				txtTitleIM.setText(item.ib.biaoti);
				txtPinglunliangIM.setText(item.ib.pinglunliang + "");
				txtYueduliangIM.setText(item.ib.yueduliang + "");
				txtPosttime.setText(sdf.format(item.ib.posttime));
				txtChildClassIM.setText("");
			}

			@Override
			public void onClick(View v) {
				if (mFragment.mOnItemClickLitener != null) {
					mFragment.mOnItemClickLitener.onItemClick(v, position, type);
				}
			}
		};

		/**
		 * Row for all other item types: one picture in an ImageView, or a GIF shown in a WebView.
		 */
		public static class NormalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
				IViewHolderDespose {
			public static final int TYPE_1 = 1;
			private ImageView imgICO = null;
			private WebView webvICO = null;
			private TextView txtChildClass = null;
			private TextView txtTitle = null;
			private TextView txtPinglunliang = null;
			private TextView txtYueduliang = null;
			private TextView txtPosttime = null;
			public int position = 0;
			public int type = TYPE_1;
			protected NewsListSearchFragment mFragment = null;

			public NormalViewHolder(View itemView, NewsListSearchFragment f) {
				super(itemView);
				mFragment = f;
				initView(itemView);
				itemView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				if (mFragment.mOnItemClickLitener != null) {
					mFragment.mOnItemClickLitener.onItemClick(v, position, type);
				}
			}

			public void initView(View itemView) {
				this.imgICO = (ImageView) itemView.findViewById(R.id.imgICO);
				this.webvICO = (WebView) itemView.findViewById(R.id.webvICO);
				// Settings for the GIF page: JavaScript on, UTF-8 text and no cache use.
				WebSettings settings = this.webvICO.getSettings();
				settings.setJavaScriptEnabled(true);
				settings.setDefaultTextEncodingName("utf-8");
				settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				this.txtChildClass = (TextView) itemView.findViewById(R.id.txtChildClass);
				this.txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
				this.txtPinglunliang = (TextView) itemView.findViewById(R.id.txtPinglunliang);
				this.txtYueduliang = (TextView) itemView.findViewById(R.id.txtYueduliang);
				this.txtPosttime = (TextView) itemView.findViewById(R.id.txtPosttime);
			}

			@Override
			public void setData(NewsAdapter adapter, int position) {
				if (adapter.lstFlashView.size() > 0) {
					position = position - 1;
				}
				this.position = position;
				final NewsItem item = adapter.lstNews.get(position);
				if (item.ib.tupian.equals("")) {
					imgICO.setVisibility(View.GONE);
					webvICO.setVisibility(View.GONE);
				} else {
					if (item.ib.tupian.endsWith(".gif|")) {
						FLog.i("GIF图片：" + item.ib.tupian.split("\\|").length);
						imgICO.setVisibility(View.GONE);
						webvICO.setVisibility(View.VISIBLE);
						// The first "|" part becomes imagepath, so "x.gif|" loads
						// loadgif.html?imagepath=x.gif from the base URL.
						webvICO.loadUrl(StorageUtils.getInstance().appDataItemBean.url + "/loadgif.html?imagepath=" + item.ib.tupian.split("\\|")[0]);
						// Marking the item as loading makes the bitmap path below skip it, so no
						// download runs for a GIF row.
						item.isLoadImage = true;
					} else {
						imgICO.setTag(item.ib.tupian);
						imgICO.setVisibility(View.VISIBLE);
						webvICO.setVisibility(View.GONE);
					}
				}
				Bitmap b = null;
				if (!item.ib.tupian.equals("") && !item.isLoadImage) {
					b = (Bitmap) mFragment.mSoftReferenceCache.getCache(item.ib.tupian, new OnNewInstanceListener() {

						@Override
						public Object getNewInstance(Object data) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										item.isLoadImage = true;
										// Same trimming of the final character as the video row,
										// with the uncut string as cache key.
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

				txtTitle.setText(item.ib.biaoti);
				txtPinglunliang.setText(item.ib.pinglunliang + "");
				txtYueduliang.setText(item.ib.yueduliang + "");
				txtPosttime.setText(sdf.format(item.ib.posttime));
				txtChildClass.setText("");
			}
		};
	}

	/**
	 * Lets onBindViewHolder bind any row type with one call; the position given is the adapter
	 * position before the flash view shift.
	 */
	public static interface IViewHolderDespose {
		void setData(NewsAdapter adapter, int position);
	}

	/**
	 * One search result; isLoadImage is shared by every holder that binds this item, so a download
	 * started by one is not repeated by another.
	 */
	class NewsItem {
		public NewsItemBean ib = null;
		public boolean isLoadImage = false;
	}

	protected OnItemClickLitener mOnItemClickLitener = new OnItemClickLitener() {

		// 单击事件，新闻列表-项目点击后的动作响应
		@Override
		public void onItemClick(View view, int position, int type) {
			FLog.i("Position:" + position);
			// position is the holder's stored lstNews index, already shifted, so it reads the
			// adapter's copy directly.
			NewsItem nitem = mNewsAdapter.lstNews.get(position);
			// App-list and topic items open their own activities with shipindizhi as KEY_BIANMA;
			// every other type opens VideoWebViewNewsActivity with biaoma, leixing, wailian and
			// videoorientation.
			if (nitem.ib.leixing.equals(Constants.VALUE_NEWSTYPE_APPLIST)) {
				Intent intent = new Intent(getActivity(), AppListActivity.class);
				intent.putExtra(Constants.KEY_BIANMA, nitem.ib.shipindizhi);
				intent.putExtra(Constants.KEY_TITLE, nitem.ib.biaoti);
				getActivity().startActivity(intent);
			} else if (nitem.ib.leixing.equals(Constants.VALUE_NEWSTYPE_APPZHUANTI)) {
				Intent intent = new Intent(getActivity(), AppZhuantiActivity.class);
				intent.putExtra(Constants.KEY_BIANMA, nitem.ib.shipindizhi);
				intent.putExtra(Constants.KEY_TITLE, nitem.ib.biaoti);
				getActivity().startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), VideoWebViewNewsActivity.class);
				intent.putExtra(Constants.KEY_BIANMA, nitem.ib.biaoma);
				intent.putExtra(Constants.KEY_TITLE, nitem.ib.biaoti);
				intent.putExtra(Constants.KEY_TYPE, nitem.ib.leixing);
				intent.putExtra(Constants.KEY_WAILIAN, nitem.ib.wailian);
				intent.putExtra(Constants.KEY_VIDEO_ORIENTATION, nitem.ib.videoorientation);
				getActivity().startActivity(intent);
			}
		}

		// 长按事件，新闻列表-项目点击后的动作响应
		@Override
		public void onItemLongClick(View view, int position, int type) {
		}
	};

	/**
	 * The row holders call only onItemClick on mOnItemClickLitener, passing the row index and
	 * their TYPE value.
	 */
	public static interface OnItemClickLitener {
		// 单点响应
		void onItemClick(View view, int position, int type);

		// 长按响应
		void onItemLongClick(View view, int position, int type);
	}
}
