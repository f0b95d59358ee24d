/*
 * Lists departments ranked by question count, reply rate and good-comment rate. setValue copies
 * the shared department list from StorageUtils, turning reply and good-comment counts into whole
 * percentages of questions. It then sorts the copy by name ascending and binds it to the ListView
 * through DepListAdapter. load takes a "field,type" string, such as the one the filter header
 * sends, and re-sorts and redraws the list. sortDep records currentSortField, which getView reads
 * to highlight the sorted column.
 */
package com.lannoren.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoren.android.R;
import com.lannoren.android.bean.PoliticsDepItemBean;
import com.lannoren.android.utils.StorageUtils;
import com.lannoren.android.widget.MyBaseFragment;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import zf.tools.toolslibrary.log.FLog;

public class PoliticsDepRankingFragment extends MyBaseFragment {
	/**
	 * These field names select the comparator in sortDep and form the first half of the
	 * "field,type" string passed to load.
	 */
	public static final String SORT_DEPNAME="DepName";
	public static final String SORT_QUESTIONCOUNT="QuestionCount";
	public static final String SORT_REPLYCOUNT="ReplyCount";
	public static final String SORT_GOODCOMMENT="GoodComment";
	
	public static final String SORT_ASC="asc";
	public static final String SORT_DESC="desc";
	private ListView lstvDepList=null;
	private DepListAdapter mDepListAdapter=null;
	
	/**
	 * A working copy built by initDepList; sorting reorders this list, never the shared source
	 * list.
	 */
	private ArrayList<PoliticsDepItemBean> lstDepList=null;
	private String currentSortField="";
	private String currentSortType="";
	@Override
	public int getResLayoutId() {
		return R.layout.fragment_politicsdepranking;
	}

	@Override
	public void init(View view, Bundle savedInstanceState) {
		lstvDepList=(ListView)view.findViewById(R.id.lstvDepList);
		mDepListAdapter=new DepListAdapter();
	}

	@Override
	public void setValue() {
		initDepList();
		sortDep(SORT_DEPNAME, SORT_ASC);
		mDepListAdapter.setItem(lstDepList);
		lstvDepList.setAdapter(mDepListAdapter);
	}

	@Override
	public void setEvent() {
		
	}

	@Override
	public void loadData() {

	}
	
	/**
	 * Each entry is a new bean, so the percentage conversion below leaves the StorageUtils list
	 * untouched.
	 */
	private void initDepList(){
		lstDepList=new ArrayList<PoliticsDepItemBean>();
		for(int i=0;i<StorageUtils.getInstance().lstPoliticsDep.size();i++){
			PoliticsDepItemBean sourceItem=StorageUtils.getInstance().lstPoliticsDep.get(i);
			PoliticsDepItemBean item=new PoliticsDepItemBean();
			item.goodcommentcount=sourceItem.goodcommentcount;
			item.name=sourceItem.name;
			item.questioncount=sourceItem.questioncount;
			item.replycount=sourceItem.replycount;
			item.uid=sourceItem.uid;
			
			if(item.questioncount>0){
				// The cast truncates: for example, 3 good comments on 8 questions gives
				// 3/8*100=37.5, stored as 37. A department with no questions gets 0 for both
				// instead of being divided by zero.
				item.goodcommentcount=(int)((item.goodcommentcount*1.0)/(item.questioncount*1.0)*100);
				item.replycount=(int)((item.replycount*1.0)/(item.questioncount*1.0)*100);
				FLog.i(item.goodcommentcount+","+item.replycount);
			}else{
				item.goodcommentcount=0;
				item.replycount=0;
			}
			
			lstDepList.add(item);
		}
	}
	
	/**
	 * The field and type are stored before sorting. An unknown field leaves the order as it was
	 * but still changes currentSortField, so getView then highlights no column. Any type other
	 * than "asc" sorts descending.
	 */
	public void sortDep(String fieldName,String sortType){
		this.currentSortField=fieldName;
		this.currentSortType=sortType;
		if(fieldName.equals(SORT_DEPNAME)){
			sortDepName(sortType);
		}else if(fieldName.equals(SORT_QUESTIONCOUNT)){
			sortQuestionCount(sortType);
		}else if(fieldName.equals(SORT_REPLYCOUNT)){
			sortReplyCount(sortType);
		}else if(fieldName.equals(SORT_GOODCOMMENT)){
			sortGoodComment(sortType);
		}
	}
	
	private void sortDepName(String sortType){	
		final boolean isasc=sortType.equals(SORT_ASC);
		Collections.sort(lstDepList, new Comparator<PoliticsDepItemBean>() {

			@Override
			public int compare(PoliticsDepItemBean lhs, PoliticsDepItemBean rhs) {
				// A Collator for the China locale orders names by that locale's rules rather than
				// by raw character codes; descending order just negates the result.
				int compareResult = Collator.getInstance(java.util.Locale.CHINA).compare(lhs.name, rhs.name);
				if(!isasc){
					compareResult*=-1;
				}
				return compareResult ;
			}
		});
	}
	
	private void sortQuestionCount(String sortType){		
		final boolean isasc=sortType.equals(SORT_ASC);
		Collections.sort(lstDepList, new Comparator<PoliticsDepItemBean>() {

			@Override
			public int compare(PoliticsDepItemBean lhs, PoliticsDepItemBean rhs) {
				// Counts are compared by subtraction, and the sign is flipped for descending
				// order. Ties fall back to the name order, which is flipped too, so in descending
				// order equal counts list names in reverse.
				int compareResult = lhs.questioncount-rhs.questioncount;
				if(!isasc){
					compareResult*=-1;
				}
				
				if(compareResult==0){
					compareResult = Collator.getInstance(java.util.Locale.CHINA).compare(lhs.name, rhs.name);
					if(!isasc){
						compareResult*=-1;
					}
				}
				return compareResult ;
			}
		});		
	}
	
