/*
 * Builds the bottom tab bar: eight radio buttons whose labels, icons and target fragments come
 * from an id-to-Item map filled in init. init reads the app config, hides tabs whose flags are off
 * and computes the icon size in pixels. setEvent installs one checked-change listener that
 * restyles every button and asks the host activity, by reflection, to show the chosen tab's
 * fragment, then selects the first tab. changeStyle relies on init having run first, since it
 * reads the config, the map and the icon size.
 */
package com.lannoren.android.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lannoren.android.R;
import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.widget.CustomToast;
import com.lannoren.android.widget.MyBaseFragment;
import com.lannoren.android.widget.MyBaseFragmentActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import zf.tools.toolslibrary.utils.DisplayUtil;

public class MainBottomFragment extends MyBaseFragment{
	/**
	 * Keyed by radio button view id; each of the eight buttons has one entry, so lookups in the
	 * listener do not return null.
	 */
	private HashMap<Integer,Item> mapItem = new HashMap<Integer,Item>();
	
	private RadioGroup rdogrpGroup = null;
	/**
	 * Array order decides selectPosition: index 0 is rdoIndex, 4 is rdoMe, 7 is rdoWe. It is not
	 * the layout order.
	 */
	private RadioButton[] rdos = new RadioButton[8];
	private RadioButton rdoIndex = null;
	private RadioButton rdoPolitics = null;
	private RadioButton rdoInteract = null;
	private RadioButton rdoVideo = null;
	private RadioButton rdoMe = null;
	private RadioButton rdoClass = null;
	private RadioButton rdoEstablish = null;
	private RadioButton rdoWe = null;
	
	private int imgwidth = 0;
	private int imgheight = 0;
	
	private AppDataItemBean appDataItemBean = null;
	
	@Override
	public int getResLayoutId() {
		return R.layout.fragment_main_bottom;
	}

	@Override
	public void init(View parentView, Bundle savedInstanceState) {
		appDataItemBean = Tools.getAppItem(getActivity());
		
		rdogrpGroup = (RadioGroup) parentView.findViewById(R.id.rdogrpGroup);
		this.rdoIndex = (RadioButton) parentView.findViewById(R.id.rdoIndex);
		this.rdoVideo = (RadioButton) parentView.findViewById(R.id.rdoVideo);
		this.rdoInteract = (RadioButton) parentView.findViewById(R.id.rdoInteract);
		this.rdoPolitics = (RadioButton) parentView.findViewById(R.id.rdoPolitics);
		this.rdoMe = (RadioButton) parentView.findViewById(R.id.rdoMe);
        this.rdoClass = (RadioButton) parentView.findViewById(R.id.rdoClass);
        this.rdoEstablish = (RadioButton) parentView.findViewById(R.id.rdoEstablish);
        this.rdoWe = (RadioButton) parentView.findViewById(R.id.rdoWe);
        
        rdos[0] = rdoIndex;
        rdos[1] = rdoVideo;
        rdos[2] = rdoInteract;
        rdos[3] = rdoPolitics;
        rdos[4] = rdoMe;
        rdos[5] = rdoClass;
        rdos[6] = rdoEstablish;
        rdos[7] = rdoWe;
        
        // rdoMe and rdoClass have no config flag here, so their layout visibility is kept.
        this.rdoIndex.setVisibility(appDataItemBean.isShowArticle?View.VISIBLE:View.GONE);
		this.rdoVideo.setVisibility(appDataItemBean.isShowVideo?View.VISIBLE:View.GONE);
		this.rdoInteract.setVisibility(appDataItemBean.isShowInteract?View.VISIBLE:View.GONE);
		this.rdoPolitics.setVisibility(appDataItemBean.isShowPolitics?View.VISIBLE:View.GONE);
		this.rdoEstablish.setVisibility(appDataItemBean.isShowEstablish?View.VISIBLE:View.GONE);
		this.rdoWe.setVisibility(appDataItemBean.isShowWe?View.VISIBLE:View.GONE);
        
        initValue();

        
        // Icon size from dimens, scaled by screen density into pixels, used as drawable bounds in
        // changeStyle.
        imgwidth = DisplayUtil.dip2px(DisplayUtil.getValueFromDimens(getActivity(), R.dimen.main_bottom_image_width),getActivity().getResources().getDisplayMetrics().density);
        imgheight = DisplayUtil.dip2px(DisplayUtil.getValueFromDimens(getActivity(), R.dimen.main_bottom_image_height),getActivity().getResources().getDisplayMetrics().density);
	}
	
