/*
 * Builds the filter bar shown above the politics list: four clickable rows for type, department,
 * status and date range, each opening a drop-down popup. The chosen values live in keyItem, five
 * slots where slots 0-2 hold a list label or "全部" and slots 3-4 hold the begin and end dates or
 * their placeholder strings. Any change calls load(), which turns each non-default slot into a
 * {k,v} object inside a JSON-like array and hands the string to onSelectValueListener. Row click
 * listeners are attached only after Tools.loadPoliticsTypeDep calls back, through a handler
 * message. Opening a popup highlights its row, and dismissing either popup unhighlights
 * currentView.
 */
package com.lannoren.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannoren.android.R;
import com.lannoren.android.listener.OnLoadedListener;
import com.lannoren.android.listener.OnSelectValueListener;
import com.lannoren.android.popupwindow.PoliticsFilterDatePopupWindow;
import com.lannoren.android.popupwindow.PoliticsFilterListPopupWindow;
import com.lannoren.android.utils.StorageUtils;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.widget.MyBaseFragment;

import java.util.HashMap;

import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.utils.DisplayUtil;

public class PoliticsFilterFragment extends MyBaseFragment {
	/**
	 * Label that means "no filter" for slots 0-2; a slot equal to it adds nothing in load().
	 */
	public static final String KEY_ALL = "全部";
	public static final int HANDLER_SET_EVENT = 1;
	private String strBegin = "";
	private String strEnd = "";
	//"类型"、"部门"、"状态"、"开始时间"、"结束时间"
	private String[] keyItem = null;
	
	/**
	 * Maps each status label to the key load() sends; initValue fills it with two entries.
	 */
	private HashMap<String, String> mapValueStatus = new HashMap<String, String>();
	StorageUtils mStorageUtils = StorageUtils.getInstance();

	//布局
	private LinearLayout llType = null;
	private LinearLayout llDep = null;
	private LinearLayout llDatetime = null;
	private LinearLayout llStatus = null;
	
	//控件
	private TextView txtType = null;
	private ImageView imgDownType = null;
	private TextView txtDepartment = null;
	private ImageView imgDownDepartment = null;
	private TextView txtDatetime = null;
	private ImageView imgDownDatetime = null;
	private TextView txtStatus = null;
	private ImageView imgDownStatus = null;
	//当前视图
	private View currentView = null;
	
	/**
	 * Both popups are shared by all rows; each click rebinds the popup's onSelectListener to the
	 * clicked row's listener.
	 */
	private PoliticsFilterListPopupWindow mPoliticsFilterListPopupWindow = null;
	private PoliticsFilterDatePopupWindow mPoliticsFilterDatePopupWindow = null;
	
	private Handler mHandler = null;
	
	/**
	 * Receives the string built by load(); when it is null the string is only logged.
	 */
	public OnSelectValueListener onSelectValueListener = null;
	
	@Override
	public int getResLayoutId() {
		return R.layout.fragment_politics_filter;
	}

	@Override
	public void init(View view, Bundle savedInstanceState) {
		//布局
		llType = (LinearLayout)view.findViewById(com.lannoren.android.R.id.llType);
		llDep = (LinearLayout)view.findViewById(com.lannoren.android.R.id.llDepartment);
		llDatetime = (LinearLayout)view.findViewById(com.lannoren.android.R.id.llDatetime);
		llStatus = (LinearLayout)view.findViewById(com.lannoren.android.R.id.llStatus);
		//控件
		txtType = (TextView)view.findViewById(com.lannoren.android.R.id.txtType);
		imgDownType = (ImageView)view.findViewById(com.lannoren.android.R.id.imgDownType);
		txtDepartment = (TextView)view.findViewById(com.lannoren.android.R.id.txtDepartment);
		imgDownDepartment = (ImageView)view.findViewById(com.lannoren.android.R.id.imgDownDepartment);
		txtDatetime = (TextView)view.findViewById(com.lannoren.android.R.id.txtDatetime);
		imgDownDatetime = (ImageView)view.findViewById(com.lannoren.android.R.id.imgDownDatetime); 
		txtStatus = (TextView)view.findViewById(com.lannoren.android.R.id.txtStatus);
		imgDownStatus = (ImageView)view.findViewById(com.lannoren.android.R.id.imgDownStatus);
		
		//init
		initHandler();
		initValue();
		this.mPoliticsFilterListPopupWindow = new PoliticsFilterListPopupWindow(getActivity(), null);
		this.mPoliticsFilterDatePopupWindow = new PoliticsFilterDatePopupWindow(getActivity(), null);
	}
	
