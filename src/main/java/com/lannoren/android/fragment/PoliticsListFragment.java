/*
 * Shows a paged politics list fetched over HTTP, with pull-to-refresh and load-more. load(String)
 * resets the filter, page counter and accumulated items, and load() increments the page and runs
 * LoadPoliticsTast on a new thread. The task posts the filter as "tiaojian", appends parsed items
 * to lstListItem and messages the handler. The handler copies the items into the adapter, stops
 * the list indicators and clears isload, the flag that blocks overlapping loads. The filter
 * fragment triggers reloads through onSelectValueListener, and subclasses change urlpath or the
 * child fragment in initChildFragment.
 */
package com.lannoren.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoren.android.R;
import com.lannoren.android.activity.PoliticsActivity;
import com.lannoren.android.bean.PoliticsBean;
import com.lannoren.android.bean.PoliticsItemBean;
import com.lannoren.android.listener.OnSelectValueListener;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.URLs;
import com.lannoren.android.widget.MyBaseFragment;
import com.lannoren.android.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import zf.tools.toolslibrary.connection.HttpConnection;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.json.FStream;
import zf.tools.toolslibrary.log.FLog;

/**
 * 【Fragment】政务列表
 *
 */
public class PoliticsListFragment extends MyBaseFragment implements XListView.IXListViewListener {
	
	private static final int HANDLER_LIST_SHOW = 101;
	
	//控件
	private XListView xlstvPoliticsList = null;
	//数据
	private PoliticsListAdapter mListAdapter;
	
	//********政务Fragment********
	private PoliticsFilterFragment mPoliticsFilterFragment = null;
	
	//********关键字********
	protected String urlpath = URLs.wenzhengliebiao;
	/**
	 * Last filter string, reused by pull-to-refresh; "[]" means no conditions.
	 */
	private String params = "[]";
	
	/**
	 * Set by load(String) and onLoadMore and cleared only in the handler, which both the success
	 * and failure branches message.
	 */
	private boolean isload = false;
	/**
	 * Grows across pages; it is written on the worker thread and copied into the adapter on the
	 * handler's thread.
	 */
	private ArrayList<Item> lstListItem = new ArrayList<Item>();
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Stays 0 until load() increments it, so the first request asks for page 1.
	 */
	private int pagingcount = 0;
	
	private Handler mHandler;
	
	class LoadPoliticsTast implements Runnable {
		
		private String path = "";
		
		public LoadPoliticsTast(String path){
			this.path = path;
		}
		
		@Override
		public void run() {
			if(params!=null){
				FLog.i("params:"+params+","+path);
				HashMap<String, String> lstParams = new HashMap<String, String>();
				lstParams.put("tiaojian", params);
				// The URL ends with the path followed by the page number, e.g. path P on page 2
				// ends in "P2".
				String jsonData = HttpConnection.doPost_UTF8("https://appdata.example"+this.path+pagingcount, lstParams);
				
				FLog.i("politics"+jsonData);
				
				//json转对象
				PoliticsBean obj = new PoliticsBean();
				FStream stream = new FJson();
				try {
					stream.toObject(jsonData, obj);
					
					// Items are appended in the order returned, after those of earlier pages.
					for(int i=0;i<obj.wenzheng.size();i++){
						Item item = new Item();
						item.ib = obj.wenzheng.get(i);
						
						lstListItem.add(item);
					}
					mHandler.sendEmptyMessage(HANDLER_LIST_SHOW);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed page still ends the load, so the list stops refreshing and later
					// loads run; the same page is asked for next time.
					pagingcount--;
					mHandler.sendEmptyMessage(HANDLER_LIST_SHOW);
				}
			}
		}
	}
	
	@Override
	public int getResLayoutId() {
		return R.layout.fragment_politicslist;
	}

	@Override
	public void init(View view, Bundle savedInstanceState) {
		//Fragment
		mPoliticsFilterFragment = new PoliticsFilterFragment();
		// Runs after the filter fragment exists, so subclasses can change urlpath or skip adding
		// it.
		initChildFragment();
		//标签
		xlstvPoliticsList = (XListView)view.findViewById(R.id.xlstvPoliticsList);
		// Enables the bottom pull that calls onLoadMore.
		xlstvPoliticsList.setPullLoadEnable(true);
		mListAdapter = new PoliticsListAdapter();
		xlstvPoliticsList.setAdapter(mListAdapter);
		xlstvPoliticsList.setXListViewListener(this);
		initHandler();
	}
	
	protected void initChildFragment(){
		addFragment(R.id.flFragmentFilter, mPoliticsFilterFragment);
	}

	/**
	 * 加载政务数据
	 */
	@Override
	public void setValue() {
		// The first load uses the initial "[]", i.e. no filter.
		load(params);
	}

