/*
 * Lets the user choose which news sections are shown, using three grids that edit lists held by
 * the StorageUtils singleton: the shown sections, the hidden sections, and the hidden sections
 * whose item nature is 2. Tapping a shown section moves that same object into one of the hidden
 * lists, and tapping a hidden one appends it to the shown list. Only the shown grid can be
 * reordered, by dragging. After every change the shown list's codes are saved through SPUtils
 * under a key built from the current app's appid and uid. setValue must run before setEvent,
 * because it creates the adapters that setEvent wires up and attaches.
 */
package com.lannoren.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.android.R;
import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.item.NewsClassItem;
import com.lannoren.android.listener.OnRecyclerItemClickLitener;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.DividerGridItemDecoration;
import com.lannoren.android.utils.RecycleItemTouchHelper;
import com.lannoren.android.utils.StorageUtils;
import com.lannoren.android.utils.SyGridLayoutManager;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.widget.MyBaseFragmentActivity;

import java.util.Collections;

import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.sharedpreferences.SPUtils;
import zf.tools.toolslibrary.utils.ToolsUtils;

/**
 * 新闻栏目选择界面
 */
public class SelectClassActivity extends MyBaseFragmentActivity {
	
	@Override
	public void init(Bundle savedInstanceState) {
		// The app item is read once here; its appid and uid make up the preference key used by
		// every later save.
		appDataItemBean = Tools.getAppItem(mActivity);
		
		rclvSelectClass = (RecyclerView) findViewById(R.id.rclvSelectClass);
		rclvRecommendClass = (RecyclerView) findViewById(R.id.rclvRecommendClass);
		rclvCountyClass = (RecyclerView) findViewById(R.id.rclvCountyClass);
		
		llOtherClassTitle = (LinearLayout) findViewById(R.id.llOtherClassTitle);
		llOtherClass = (LinearLayout) findViewById(R.id.llOtherClass);
	}

	@Override
	public void setValue() {
		// Element 3 of the screen size array is passed unchanged to all three grid layout
		// managers, which all use three columns.
		int width = (int) ToolsUtils.getScreenSize(mActivity)[3];
		
		SyGridLayoutManager mlayoutManager = new SyGridLayoutManager(mActivity, 3, 1 * width);
		rclvSelectClass.setLayoutManager(mlayoutManager);
		rclvSelectClass.setItemAnimator(new DefaultItemAnimator());
		rclvSelectClass.addItemDecoration(new DividerGridItemDecoration(mActivity));
		scAdapter = new SelectClassAdapter();
		
		// Drags in the shown grid call back into scAdapter.onMove, which reorders and saves the
		// list. Only this grid gets a touch helper, so the other two grids cannot be reordered.
		RecycleItemTouchHelper itemTouchHelper = new RecycleItemTouchHelper(mActivity, scAdapter);//实现移动回调的接口
		ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(itemTouchHelper);
        mItemTouchHelper.attachToRecyclerView(rclvSelectClass);//绑定RecyclerView
        
        
        
        SyGridLayoutManager RecommendLayoutManager = new SyGridLayoutManager(mActivity, 3, 1 * width);
        rclvRecommendClass.setLayoutManager(RecommendLayoutManager);
        rclvRecommendClass.setItemAnimator(new DefaultItemAnimator());
        rclvRecommendClass.addItemDecoration(new DividerGridItemDecoration(mActivity));
        rcAdapter = new RecommendClassAdapter();
        
        SyGridLayoutManager r2LayoutManager = new SyGridLayoutManager(mActivity, 3, 1 * width);
        rclvCountyClass.setLayoutManager(r2LayoutManager);
        rclvCountyClass.setItemAnimator(new DefaultItemAnimator());
        rclvCountyClass.addItemDecoration(new DividerGridItemDecoration(mActivity));
        ccAdapter = new CountyClassAdapter();
        
        // The county section and its title are hidden only when its list is empty at this point. A
        // tap on a shown item with nature 2 makes them visible again, but nothing here hides them
        // if the list becomes empty later.
        if(StorageUtils.getInstance().newsClassHideCounty.child.size()==0){
        	llOtherClassTitle.setVisibility(View.GONE);
            llOtherClass.setVisibility(View.GONE);
        }
	}