	private void sortReplyCount(String sortType){		
		final boolean isasc=sortType.equals(SORT_ASC);
		Collections.sort(lstDepList, new Comparator<PoliticsDepItemBean>() {

			@Override
			public int compare(PoliticsDepItemBean lhs, PoliticsDepItemBean rhs) {
				// Same pattern as the question sort, applied to the reply percentage that
				// initDepList computed.
				int compareResult = lhs.replycount-rhs.replycount;
				if(!isasc){
					compareResult*=-1;
				}
				
				if(compareResult==0){
					compareResult = Collator.getInstance(java.util.Locale.CHINA).compare(lhs.name, rhs.name);
					if(!isasc){
						compareResult*=-1;
					}
				}
				return compareResult ;
			}
		});		
	}
	
	private void sortGoodComment(String sortType){
		final boolean isasc=sortType.equals(SORT_ASC);
		Collections.sort(lstDepList, new Comparator<PoliticsDepItemBean>() {

			@Override
			public int compare(PoliticsDepItemBean lhs, PoliticsDepItemBean rhs) {
				// Same pattern again, on the good-comment percentage.
				int compareResult = lhs.goodcommentcount-rhs.goodcommentcount;
				if(!isasc){
					compareResult*=-1;
				}
				
				if(compareResult==0){
					compareResult = Collator.getInstance(java.util.Locale.CHINA).compare(lhs.name, rhs.name);
					if(!isasc){
						compareResult*=-1;
					}
				}
				return compareResult ;
			}
		});		
	}
	
	public void load(String param){
		

		// Null or empty input leaves the list and its highlight unchanged.
		if(param==null || param.equals("")){
			return;
		}
		// Expects exactly "field,type"; for example, "ReplyCount,desc" calls
		// sortDep(SORT_REPLYCOUNT, SORT_DESC).
		String[] values=param.split(",");
		this.sortDep(values[0], values[1]);
		// The adapter holds its own copy, so the new order must be pushed again before
		// notifyDataSetChanged redraws the rows.
		mDepListAdapter.setItem(lstDepList);
		mDepListAdapter.notifyDataSetChanged();
	}	
	
	class DepListAdapter extends BaseAdapter{
		private ArrayList<PoliticsDepItemBean> lstItem=new ArrayList<PoliticsDepItemBean>();
		public void setItem(ArrayList<PoliticsDepItemBean> items){
			if(items!=null){
				// ArrayList.clone is shallow, so the adapter shares the same bean objects but
				// keeps its own order; a null argument keeps the previous items.
				lstItem=(ArrayList<PoliticsDepItemBean>)items.clone();
			}
		}
		@Override
		public int getCount() {
			return lstItem.size();
		}

		@Override
		public PoliticsDepItemBean getItem(int position) {
			return lstItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder=null;
			// A recycled row reuses the ViewHolder in its tag, and a freshly inflated row gets a
			// new one, so findViewById runs once per row view.
			if(convertView==null){
				convertView=mLayoutInflater.inflate(R.layout.fragment_politicsdepranking_lstv_item, null);
			}else{
				mViewHolder=(ViewHolder)convertView.getTag();
			}
			
			if(mViewHolder==null){
				mViewHolder=new ViewHolder();
				mViewHolder.txtDepName=(TextView)convertView.findViewById(R.id.txtDepName);
				mViewHolder.txtQuestionCount=(TextView)convertView.findViewById(R.id.txtQuestionCount);
				mViewHolder.txtReplyCount=(TextView)convertView.findViewById(R.id.txtReplyCount);
				mViewHolder.txtGoodComment=(TextView)convertView.findViewById(R.id.txtGoodComment);
				convertView.setTag(mViewHolder);
			}
			
			PoliticsDepItemBean item=getItem(position);
			
			mViewHolder.txtDepName.setText(item.name);
			mViewHolder.txtQuestionCount.setText(""+item.questioncount);
			// Each column is drawn in the main colour only when it is the current sort field, so a
			// re-sort after load moves the highlight.
			if(currentSortField.equals(SORT_QUESTIONCOUNT)){
				mViewHolder.txtQuestionCount.setTextColor(getActivity().getResources().getColor(R.color.main_color));
			}else{
				mViewHolder.txtQuestionCount.setTextColor(getActivity().getResources().getColor(R.color.main_color_text));
			}
			// Shown with a percent sign because initDepList replaced the raw count with a
			// percentage of questions.
			mViewHolder.txtReplyCount.setText(item.replycount+"%");
			if(currentSortField.equals(SORT_REPLYCOUNT)){
				mViewHolder.txtReplyCount.setTextColor(getActivity().getResources().getColor(R.color.main_color));
			}else{
				mViewHolder.txtReplyCount.setTextColor(getActivity().getResources().getColor(R.color.main_color_text));
			}
			mViewHolder.txtGoodComment.setText(item.goodcommentcount+"%");
			if(currentSortField.equals(SORT_GOODCOMMENT)){
				mViewHolder.txtGoodComment.setTextColor(getActivity().getResources().getColor(R.color.main_color));
			}else{
				mViewHolder.txtGoodComment.setTextColor(getActivity().getResources().getColor(R.color.main_color_text));
			}
			
			return convertView;
		}
		
	}

}