	@Override
	public void setEvent() {
		mPoliticsFilterFragment.onSelectValueListener = new OnSelectValueListener() {
			@Override
			public void onSelect(String value, int index) {
				load(value);
			}
		};
		
		xlstvPoliticsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// Subtracting one accounts for a header row ahead of the items in the list's
				// positions.
				Item item = mListAdapter.lstItem.get(position-1);
				
				//启动活动
				Intent intent = new Intent(getActivity(), PoliticsActivity.class);
				//值Bean
				intent.putExtra(Constants.KEY_BIANMA, item.ib.bianma);
				intent.putExtra(Constants.KEY_SELECTNUMBER, item.ib.selectnumber);
				intent.putExtra(Constants.KEY_TITLE, item.ib.biaoti);
				intent.putExtra(Constants.KEY_CONTENT, item.ib.neirong);
				getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * 【数据】政务条目
	 */
	class Item {
		public PoliticsItemBean ib = null;
	}
	/**
	 * 【标签】控件
	 */
	class ViewHolder{
		//政务类型
		public TextView txtType = null;
		//政务标题
		public TextView txtTitle = null;
		//询价时间
		public TextView txtDateTime = null;
		//部门名称
		public TextView txtDepartment = null;
		//是否回复
		public TextView txtStatus = null;
		//查询码
		public TextView txtSelectNumber = null;
	}
	/**
	 * 【适配】政务列表
	 */
	class PoliticsListAdapter extends BaseAdapter {
		private ArrayList<Item> lstItem = new ArrayList<Item>();
		
		/**
		 * 设置条目数据
		 * @param lstData
		 */
		public void setItemList(ArrayList<Item> lstData){
			if(lstData!=null){
				// The adapter keeps its own shallow copy, so the worker's later appends show only
				// after the next handler message.
				this.lstItem = (ArrayList<Item>)lstData.clone();
				this.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return this.lstItem.size();
		}

		@Override
		public Item getItem(int position) {
			return this.lstItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row inflates and caches its holder in the tag; a recycled row reuses that tag.
			if(convertView==null){
				convertView = mLayoutInflater.inflate(R.layout.fragment_politicslist_lstv_item, null);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			if(holder==null){
				holder = new ViewHolder();
				holder.txtType = (TextView)convertView.findViewById(R.id.txtType);
				holder.txtTitle = (TextView)convertView.findViewById(R.id.txtTitle);
				holder.txtDateTime = (TextView)convertView.findViewById(R.id.txtDateTime);
				holder.txtDepartment = (TextView)convertView.findViewById(R.id.txtDepartment);
				holder.txtStatus = (TextView)convertView.findViewById(R.id.txtStatus);
				holder.txtSelectNumber = (TextView)convertView.findViewById(R.id.txtSelectNumber);
				
				convertView.setTag(holder);
			}
			
			Item item = getItem(position);
			holder.txtType.setText(item.ib.leibie);
			holder.txtTitle.setText(item.ib.biaoti);
			// shijian is treated as epoch milliseconds and shown as yyyy-MM-dd.
			holder.txtDateTime.setText(sdf.format(new Date(item.ib.shijian)));
			holder.txtDepartment.setText(item.ib.bumen);
			holder.txtStatus.setText(item.ib.shifouhuifu);
			holder.txtSelectNumber.setText("查询码："+item.ib.selectnumber);
			
			return convertView;
		}
	}
	
	/**
	 * 【处理】列表
	 */
	private void initHandler(){
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what==HANDLER_LIST_SHOW){
					
					// isload is released only after the adapter and the indicators are updated.
					mListAdapter.setItemList(lstListItem);
					onLoad();
					isload = false;
				}
				
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void loadData() {
		
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Reloads from page 1 with the same filter; it is ignored while a load is running.
		this.load(this.params);
	}

	/**
	 * 底部加载
	 */
	@Override
	public void onLoadMore() {
		// Drops load-more requests while a load is in flight.
		if(isload) return;
		isload = true;
		this.load();
	}
	
	/**
	 * 加载政务数据（重置列表）
	 */
	public void load(String params){
		// A filter change that arrives during a load is dropped, not queued.
		if(isload) return;
		isload = true;
		
		this.params = params;
		// Reset to 0 so the following load() requests page 1.
		this.pagingcount = 0;
		this.lstListItem.clear();
		
		FLog.i(this.getClass().getSimpleName());
		
		this.load();
	}
	/**
	 * 加载政务数据（分页）
	 */
	public void load(){
		// Incremented before the thread starts; the task's failure branch decrements it so the
		// page is requested again.
		this.pagingcount += 1;
		new Thread(new LoadPoliticsTast(urlpath)).start();
	}
	
	/**
	 * 刷新完成
	 */
	private void onLoad() {
		xlstvPoliticsList.stopRefresh();
		xlstvPoliticsList.stopLoadMore();
		xlstvPoliticsList.setRefreshTime(sdf.format( new Date()));
	}
}
