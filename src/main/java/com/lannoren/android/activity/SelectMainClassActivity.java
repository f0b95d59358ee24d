/*
 * Shows a grid of app entries fetched from a remote endpoint and lets the user pick one. On each
 * onResume a background thread posts the request and parses the answer into AppDataItemBean
 * objects; on the UI thread it then replaces lstBean, which the adapter reads directly. A pick
 * goes through itemClickEvent, which stores the entry through Tools unless it is already the
 * current one and a result is wanted. It then either sets a result code or opens MainActivity,
 * depending on the returntype extra, and the activity finishes.
 */
package com.lannoren.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.android.R;
import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.item.NewsClassItem;
import com.lannoren.android.listener.OnRecyclerItemClickLitener;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.DividerGridItemDecoration;
import com.lannoren.android.utils.StorageUtils;
import com.lannoren.android.utils.SyGridLayoutManager;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.widget.CustomToast;
import com.lannoren.android.widget.MyBaseFragmentActivity;

import java.util.ArrayList;

import zf.tools.toolslibrary.connection.HttpConnection;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.utils.ToolsUtils;

/**
 * 新闻大类选择界面
 */
public class SelectMainClassActivity extends MyBaseFragmentActivity {

	@Override
	public void init(Bundle savedInstanceState) {
		rclvSelectMainClass = (RecyclerView) findViewById(R.id.rclvSelectMainClass);
		// The extra replaces the "void" default. It decides in itemClickEvent whether a result
		// code is set ("int"), MainActivity is started ("void"), or neither.
		returntype = getIntent().getStringExtra(Constants.KEY_MAIN_CLASS_RETURN);
	}

	@Override
	public void setValue() {
		int width = (int) ToolsUtils.getScreenSize(mActivity)[3];
		
		SyGridLayoutManager mlayoutManager = new SyGridLayoutManager(mActivity, 3, 1 * width);
		rclvSelectMainClass.setLayoutManager(mlayoutManager);
		rclvSelectMainClass.setItemAnimator(new DefaultItemAnimator());
		rclvSelectMainClass.addItemDecoration(new DividerGridItemDecoration(mActivity));
		smcAdapter = new SelectMainClassAdapter();
	}

	@Override
	public void setEvent() {
		
		smcAdapter.setOnRecyclerItemClickLitener(new OnRecyclerItemClickLitener() {
			@Override
			public void onItemLognClick(View view, int position) {}
			
			@Override
			public void onItemClick(View view, int position) {
				// isClick is never reset, so any further taps before the finish are ignored and
				// cannot set a second result or start MainActivity twice.
				if(!isClick){
					isClick = true;
					itemClickEvent(position);
					mActivity.finish();
				}
			}
		});
		rclvSelectMainClass.setAdapter(smcAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The network call runs on its own thread, and the list and adapter are only touched
		// inside runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "https://appdata.newsapp.example/app/data";
				String data = HttpConnection.doPost_UTF8(url, null);
				FLog.i(data);
				FJson fj = new FJson();
				fj.addGenericityClass(AppDataItemBean.class);
				// The answer is parsed into its own list, and the grid's list is replaced on the
				// UI thread, so items from the previous resume are not kept. On a parse failure
				// the exception is only printed and the grid keeps its items.
				final ArrayList<AppDataItemBean> loaded = new ArrayList<AppDataItemBean>();
				try {
					fj.toObject(data, loaded);
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							lstBean.clear();
							lstBean.addAll(loaded);
							// With exactly one entry and returntype "void" there is nothing to
							// choose, so entry 0 is picked at once and the screen closes without
							// the grid being refreshed.
							if(lstBean.size()==1&&returntype.equals("void")){
								itemClickEvent(0);
								mActivity.finish();
							}else{
								smcAdapter.notifyDataSetChanged();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	public void itemClickEvent(int position){
		AppDataItemBean item = lstBean.get(position);
		CustomToast.makeView(mActivity, "已选择【"+item.name+"】").show();
		FLog.i("itemClickEvent:"+item.toString());
		int resultcode;
		// Code 1 means the tapped entry has the same appid as the stored one and the caller wants
		// a result, so nothing is stored. Otherwise the entry and the list size are stored and the
		// code is 2. In "void" mode the entry is stored even when it is unchanged.
		if(Tools.getAppItem(mActivity).appid.equals(item.appid)&&(!returntype.equals("void"))){
			resultcode = 1;
		}else{
			Tools.setAppItem(mActivity, item, lstBean.size());
			resultcode = 2;
		}
		// For a returntype other than "int" or "void", neither branch runs, but an entry with a
		// different appid is still stored above.
		if(returntype.equals("int")){
			setResult(resultcode);
		}else if(returntype.equals("void")){
			goMainActivity();
		}
	}
	
	public void goMainActivity(){
		mIntent = new Intent(mActivity, MainActivity.class);
		mActivity.startActivity(mIntent);
	}


	@Override
	public int getContentViewResID() {
		return R.layout.activity_selectmainclass;
	}
	
	@Override
	public void loadData() {

	}
	
	
	class SelectMainClassAdapter extends RecyclerView.Adapter<SelectMainClassAdapter.MyViewHolder> {

		private SelectMainClassAdapter(NewsClassItem nci) {
		}
		
		public SelectMainClassAdapter() {
			this(StorageUtils.getInstance().newsClassShow);
		}
		
		
		private OnRecyclerItemClickLitener mOnRecyclerItemClickLitener = null;
		public void setOnRecyclerItemClickLitener(OnRecyclerItemClickLitener mOnRecyclerItemClickLitener) {
			this.mOnRecyclerItemClickLitener = mOnRecyclerItemClickLitener;
		}
		
		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.activity_selectmainclass_rclv_item, parent, false));
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position) {
			String str = lstBean.get(position).name;
			// One entry name is shown under a different label; only the displayed text changes,
			// not the item.
			if(str.equals("唐尧"))str = "保定市";
			holder.tv.setText(str);
			if (mOnRecyclerItemClickLitener != null) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = holder.getLayoutPosition();
						mOnRecyclerItemClickLitener.onItemClick(holder.itemView, pos);
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			return lstBean.size();
		}
		
		class MyViewHolder extends RecyclerView.ViewHolder {
			
			TextView tv;
			
			public MyViewHolder(View v) {
				super(v);
				tv = (TextView) v.findViewById(R.id.txtSelectMainClassRclvItemName);
			}
		}
	}
	
	
	private RecyclerView rclvSelectMainClass = null;
	private SelectMainClassAdapter smcAdapter = null;
	/**
	 * Replaced as a whole on the UI thread in onResume; both the adapter and itemClickEvent index
	 * into it.
	 */
	private ArrayList<AppDataItemBean> lstBean = new ArrayList<AppDataItemBean>();
	
	private String returntype = "void";
	private boolean isClick = false;
}