	@Override
	public void setEvent() {
		
		scAdapter.setOnRecyclerItemClickLitener(new OnRecyclerItemClickLitener() {
			@Override
			public void onItemLognClick(View view, int position) {}
			
			@Override
			public void onItemClick(View view, int position) {
				// The check is strict, so a removal never takes the shown list below
				// VALUE_CLASS_SHOW_COUNT_MIN. For example, with a minimum of 5 and 6 shown items,
				// one removal leaves 5, and the next tap only shows the warning toast.
				if(StorageUtils.getInstance().newsClassShow.child.size()>Constants.VALUE_CLASS_SHOW_COUNT_MIN){
					// The item is read before it is removed because the same object is added to a
					// hidden list below.
					NewsClassItem nci = StorageUtils.getInstance().newsClassShow.child.get(position);
					StorageUtils.getInstance().newsClassShow.child.remove(position);
					Toast.makeText(mActivity, "取消 "+nci.ib.biaoti, Toast.LENGTH_SHORT).show();
					scAdapter.notifyItemRemoved(position);
					
					// The saved string starts with a comma and has a comma after each code. Codes
					// 3 and 7 give ",3,7,", and an empty list gives ",".
					String idss = ",";
					for (int i = 0; i < StorageUtils.getInstance().newsClassShow.child.size(); i++) {
						idss += StorageUtils.getInstance().newsClassShow.child.get(i).ib.bianma+",";
					}
					// The key adds appid and uid to the constant, so each app and user pair keeps
					// its own saved selection.
					new SPUtils(mActivity).setValue(Constants.KEY_NEWSCLASS_SHOW+
							appDataItemBean.appid+appDataItemBean.uid, idss);
					
					// Items with nature 2 go to the county grid, which is made visible again in
					// case setValue hid it. Every other item goes to the recommended grid. Both
					// are appended, so the inserted position is the new last index.
					if(nci.ib.nature==2){
						StorageUtils.getInstance().newsClassHideCounty.child.add(nci);
						ccAdapter.notifyItemInserted(StorageUtils.getInstance().newsClassHideCounty.child.size()-1);
						llOtherClassTitle.setVisibility(View.VISIBLE);
						llOtherClass.setVisibility(View.VISIBLE);
					}else{
						StorageUtils.getInstance().newsClassHide.child.add(nci);
						rcAdapter.notifyItemInserted(StorageUtils.getInstance().newsClassHide.child.size()-1);
					}

				}else{
					Toast.makeText(mActivity, "已达到最少限度5个", Toast.LENGTH_SHORT).show();
				}

			}
		});
		// The adapter is attached after its listener is set, because onBindViewHolder adds click
		// handlers only when a listener is already present at bind time.
		rclvSelectClass.setAdapter(scAdapter);
		
		
		rcAdapter.setOnRecyclerItemClickLitener(new OnRecyclerItemClickLitener() {
			@Override
			public void onItemLognClick(View view, int position) {}
			
			@Override
			public void onItemClick(View view, int position) {
                // Moves the tapped hidden item to the end of the shown list. Adding has no upper
                // limit, and the shown list is saved in the same comma format as on removal.
                NewsClassItem nci = StorageUtils.getInstance().newsClassHide.child.get(position);
                StorageUtils.getInstance().newsClassHide.child.remove(position);
				
				rcAdapter.notifyItemRemoved(position);
				
				
				StorageUtils.getInstance().newsClassShow.child.add(nci);
				scAdapter.notifyItemInserted(StorageUtils.getInstance().newsClassShow.child.size()-1);
				Toast.makeText(mActivity, "添加 "+nci.ib.biaoti, Toast.LENGTH_SHORT).show();
				
				String idss = ",";
				for (int i = 0; i < StorageUtils.getInstance().newsClassShow.child.size(); i++) {
					idss += StorageUtils.getInstance().newsClassShow.child.get(i).ib.bianma+",";
				}
				new SPUtils(mActivity).setValue(Constants.KEY_NEWSCLASS_SHOW+
						appDataItemBean.appid+appDataItemBean.uid, idss);
			}
		});
		rclvRecommendClass.setAdapter(rcAdapter);
		
		ccAdapter.setOnRecyclerItemClickLitener(new OnRecyclerItemClickLitener() {
			@Override
			public void onItemLognClick(View view, int position) {}
			
			@Override
			public void onItemClick(View view, int position) {
                // Works the same way as the recommended grid, but takes from the county list. The
                // county grid stays visible even when this tap empties it.
                NewsClassItem nci = StorageUtils.getInstance().newsClassHideCounty.child.get(position);
                StorageUtils.getInstance().newsClassHideCounty.child.remove(position);
				
				ccAdapter.notifyItemRemoved(position);
				
				
				StorageUtils.getInstance().newsClassShow.child.add(nci);
				scAdapter.notifyItemInserted(StorageUtils.getInstance().newsClassShow.child.size()-1);
				Toast.makeText(mActivity, "添加 "+nci.ib.biaoti, Toast.LENGTH_SHORT).show();
				
				String idss = ",";
				for (int i = 0; i < StorageUtils.getInstance().newsClassShow.child.size(); i++) {
					idss += StorageUtils.getInstance().newsClassShow.child.get(i).ib.bianma+",";
				}
				new SPUtils(mActivity).setValue(Constants.KEY_NEWSCLASS_SHOW+
						appDataItemBean.appid+appDataItemBean.uid, idss);
			}
		});
		rclvCountyClass.setAdapter(ccAdapter);
	}

