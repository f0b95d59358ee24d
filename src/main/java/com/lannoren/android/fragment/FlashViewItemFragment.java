/*
 * Shows one banner slide, either an image or, when the path ends in ".gif|", a GIF page inside a
 * WebView, and opens a screen matching the slide's type when it is tapped. The bean constructor
 * copies the bean's fields and also stores the bean as JSON in the arguments. init restores that
 * bean when it is missing, finds the views and configures the WebView. setEvent picks the image or
 * GIF branch and wires the matching click path, and setValue shows the title.
 */
package com.lannoren.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoren.android.R;
import com.lannoren.android.activity.AppListActivity;
import com.lannoren.android.activity.AppZhuantiActivity;
import com.lannoren.android.activity.VideoWebViewNewsActivity;
import com.lannoren.android.bean.FlashViewItemBean;
import com.lannoren.android.jsinterface.AndroidToolsJSInterface;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.StorageUtils;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.widget.MyBaseFragment;

import zf.tools.toolslibrary.cache.SoftReferenceCache;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;

public class FlashViewItemFragment extends MyBaseFragment {
	public static final String KEY_IMAGEPATH = "key_imagepath";
	public static final String KEY_BIANMA = "key_uid";
	public static final String KEY_LEIXNG = "key_type";
	public static final String KEY_BEAN = "key_bean";
	
	private ImageView imgItem = null;
	private WebView webvItem = null;
	private TextView txtFlashViewTitle = null;
	
	/**
	 * The constructors copy these from the bean. After recreation, init refills only imagepath and
	 * leixing from the saved JSON, so the other fields keep these defaults.
	 */
	private String imagepath = "";
	private String bianma = "";
	private String leixing = "";
	private String shipindizhi = "";
	private String biaoti = "";
	private String wailian = "";
	private int videoorientation = 0;
	
	private FlashViewItemBean flashViewItemBean = null;
	
	private SoftReferenceCache mSoftReferenceCache = null;
	
	public FlashViewItemFragment(){
		
	}

	
	/**
	 * The no-arg constructor leaves flashViewItemBean null until init reads it back from the
	 * arguments. setEvent and both click handlers read that bean, so build this fragment through
	 * the bean constructor.
	 */
	public FlashViewItemFragment(String bianma,String imagepath, String leixing, String shipindizhi,String biaoti,String wailian,int videoorientation){
		this();
		this.bianma = bianma;
		this.imagepath = imagepath;
		this.leixing = leixing;
		this.shipindizhi = shipindizhi;
		this.biaoti = biaoti;
		this.wailian = wailian;
		this.videoorientation = videoorientation;
	}
	
	public FlashViewItemFragment(FlashViewItemBean flashViewItemBean){
		this(flashViewItemBean.bianma,flashViewItemBean.tupian, flashViewItemBean.leixing, flashViewItemBean.shipindizhi, flashViewItemBean.biaoti,flashViewItemBean.wailian,flashViewItemBean.videoorientation);
		// The click handlers route on this bean's fields, not on the copied fields above.
		this.flashViewItemBean = flashViewItemBean;
		// Kept in the arguments too, so a fragment the system recreates keeps its slide.
		Bundle args = new Bundle();
		// Serialized as a JSON string, so init can rebuild the bean with FJson.toObject.
		args.putString(KEY_BEAN, new FJson().toJson(flashViewItemBean));
		setArguments(args);
	}
	
	@Override
	public int getResLayoutId() {
		return R.layout.fragment_flashview_item;
	}