	/**
	 * Selected buttons use the select drawable and colorfont; others use the normal drawable and
	 * colorfontnormal. An empty config color falls back to a color resource. Color.parseColor
	 * throws IllegalArgumentException on a malformed string.
	 */
	public void changeStyle(RadioButton rdo,Item item, boolean isSelect){
		Drawable imgDrawable = null;
		int color;
		if(isSelect){
			imgDrawable = getActivity().getResources().getDrawable(item.resIdSelect);
			if(appDataItemBean.colorfont.equals("")){
				color = getActivity().getResources().getColor(R.color.main_color);
			}else{
				color = Color.parseColor(appDataItemBean.colorfont);
			}
			// Drawable.setTint needs API 21, so older devices show the icon untinted while the
			// text still gets the color.
			if(Build.VERSION.SDK_INT >= 21){
				imgDrawable.setTint(color);
			}
		}else{
			imgDrawable = getActivity().getResources().getDrawable(item.resIdNormal);
			if(appDataItemBean.colorfontnormal.equals("")){
				color = getActivity().getResources().getColor(R.color.main_color_nocheck);
			}else{
				color = Color.parseColor(appDataItemBean.colorfontnormal);
			}
			if(Build.VERSION.SDK_INT >= 21){
				imgDrawable.setTint(color);
			}
		}
		rdo.setTextColor(color);
		rdo.setText(item.name);
		// setCompoundDrawables uses the drawable's existing bounds, so they must be set here. If
		// init has not run, the size is 0x0 and the icon is invisible.
		imgDrawable.setBounds(0, 0, imgwidth, imgheight);
		rdo.setCompoundDrawables(null, imgDrawable, null, null);
	}

	@Override
	public void loadData() {
		
	}

	@Override
	public void setEvent() {
		rdogrpGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkID) {
				// The class tab only marks itself selected and shows a toast. The other buttons
				// keep their previous style and no fragment is shown.
				if(checkID == R.id.rdoClass){
					changeStyle(rdoClass,mapItem.get(checkID),true);
					CustomToast.makeView(getActivity(), R.string.developmenting).show();
					return;
				}
				// Every button is restyled on each change, so exactly one looks selected. Of the
				// eight items, only the class item has no fragmentClass.
				for(int i=0;i<rdos.length;i++){
					Item item = mapItem.get(rdos[i].getId());
					RadioButton rdo = rdos[i];
					if(rdo.getId() == checkID){
						changeStyle(rdo,item,true);
						if(item.fragmentClass != null){
							try {
								((MyBaseFragmentActivity)getActivity()).CallbackActivityMethod("showFragment", new Class<?>[]{String.class}, item.fragmentClass.getName());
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
					}else{
						changeStyle(rdo,item,false);
					}
				}
			}
		});
		
		// Checking index 0 fires the listener above, which styles all tabs and shows the first
		// tab's fragment.
		selectPosition(0);
	}

	@Override
	public void setValue() {
		
	}
	
	public void selectPosition(int position){
		// Has an effect only when the button changes state; checking the already-checked button
		// does not fire the listener. position must be 0 to 7.
		rdos[position].setChecked(true);
	}
	
	

	private void initValue() {
		// Most labels come from the app config; the me and class tabs use fixed literal labels
		// instead.
		Item item = new Item();
		item.resIdSelect = R.drawable.ico_mainbottom_index_select;
		item.resIdNormal = R.drawable.ico_mainbottom_index_normal;
		item.name = appDataItemBean.articleName;
		item.fragmentClass = MainIndexFragment.class;
		mapItem.put(R.id.rdoIndex, item);
		
		item = new Item();
		item.resIdSelect = R.drawable.ico_mainbottom_video_select;
		item.resIdNormal = R.drawable.ico_mainbottom_video_normal;
		item.name = appDataItemBean.videoName;
		item.fragmentClass = MainVideoFragment.class;
		mapItem.put(R.id.rdoVideo, item);
		
		item = new Item();
		item.resIdSelect = R.drawable.ico_mainbottom_interact_select;
		item.resIdNormal = R.drawable.ico_mainbottom_interact_normal;
		item.name = appDataItemBean.interactName;
		item.fragmentClass = MainInteractFragment.class;
		mapItem.put(R.id.rdoInteract, item);
		
		item = new Item();
		item.resIdSelect = R.drawable.ico_mainbottom_politics_select;
		item.resIdNormal = R.drawable.ico_mainbottom_politics_normal;
		item.name = appDataItemBean.politicsName;
		item.fragmentClass = MainPoliticsFragment.class;
		mapItem.put(R.id.rdoPolitics, item);
		
		item = new Item();
		item.resIdSelect = R.drawable.ico_mainbottom_me_select;
		item.resIdNormal = R.drawable.ico_mainbottom_me_normal;
		item.name = "我的";
		item.fragmentClass = MainMeFragment.class;
		mapItem.put(R.id.rdoMe, item);
		
		item = new Item();
		item.resIdSelect = R.drawable.ico_mainbottom_class_select;
		item.resIdNormal = R.drawable.ico_mainbottom_class_normal;
		item.name = "分类";
		// No fragmentClass is set, so this tab never triggers showFragment.
		mapItem.put(R.id.rdoClass, item);
		
		item = new Item();
		item.resIdSelect = R.drawable.ico_mainbottom_establish_select;
		item.resIdNormal = R.drawable.ico_mainbottom_establish_normal;
		item.name = appDataItemBean.establishName;
		item.fragmentClass = EstablishPostFragment.class;
		mapItem.put(R.id.rdoEstablish, item);
		
		item = new Item();
		item.resIdSelect = R.drawable.ico_mainbottom_we_select;
		item.resIdNormal = R.drawable.ico_mainbottom_we_normal;
		item.name = appDataItemBean.weName;
		item.fragmentClass = MainWeFragment.class;
		mapItem.put(R.id.rdoWe, item);
	}



	/**
	 * One tab's label, select and normal icon resource ids, and the fragment class shown when it
	 * is checked.
	 */
	class Item{
		public String name = "";
		public int resIdSelect = 0;
		public int resIdNormal = 0;
		public Class<?> fragmentClass = null;
		
	}
}