	@Override
	public int getContentViewResID() {
		return R.layout.activity_selectclass;
	}
	
	@Override
	public void loadData() {

	}
	
	/**
	 * Shows the singleton's shown list and lets drags reorder it through ItemTouchHelperCallback.
	 * It holds the same list object that the activity's click handlers change, so those handlers
	 * only need to send it notifications.
	 */
	class SelectClassAdapter extends RecyclerView.Adapter<SelectClassAdapter.MyViewHolder> implements RecycleItemTouchHelper.ItemTouchHelperCallback {

		private NewsClassItem newsclass = null;
		private SelectClassAdapter(NewsClassItem nci) {
			this.newsclass = nci;
		}
		
		public SelectClassAdapter() {
			this(StorageUtils.getInstance().newsClassShow);
		}
		
		private OnRecyclerItemClickLitener mOnRecyclerItemClickLitener = null;
		public void setOnRecyclerItemClickLitener(OnRecyclerItemClickLitener mOnRecyclerItemClickLitener) {
			this.mOnRecyclerItemClickLitener = mOnRecyclerItemClickLitener;
		}
		
		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.activity_selectclass_rclv_item, parent, false));
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position) {
			// Only the title is bound. A new click handler is set on every bind and replaces the
			// one left on a recycled view.
			holder.tv.setText(newsclass.child.get(position).ib.biaoti);
			if (mOnRecyclerItemClickLitener != null) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is read at click time, since removals and moves shift items
						// without rebinding this holder. An item already removed, still on screen
						// until the next layout, has none.
						int pos = holder.getAdapterPosition();
						if (pos == RecyclerView.NO_POSITION) return;
						mOnRecyclerItemClickLitener.onItemClick(holder.itemView, pos);
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			// The size is read from the shared list on each call, so it follows removals and
			// insertions made by the click handlers.
			return newsclass.child.size();
		}
		
		class MyViewHolder extends RecyclerView.ViewHolder {
			
			TextView tv;
			
			public MyViewHolder(View v) {
				super(v);
				tv = (TextView) v.findViewById(R.id.txtSelectClassRclvItemName);
			}
		}

		@Override
		public void onMove(int fromPosition, int toPosition) {
			FLog.i("fromPosition:"+fromPosition+"toPosition:"+toPosition);
			if (fromPosition < toPosition) {
                //交换  在这里交换是为了拖动的过程中有交换的效果
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(newsclass.child, i, i + 1);
                }
            } else {
                //交换   在这里交换是为了拖动的过程中有交换的效果
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(newsclass.child, i, i - 1);
                }
            }
			// The save reads the singleton's shown list, which is the list this adapter just
			// reordered. The new order is saved on every move callback, before notifyItemMoved
			// updates the grid.
			String idss = ",";
			for (int i = 0; i < StorageUtils.getInstance().newsClassShow.child.size(); i++) {
				idss += StorageUtils.getInstance().newsClassShow.child.get(i).ib.bianma+",";
			}
			new SPUtils(mActivity).setValue(Constants.KEY_NEWSCLASS_SHOW+
					appDataItemBean.appid+appDataItemBean.uid, idss);
			notifyItemMoved(fromPosition, toPosition);
		}

		@Override
		public void onItemDelete(int position) {}
	}
	
	
	/**
	 * Grid over the singleton's hidden list; it only reports taps and has no drag support.
	 */
	class RecommendClassAdapter extends RecyclerView.Adapter<RecommendClassAdapter.RecommendClassViewHolder> {

		private NewsClassItem newsclass = null;
		private RecommendClassAdapter(NewsClassItem nci) {
			this.newsclass = nci;
		}
		
		public RecommendClassAdapter() {
			this(StorageUtils.getInstance().newsClassHide);
		}
		
		private OnRecyclerItemClickLitener mOnRecyclerItemClickLitener = null;
		public void setOnRecyclerItemClickLitener(OnRecyclerItemClickLitener mOnRecyclerItemClickLitener) {
			this.mOnRecyclerItemClickLitener = mOnRecyclerItemClickLitener;
		}
		
		@Override
		public RecommendClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new RecommendClassViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.activity_selectclass_rclv_item, parent, false));
		}

		@Override
		public void onBindViewHolder(RecommendClassViewHolder holder, int position) {
			holder.tv.setText(newsclass.child.get(position).ib.biaoti);
			if (mOnRecyclerItemClickLitener != null) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = holder.getAdapterPosition();
						if (pos == RecyclerView.NO_POSITION) return;
						mOnRecyclerItemClickLitener.onItemClick(holder.itemView, pos);
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			return newsclass.child.size();
		}
		
		class RecommendClassViewHolder extends RecyclerView.ViewHolder {
			TextView tv;
			public RecommendClassViewHolder(View v) {
				super(v);
				tv = (TextView) v.findViewById(R.id.txtSelectClassRclvItemName);
			}
		}
	}
	
	
	/**
	 * Grid over the singleton's county list, with the same tap-only behaviour as the recommended
	 * grid.
	 */
	class CountyClassAdapter extends RecyclerView.Adapter<CountyClassAdapter.CountyClassViewHolder> {

		private NewsClassItem newsclass = null;
		private CountyClassAdapter(NewsClassItem nci) {
			this.newsclass = nci;
		}
		
		public CountyClassAdapter() {
			this(StorageUtils.getInstance().newsClassHideCounty);
		}
		
		
		private OnRecyclerItemClickLitener mOnRecyclerItemClickLitener = null;
		public void setOnRecyclerItemClickLitener(OnRecyclerItemClickLitener mOnRecyclerItemClickLitener) {
			this.mOnRecyclerItemClickLitener = mOnRecyclerItemClickLitener;
		}
		
		@Override
		public CountyClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new CountyClassViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.activity_selectclass_rclv_item, parent, false));
		}

		@Override
		public void onBindViewHolder(CountyClassViewHolder holder, int position) {
			holder.tv.setText(newsclass.child.get(position).ib.biaoti);
			if (mOnRecyclerItemClickLitener != null) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = holder.getAdapterPosition();
						if (pos == RecyclerView.NO_POSITION) return;
						mOnRecyclerItemClickLitener.onItemClick(holder.itemView, pos);
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			return newsclass.child.size();
		}
		
		class CountyClassViewHolder extends RecyclerView.ViewHolder {
			
			TextView tv;
			
			public CountyClassViewHolder(View v) {
				super(v);
				tv = (TextView) v.findViewById(R.id.txtSelectClassRclvItemName);
			}
		}
	}

	
	private RecyclerView rclvSelectClass = null;
	private RecyclerView rclvRecommendClass = null;
	private RecyclerView rclvCountyClass = null;
	private SelectClassAdapter scAdapter = null;
	private RecommendClassAdapter rcAdapter = null;
	private CountyClassAdapter ccAdapter = null;
	
	private LinearLayout llOtherClassTitle = null;
	private LinearLayout llOtherClass = null;
	
	/**
	 * Set in init and read by every save to build the per-app, per-user preference key.
	 */
	public AppDataItemBean appDataItemBean = null;
}