	@Override
	public void init(View parentView, Bundle savedInstanceState) {
		// Runs only when this instance was not built through the bean constructor and arguments
		// exist. If parsing throws, the trace is printed and the bean stays null.
		if (flashViewItemBean == null && getArguments() != null) {
			try {
				FlashViewItemBean bean = new FlashViewItemBean();
				new FJson().toObject(getArguments().getString(KEY_BEAN), bean);
				flashViewItemBean = bean;
				imagepath = bean.tupian;
				leixing = bean.leixing;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		imgItem = parentView.findViewById(R.id.imgItem);
		webvItem = parentView.findViewById(R.id.webvItem);
		txtFlashViewTitle = (TextView) parentView.findViewById(R.id.txtFlashViewTitle);
		
		// JavaScript must be on for the GIF page to reach the interface that setEvent registers
		// under Constants.KEY_JSINTERFACE_TOOLS.
		WebSettings webSettings = webvItem.getSettings(); 
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8"); 
		// LOAD_NO_CACHE makes every GIF page load ignore the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Placeholder stays until setEvent starts the real image load in the non-GIF branch.
        imgItem.setImageResource(R.drawable.img_loading);
	}

	@Override
	public void loadData() {
		
	}

	@Override
	public void setEvent() {
		// The trailing '|' is part of the match: "a/b.gif|" takes the WebView branch, while
		// "a/b.gif" falls through to the image branch.
		if(imagepath.endsWith(".gif|")){
			// GIF banners are shown in a WebView; clicks come back through the JS interface
			webvItem.addJavascriptInterface(new AndroidToolsJSInterface(getActivity(),new View.OnClickListener(){
		    	@Override
				public void onClick(View v) {
		    		FLog.i("FlashViewItem onClick "+leixing);
		    		// Routing has three outcomes: the two "App..." type strings open the list or
		    		// topic screen, and every other type opens the video/news web screen.
		    		if(flashViewItemBean.leixing.equals("App\u5217\u8868")){
						Intent intent = new Intent(getActivity(), AppListActivity.class);
						intent.putExtra(Constants.KEY_BIANMA, flashViewItemBean.shipindizhi);
						intent.putExtra(Constants.KEY_TITLE, flashViewItemBean.biaoti);
						getActivity().startActivity(intent);
					}else if(flashViewItemBean.leixing.equals("App\u4e13\u9898")){
						Intent intent = new Intent(getActivity(), AppZhuantiActivity.class);
						intent.putExtra(Constants.KEY_BIANMA, flashViewItemBean.shipindizhi);
						intent.putExtra(Constants.KEY_TITLE, flashViewItemBean.biaoti);
						getActivity().startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(), VideoWebViewNewsActivity.class);
						// This branch sends bianma under KEY_BIANMA, whereas the two App branches
						// send shipindizhi under the same key.
						intent.putExtra(Constants.KEY_BIANMA, flashViewItemBean.bianma);
						intent.putExtra(Constants.KEY_TITLE, flashViewItemBean.biaoti);
						intent.putExtra(Constants.KEY_TYPE, flashViewItemBean.leixing);
						intent.putExtra(Constants.KEY_WAILIAN, flashViewItemBean.wailian);
						intent.putExtra(Constants.KEY_VIDEO_ORIENTATION, flashViewItemBean.videoorientation);
						getActivity().startActivity(intent);
					}
				}
		    }), Constants.KEY_JSINTERFACE_TOOLS);
			// Only one of the two views is visible at a time; the image view is hidden so the
			// WebView receives the taps.
			imgItem.setVisibility(View.GONE);
			webvItem.setVisibility(View.VISIBLE);
			// split keeps the text before the first '|', so "a/b.gif|" becomes imagepath=a/b.gif
			// in the query.
			webvItem.loadUrl("https://appdata.example/loadgif.html?imagepath="+imagepath.split("\\|")[0]);
		}else{
			// imagepath holds the same value as bean.tupian in both construction paths; an empty
			// value falls back to webtupian.
			if(!flashViewItemBean.tupian.equals("")){
				// The path is resolved against the app data base URL held in StorageUtils, using
				// the banner display options.
				Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, imagepath.split("\\|")[0], imgItem, StorageUtils.getInstance().displayImageOptionsAD);
			}else{
				// substring drops the last character, e.g. "p.png|" becomes "p.png". An empty
				// webtupian makes substring(0,-1) throw.
				Tools.loadImage(StorageUtils.getInstance().appDataItemBean.url, flashViewItemBean.webtupian.substring(0,flashViewItemBean.webtupian.length()-1), imgItem, StorageUtils.getInstance().displayImageOptionsAD);
			}
			
			// Captured for the log line only; routing below reads flashViewItemBean.leixing.
			final String curLeixing = leixing;
			imgItem.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					FLog.i("FlashViewItem onClick "+curLeixing);
					if(flashViewItemBean.leixing.equals("App\u5217\u8868")){
						Intent intent = new Intent(getActivity(), AppListActivity.class);
						intent.putExtra(Constants.KEY_BIANMA, flashViewItemBean.shipindizhi);
						intent.putExtra(Constants.KEY_TITLE, flashViewItemBean.biaoti);
						getActivity().startActivity(intent);
					}else if(flashViewItemBean.leixing.equals("App\u4e13\u9898")){
						Intent intent = new Intent(getActivity(), AppZhuantiActivity.class);
						intent.putExtra(Constants.KEY_BIANMA, flashViewItemBean.shipindizhi);
						intent.putExtra(Constants.KEY_TITLE, flashViewItemBean.biaoti);
						getActivity().startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(), VideoWebViewNewsActivity.class);
						intent.putExtra(Constants.KEY_BIANMA, flashViewItemBean.bianma);
						intent.putExtra(Constants.KEY_TITLE, flashViewItemBean.biaoti);
						intent.putExtra(Constants.KEY_TYPE, flashViewItemBean.leixing);
						intent.putExtra(Constants.KEY_WAILIAN, flashViewItemBean.wailian);
						intent.putExtra(Constants.KEY_VIDEO_ORIENTATION, flashViewItemBean.videoorientation);
						getActivity().startActivity(intent);
					}
				}
			});
		}
	}

	@Override
	public void setValue() {
		// getInstance can throw reflection exceptions. They are printed and the field stays null.
		try {
			mSoftReferenceCache = SoftReferenceCache.getInstance(Constants.KEY_CACHE_IMAGE);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// The title comes from biaoti, which only the constructors fill.
		txtFlashViewTitle.setText(biaoti);
	}
	
	class FlashViewLoadImage implements Runnable{
		@Override
		public void run() {
		}
		
	}

}
