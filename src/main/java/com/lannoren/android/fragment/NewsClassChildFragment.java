/*
 * Shows the sub-classes of one top class as a horizontal row that another fragment fills. setValue
 * attaches an adapter with no item, which reports zero rows. The owning fragment later passes a
 * tapped top class to mClassAdapter.setItem and notifies the adapter. Tapping a row highlights it
 * and, when a listener is set, reports the class and its position through
 * onSelectNewsClassListener.
 */
package com.lannoren.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.android.R;
import com.lannoren.android.bean.NewsClassBean;
import com.lannoren.android.item.NewsClassItem;
import com.lannoren.android.listener.OnSelectNewsClassListener;
import com.lannoren.android.widget.MyBaseFragment;

public class NewsClassChildFragment extends MyBaseFragment {

    private RecyclerView rclvClass = null;
    private NewsClassBean newsClassBean = new NewsClassBean();
    /**
     * This is public so the owning fragment can set its item, reset the highlight and notify it.
     */
    public ClassAdapter mClassAdapter = null;
    private NewsClassItem topitem = null;

    public interface OnItemClickLitener
    {
        void onItemClick(View view, NewsClassItem item, int position);
        void onItemLongClick(View view, NewsClassItem item, int position);
    }

    private final static int HANDLER_NEWSCLASS_SHOW = 101;
    public OnSelectNewsClassListener onSelectNewsClassListener = null;


    @Override
    public int getResLayoutId() {
        return R.layout.fragment_newsclasschild;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        rclvClass = (RecyclerView) view.findViewById(R.id.rclvClass);
    }

    @Override
    public void setValue() {
        rclvClass.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation (LinearLayoutManager.HORIZONTAL);
        rclvClass.setLayoutManager(mLayoutManager);
        rclvClass.setItemAnimator(new DefaultItemAnimator());//设置动画效果，添加或者删除时会有一个动画
        // The adapter is attached empty; getItemCount returns 0 while item is null, so this works
        // before any class has been chosen.
        mClassAdapter = new ClassAdapter();
        rclvClass.setAdapter(mClassAdapter);
    }

    @Override
    public void setEvent() {
        // A tap forwards the sub-class and its position, with no other handling here.
        mClassAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, NewsClassItem item, int position) {
                if(onSelectNewsClassListener!=null) {
                    onSelectNewsClassListener.onSelect(item.ib,position);
                }
            }
            @Override
            public void onItemLongClick(View view, NewsClassItem item, int position) {

            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * On HANDLER_NEWSCLASS_SHOW it binds topitem, reattaches the adapter, and reports topitem's
     * first child with position 0 when topitem has any children.
     */
    private void initHandler() {
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==HANDLER_NEWSCLASS_SHOW)
                {
                    mClassAdapter.setItem(
                            topitem
                    );
                    rclvClass.setAdapter(mClassAdapter);
                    if(topitem.child.size()>0)
                    {
                        if(onSelectNewsClassListener!=null)
                        {
                            onSelectNewsClassListener.onSelect(topitem.child.get(0).ib,0);
                        }
                    }
                }
            }
        };
    }

    /**
     * The row logic matches the owning fragment's adapter, except that getItemCount tolerates a
     * null item and the highlight always uses the main_color resource.
     */
    class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.MyViewHolder> {

        private NewsClassChildFragment.OnItemClickLitener mOnItemClickLitener;
        public NewsClassItem item = null;
        public NewsClassItem currentItem = null;

        public ClassAdapter(NewsClassItem item) {
            setItem(item);
        }

        public void setOnItemClickLitener(NewsClassChildFragment.OnItemClickLitener mOnItemClickLitener)
        {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        public ClassAdapter()
        {
            this(null);
        }

        public void setItem(NewsClassItem item)
        {
            this.item = item;
        }

        @Override
        public int getItemCount() {
            if(item==null) return 0;
            return item.child.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position)
        {
            final NewsClassItem newsClassItem = item.child.get(position);
            // The owner resets current to 0 before calling setItem, so the first sub-class starts
            // highlighted.
            if(item.current==position)
            {
                holder.txtTitle.setTextColor(
                        getActivity().getResources().getColor(R.color.main_color)
                );
            }
            else {
                holder.txtTitle.setTextColor(
                        getActivity().getResources().getColor(R.color.main_color_text)
                );
            }
            holder.txtTitle.setText(
                    newsClassItem.ib.biaoti
            );
            if(mOnItemClickLitener!=null)
            {
                holder.itemView.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Saving the previous position lets notifyItemChanged rebind both rows.
                        // position is the value captured at bind time.
                        item.last = item.current;
                        item.current = position;
                        mClassAdapter.notifyItemChanged(item.last);
                        mClassAdapter.notifyItemChanged(item.current);
                        mOnItemClickLitener.onItemClick(holder.itemView, newsClassItem,position);
                    }
                });
            }
        }

        @Override
        public ClassAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // The layout is inflated against parent with attachToRoot false, because RecyclerView
            // adds item views to itself.
            ClassAdapter.MyViewHolder holder = new ClassAdapter.MyViewHolder(
                    mLayoutInflater.inflate(R.layout.fragment_newsclasschild_rclv_item, parent, false)
            );
            return holder;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtTitle;
            public MyViewHolder(View view)
            {
                super(view);
                txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            }
        }
    }
}
