/*
 * Displays one image in a zoomable PhotoView, loaded through Universal Image Loader from a path
 * set by the caller. setImagePath must run before setEvent, which goes through loadData to
 * loadImage; an empty path loads nothing.
 */
package com.lannoren.android.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lannoren.android.R;
import com.lannoren.android.utils.StorageUtils;
import com.lannoren.android.widget.MyBaseFragment;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;

import zf.tools.toolslibrary.log.FLog;

public class ImageShowItemFragment extends MyBaseFragment {

	
	
	private PhotoView imgImage = null;
	private PhotoViewAttacher mAttacher = null;
	
	private String imagepath = "";
	
	public ImageShowItemFragment(){
		
	}

	@Override
	public int getResLayoutId() {
		return R.layout.fragment_imageshowitem;
	}

	@Override
	public void init(View parentView, Bundle savedInstanceState) {
		imgImage = (PhotoView)parentView.findViewById(R.id.imgImage);
		
		// The attacher adds pinch-zoom and pan gestures to the PhotoView.
		mAttacher = new PhotoViewAttacher(imgImage);
	}

	@Override
	public void setValue() {
		
		
	}

	@Override
	public void setEvent() {
		loadData();
	}
	
	

	

	@Override
	public void loadData() {
		loadImage();
	}




	/**
	 * Only stores the path; no load happens until loadImage is called, for example from setEvent.
	 */
	public void setImagePath(String imagepath){
		this.imagepath = imagepath;
	}
	
	public String getImagePath(){
		return imagepath;
	}

	public void loadImage(){
		// Empty or null paths are skipped, leaving the view blank.
		if(!TextUtils.isEmpty(imagepath)){
			FLog.i("ImageShowItemFragment imagepath:"+imagepath);
			ImageLoader.getInstance().displayImage(imagepath, imgImage, StorageUtils.getInstance().displayImageOptionsImageShow);
			}
		}
	
	private void setImage(final Bitmap bitmap){
		if(bitmap != null){
			getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					imgImage.setImageBitmap(bitmap);
					mAttacher.update();
				}
			});
		}
	}


}
