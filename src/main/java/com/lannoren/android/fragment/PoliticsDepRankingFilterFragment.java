/*
 * Provides the sort header above a department ranking, with three clickable columns for question
 * count, reply count and good comments. Each column has an LLClickListener holding a three-way
 * status: 0 ascending, 1 descending, 2 unselected. A click moves that status on and reports
 * "field,type" plus the column index to onSelectValueListener. The listeners share the
 * mClickListener array, so picking an unselected column first clears every column back to
 * unselected.
 */
package com.lannoren.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoren.android.R;
import com.lannoren.android.listener.OnSelectValueListener;
import com.lannoren.android.widget.MyBaseFragment;

public class PoliticsDepRankingFilterFragment extends MyBaseFragment {
	private LinearLayout llDepName=null;
	private LinearLayout llQuestionCount=null;
	private LinearLayout llReplyCount=null;
	private LinearLayout llGoodComment=null;
	
	private TextView txtDepName=null;
	private TextView txtQuestionCount=null;
	private TextView txtReplyCount=null;
	private TextView txtGoodComment=null;

	private ImageView imgQuestionCount=null;
	private ImageView imgReplyCount=null;
	private ImageView imgGoodComment=null;
	
	
	/**
	 * Assigned by the owner; when it is null, clicks still change the colours and icons but report
	 * nothing.
	 */
	public OnSelectValueListener onSelectValueListener=null;
	/**
	 * Filled in setEvent so that each index equals the listener's position and the index it
	 * reports.
	 */
	public LLClickListener[] mClickListener=new LLClickListener[3];
	@Override
	public int getResLayoutId() {
		return R.layout.fragment_politicsdeprankingfilter;
	}

	@Override
	public void init(View view, Bundle savedInstanceState) {
		llDepName=(LinearLayout)view.findViewById(R.id.llDepName);
		llQuestionCount=(LinearLayout)view.findViewById(R.id.llQuestionCount);
		llReplyCount=(LinearLayout)view.findViewById(R.id.llReplyCount);
		llGoodComment=(LinearLayout)view.findViewById(R.id.llGoodComment);
		
		txtDepName=(TextView)view.findViewById(R.id.txtDepName);
		txtQuestionCount=(TextView)view.findViewById(R.id.txtQuestionCount);
		txtReplyCount=(TextView)view.findViewById(R.id.txtReplyCount);
		txtGoodComment=(TextView)view.findViewById(R.id.txtGoodComment);
		
		imgQuestionCount=(ImageView)view.findViewById(R.id.imgQuestionCount);
		imgReplyCount=(ImageView)view.findViewById(R.id.imgReplyCount);
		imgGoodComment=(ImageView)view.findViewById(R.id.imgGoodComment);
	}

	@Override
	public void setValue() {
	}

	@Override
	public void setEvent() {
		mClickListener[0]=new LLClickListener(txtQuestionCount, imgQuestionCount, PoliticsDepRankingFragment.SORT_QUESTIONCOUNT, 0);
		mClickListener[1]=new LLClickListener(txtReplyCount, imgReplyCount, PoliticsDepRankingFragment.SORT_REPLYCOUNT, 1);
		mClickListener[2]=new LLClickListener(txtGoodComment, imgGoodComment, PoliticsDepRankingFragment.SORT_GOODCOMMENT, 2);
		
		llQuestionCount.setOnClickListener(mClickListener[0]);
		llReplyCount.setOnClickListener(mClickListener[1]);
		llGoodComment.setOnClickListener(mClickListener[2]);
	}

	@Override
	public void loadData() {

	}

	class LLClickListener implements View.OnClickListener{
		/**
		 * Every column starts at 2, unselected, so its first click is treated as choosing a new
		 * column.
		 */
		public int status=2;
		public TextView txt=null;
		public ImageView img=null;
		public String name="";
		public int position=0;
		public LLClickListener(TextView txt,ImageView img,String name,int position){
			this.txt=txt;
			this.img=img;
			this.name=name;
			this.position=position;
		}
		
		/**
		 * Maps 0 to the ascending icon, 1 to descending and 2 to the unselected icon and dimmed
		 * colour; any other value is stored without changing the views.
		 */
		public void setStatus(int status){
			this.status=status;
			if(status==0){
				txt.setTextColor(getActivity().getResources().getColor(R.color.main_color));
				img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ico_politicsdepfilter_asc));
			}else if(status==1){
				txt.setTextColor(getActivity().getResources().getColor(R.color.main_color));
				img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ico_politicsdepfilter_desc));
			}else if(status==2){
				txt.setTextColor(getActivity().getResources().getColor(R.color.main_color_nocheck));
				img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ico_politicsdepfilter_normal));
			}
		}
		@Override
		public void onClick(View v) {
			
			// A selected column toggles between its two orders: (0+1)%2=1 and (1+1)%2=0. An
			// unselected column resets all columns, itself included, and then takes (2+1)%3=0, so
			// a newly chosen column always starts ascending.
			int curStatus=0;
			if(status!=2){
				curStatus=((status+1) % 2);
				setStatus(curStatus);
			}
			else{
				for(int i=0;i<mClickListener.length;i++){
					mClickListener[i].setStatus(2);
				}
				curStatus=(status+1) % 3;
				setStatus(curStatus);
			}
			
			String sortType="";
			// Only status 0 gives ascending; for example, a first click on the question column
			// sends "QuestionCount,asc" with position 0.
			if(this.status==0){
				sortType=PoliticsDepRankingFragment.SORT_ASC;
			}else{
				sortType=PoliticsDepRankingFragment.SORT_DESC;
			}
			
			if (onSelectValueListener != null) {
				onSelectValueListener.onSelect(name+","+sortType, position);
			}
		}
		
	}
}
