/*
 * Shows a news item's comment-and-share bar. The comment icon asks the host activity, through
 * CallbackActivityMethod, to run "locationComment". The write area opens NewsPostCommentActivity
 * for this item, and the share icon opens a share popup. Each onResume starts a background thread
 * that posts to a URL built from the app item's base url and the item code, fills mNewsModel from
 * the JSON reply, loads and compresses a title bitmap, then sets isLoaded. Sharing reads
 * mNewsModel and bmpTitle only once isLoaded is true. It needs init to have set up the views, the
 * popup and appDataItemBean first.
 */
package com.lannoren.android.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannoren.android.R;
import com.lannoren.android.activity.NewsPostCommentActivity;
import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.popupwindow.SharePopupWindow;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.utils.URLs;
import com.lannoren.android.widget.CustomToast;
import com.lannoren.android.widget.MyBaseFragment;
import com.lannoren.android.widget.MyBaseFragmentActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import zf.tools.toolslibrary.bitmap.BitmapHelper2;
import zf.tools.toolslibrary.cache.SoftReferenceCache;
import zf.tools.toolslibrary.connection.HttpConnection;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;

public class NewsPostCommentFragment extends MyBaseFragment {
	private LinearLayout llWriteComment = null;
	private ImageView imgViewComment = null;
	private ImageView imgShare = null;  //分享
	private String bianma = "";
	private String title = "";
	private String commentpath = "";	
	private String newsurl="";
	private NewsModelBean mNewsModel=new NewsModelBean();
	private Bitmap bmpTitle=null; //图片
	/**
	 * Volatile because the loader thread writes it and the UI thread reads it in the share click
	 * handler; the shown code only ever moves it from false to true.
	 */
	private volatile boolean isLoaded=false;	
	private SharePopupWindow mSharePopupWindow=null;
	private SoftReferenceCache mSoftReferenceCache = null;  // 图片缓存
	private AppDataItemBean appDataItemBean=null;
	public NewsPostCommentFragment() {
		super();
	}
	/**
	 * The no-argument constructor leaves these four values as empty strings, so the loader URL and
	 * the comment activity extras then carry no item code.
	 */
	public NewsPostCommentFragment(String bianma,String newsurl,String commentpath,String title) {
		super();
		this.bianma = bianma;
		this.newsurl=newsurl;
		this.commentpath = commentpath;
		this.title = title;
	}
	@Override
	public int getResLayoutId() {
		return R.layout.fragment_newspostcomment;
	}

	@Override
	public void init(View view, Bundle savedInstanceState) {
		// Supplies the base url that LoadNewsModel prefixes to every request, so loading depends
		// on init having run.
		appDataItemBean=Tools.getAppItem(getActivity());
		llWriteComment = (LinearLayout) view.findViewById(R.id.llWriteComment);
		imgViewComment = (ImageView) view.findViewById(R.id.imgViewComment);
		imgShare = (ImageView) view.findViewById(R.id.imgShare);
		mSharePopupWindow=new SharePopupWindow(getActivity());
		try {
			mSoftReferenceCache = SoftReferenceCache.getInstance(Constants.KEY_CACHE_IMAGE);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setValue() {
	}
	
	@Override
	public void setEvent() {
		imgViewComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					((MyBaseFragmentActivity)getActivity()).CallbackActivityMethod("locationComment",null);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			}
		});
		llWriteComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),NewsPostCommentActivity.class);
				intent.putExtra(Constants.KEY_BIANMA, bianma);
				intent.putExtra(Constants.KEY_TITLE, title);
				intent.putExtra(Constants.KEY_PATH, commentpath);
				getActivity().startActivity(intent);
			}
		});
		
		imgShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Until the loader finishes, the popup is not shown and a toast asks the user to
				// wait.
				if(isLoaded){

			    	   mSharePopupWindow.setValue(newsurl, mNewsModel.title,mNewsModel.digest, bmpTitle);
			    	   mSharePopupWindow.showAtLocation(v,Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,0,0);
			    	   
			       }
				else{
					CustomToast.makeView(getActivity(), "数据未加载完，请稍后").show();
				}
			}
		});
	}

	@Override
	public void loadData() {
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume starts a fresh loader thread, so coming back to the fragment refetches the
		// item and overwrites mNewsModel and bmpTitle.
		loadNews();
	}
	public void loadNews(){
		 new Thread(new LoadNewsModel()).start();
		}
	class LoadNewsModel implements Runnable{

	       @Override
	       public void run() {
	          
	          // The item code is appended straight onto the path, and the empty parameter map
	          // means the POST carries no form fields.
	          String urlStr = appDataItemBean.url+URLs.gaojianmodel+bianma;
	      	 String retStr = "";
	      	 Map<String, String> param = new HashMap<String, String>();
	   		
			retStr = HttpConnection.doPost_UTF8(urlStr, param);	
			FJson fjson = new FJson();
			try {
				// toObject fills the fields of the existing mNewsModel in place, so the share
				// handler sees the new values through the same object.
				fjson.toObject(retStr, mNewsModel);
				if (mNewsModel.titleimg != null && mNewsModel.titleimg.length()>1) {
					// The image field may hold several paths joined by '|', and only the first is
					// loaded; for example "a.jpg|b.jpg" yields "a.jpg". A value of one character
					// or less counts as absent and falls through to webtitleimg, then to the
					// bundled logo.
					String[] likeStrs=mNewsModel.titleimg.split("\\|");
					bmpTitle = Tools.loadImage("https://appdata.newsapp.example",likeStrs[0]);
					bmpTitle=BitmapHelper2.compressImage(bmpTitle, 10);
					FLog.i("图片压缩结束");
				}else if(mNewsModel.webtitleimg != null && mNewsModel.webtitleimg.length()>1){
					
					String[] likeStrs=mNewsModel.webtitleimg.split("\\|");
					bmpTitle = Tools.loadImage("https://appdata.newsapp.example",likeStrs[0]);
					bmpTitle=BitmapHelper2.compressImage(bmpTitle, 10);
					FLog.i("图片压缩结束");
				}else{
					bmpTitle = Tools.loadImage(getActivity().getResources(),R.drawable.img_fx_logo_tyxmt);
					bmpTitle=BitmapHelper2.compressImage(bmpTitle, 10);
					FLog.i("图片压缩结束");
				}
				
				// Set only after bmpTitle is assigned, so sharing never sees a half-loaded image;
				// any exception skips this, leaving sharing blocked until a later resume succeeds.
				isLoaded=true;
			} catch (Exception e) {
				
				e.printStackTrace();
			}		
	       
	       }
	       
	}
}