	/**
	 * currentView is set in onClick before a popup is shown, so on dismiss it names the row that
	 * opened it.
	 */
	@Override
	public void setEvent() {
		//PopupWindow
		mPoliticsFilterListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setCurrent(currentView, false);
			}
			
		});
		mPoliticsFilterDatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setCurrent(currentView, false);
			}
			
		});
	}
	
	private void initHandler(){
		// The no-argument Handler is bound to the looper of the thread calling init, so the click
		// listeners are attached on that thread.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == HANDLER_SET_EVENT) {
					// The index arguments are keyItem slots: 0 type, 1 department, 2 status, 3
					// date (3 and 4 together).
					llType.setOnClickListener(new ListClickListener(mStorageUtils.mapPoliticsType, 0));
					llDep.setOnClickListener(new ListClickListener(mStorageUtils.mapPoliticsDep, 1));
					llStatus.setOnClickListener(new ListClickListener(mapValueStatus, 2));
					llDatetime.setOnClickListener(new DateClickListener(3));
				}
				
				super.handleMessage(msg);
			}
		};
	}
	
	private void initValue(){
		// Placeholder texts; a date slot still equal to one of them counts as unset in load().
		strBegin = getActivity().getResources().getString(R.string.politics_filter_date_begin);
		strEnd = getActivity().getResources().getString(R.string.politics_filter_date_end);
		
		// Initial state has no filter, so load() would produce "[]".
		keyItem = new String[]{KEY_ALL, KEY_ALL, KEY_ALL, strBegin, strEnd};
		
		//HashMap
		mapValueStatus.put("未回复", "zhuangtai0");
		mapValueStatus.put("已回复", "zhuangtai1");
		//加载政务类型、部门
		Tools.loadPoliticsTypeDep(new OnLoadedListener() {

			@Override
			public void onLoaded(Object value) {
				mHandler.sendEmptyMessage(HANDLER_SET_EVENT);
			}});
	}

	@Override
	public void setValue() {
		
	}

	@Override
	public void loadData() {
	}

	/**
	 * Example: slots {"全部", D, "已回复", strBegin, strEnd} where D maps to "d1" gives
	 * [{"k":"bumen","v":"d1"},{"k":"zhuangtai1","v":""}].
	 */
	public void load(){
		String params = "[" ;
		if(!this.keyItem[0].equals(KEY_ALL))
			params += "{\"k\":\"leixing\",\"v\":\""+this.keyItem[0]+"\"}";
		
		if(!this.keyItem[1].equals(KEY_ALL)){
			// A comma is added only when something already follows "[", i.e. length is above 1.
			if(params.length()>1)
				params += ",";
			// Department is sent as its mapped value from StorageUtils, not its display label.
			String key = this.mStorageUtils.mapPoliticsDep.get(this.keyItem[1]);
			params += "{\"k\":\""+"bumen"+"\",\"v\":\""+key+"\"}";
		}
		
		if(!this.keyItem[2].equals(KEY_ALL)){
			if(params.length()>1)
				params += ",";
			String key = this.mapValueStatus.get(this.keyItem[2]);
			// Status is encoded as the key alone, with an empty value.
			params += "{\"k\":\""+key+"\",\"v\":\"\"}";
		}
		
		if(!this.keyItem[3].equals(strBegin)){
			if(params.length()>1)
				params += ",";
			params += "{\"k\":\""+"shijianbegin"+"\",\"v\":\""+this.keyItem[3]+"\"}";
		}
		
		if(!this.keyItem[4].equals(strEnd)){
			if(params.length()>1)
				params += ",";
			params += "{\"k\":\""+"shijianend"+"\",\"v\":\""+this.keyItem[4]+"\"}";
		}
		params += "]";
		FLog.i(params);
		
		if(this.onSelectValueListener!=null)
			this.onSelectValueListener.onSelect(params, 0);
	}
	
	/**
	 * 设置控件颜色
	 * @param type true 为选中状态
	 */
	private void setColor(TextView text, ImageView imgUp, boolean type){
		// Selected rows get the main colour and the up arrow; unselected ones get the no-check
		// colour and the down arrow.
		if(type){
			text.setTextColor(getActivity().getResources().getColor(R.color.main_color));
			imgUp.setImageResource(R.drawable.ico_politics_up);
		}else{
			text.setTextColor(getActivity().getResources().getColor(R.color.main_color_nocheck));
			imgUp.setImageResource(R.drawable.ico_politics_down);
		}
	}
	
	/**
	 * 设置当前哪个控件被选中
	 */
	private void setCurrent(View view, boolean type){
		// The row is matched by view id to its text and arrow; ids outside the four rows are
		// ignored.
		if(view.getId()==com.lannoren.android.R.id.llType){
			this.setColor(txtType, imgDownType, type);
			
		}else if(view.getId()==com.lannoren.android.R.id.llDepartment){
			this.setColor(txtDepartment, imgDownDepartment, type);
		}else if(view.getId()==com.lannoren.android.R.id.llDatetime){
			FLog.i("datetime");
			this.setColor(txtDatetime, imgDownDatetime, type);
		}else if(view.getId()==com.lannoren.android.R.id.llStatus){
			this.setColor(txtStatus, imgDownStatus, type);
		}
	}
	
	/**
	 * 控件点击监听 list
	 *
	 */
	class ListClickListener implements View.OnClickListener, OnSelectValueListener{
		//保存类型
		private HashMap<String, String> mapValue = null;
		/**
		 * The keyItem slot this listener writes.
		 */
		private int index = -1;
		//当前选(List)中索引
		private int currentPosition = 0;
		
		public ListClickListener(HashMap<String, String> map, int index) {
			// Shallow copy taken when the listener is built, so later changes to the source map do
			// not reach this listener.
			this.mapValue = (HashMap<String, String>)map.clone();
			this.index = index;
		}
		
		@Override
		public void onClick(View view) {
			FLog.i("onClick:"+this.index);
			currentView = view;
			setCurrent(view, true);
			
			// The shared popup is refilled and rebound on every open, so its selection goes to the
			// row clicked last.
			mPoliticsFilterListPopupWindow.setValue(this.mapValue, this.currentPosition);
			mPoliticsFilterListPopupWindow.onSelectListener = this;
			// Drops the popup 9dp below the clicked row.
			mPoliticsFilterListPopupWindow.showAsDropDown(view, 0, DisplayUtil.dip2px(9, getActivity().getResources().getDisplayMetrics().density));
		}
		
		/**
		 * 选择一个值后加载政务数据
		 */
		@Override
		public void onSelect(String value, int index) {
			// Picking the value already stored does nothing; currentPosition and the reload change
			// only on a new value.
			if(!value.equals(keyItem[this.index])){
				keyItem[this.index] = value;
				
				this.currentPosition = index;
				load();
			}
		}
		
	}
	
	/**
	 * 控件点击监听 date
	 *
	 */
	class DateClickListener implements View.OnClickListener, OnSelectValueListener{
		/**
		 * Slot of the begin date; the end date is at index+1.
		 */
		private int index = -1;
		public DateClickListener(int index) {
			this.index = index;
		}
		@Override
		public void onClick(View clickedView) {
			currentView = clickedView;
			setCurrent(clickedView, true);
			
			mPoliticsFilterDatePopupWindow.onSelectListener = this;
			mPoliticsFilterDatePopupWindow.showAsDropDown(clickedView, 0, DisplayUtil.dip2px(9, getActivity().getResources().getDisplayMetrics().density));
		}
		@Override
		public void onSelect(String value, int index) {
			// The popup's value is expected as "begin,end"; for example "A,B" stores A in slot 3
			// and B in slot 4, and a side still equal to its placeholder is left out by load().
			if(!value.equals(keyItem[this.index]+","+keyItem[this.index+1])){
				String[] valueArray = value.split(",");
				keyItem[this.index] = valueArray[0];
				keyItem[this.index+1] = valueArray[1];
				
				load();
			}
		}
		
	}
	
}
