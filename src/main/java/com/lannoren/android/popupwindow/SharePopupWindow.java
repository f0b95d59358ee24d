/*
 * Full-screen popup that shows a horizontal row of share targets built from the parallel share
 * icon and sharename label arrays, and passes the tapped row's index with the stored article URL,
 * title, digest and image to Tools.wechatShareWeb. The constructor builds the layout and adapter
 * in initView, registers the touch and click handlers in setEvent, and only then installs the view
 * and sizing. Callers set the article data through setValue or the public fields before the popup
 * is shown. A tap on a row or a touch reaching the root view dismisses it.
 */
package com.lannoren.android.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.android.R;
import com.lannoren.android.utils.Tools;

import zf.tools.toolslibrary.log.FLog;

/**
 * 说明：分享悬浮窗
 */
public class SharePopupWindow extends PopupWindow {

    //分享图标
    public static final int[] share = new int[]{
            R.drawable.ico_share_wx,
            R.drawable.ico_share_wxpyq
    };
    //分享文字
    public static final String[] sharename = new String[]{
            "微信","朋友圈"
    };

    private Context context = null;
    private LayoutInflater mLayoutInflater = null;
    private View view = null;
    private RecyclerView rclvShareList = null;

    /**
     * Self-reference so the anonymous listeners and the inner adapter can dismiss this popup.
     */
    private SharePopupWindow mInstance = null;

    public RecyclerViewAdapter mRecyclerViewAdapter = null;

    //微信分享所需参数
    public String newsurl = "";
    /**
     * These values are read at click time, not when the popup is built; until setValue runs they
     * are empty strings and a null image, and those are what get passed on.
     */
    public String newstitle = "";
    public String newsdigest = "";
    public Bitmap newstitleimg = null;

    public SharePopupWindow(Context context){
        super(context);
        mInstance = this;
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        // initView must run first: setEvent uses view and mRecyclerViewAdapter, and setContentView
        // needs the inflated view.
        initView();
        setEvent();
        setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        //设置背景，使点击外部和返回键可关闭
        setBackgroundDrawable(new BitmapDrawable());
    }

    private void initView(){
        view = mLayoutInflater.inflate(R.layout.popupwindow_share, null);
        rclvShareList = view.findViewById(R.id.rclvShareList);

        rclvShareList.setHasFixedSize(true);
        //1.设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        //横向布局排序
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rclvShareList.setLayoutManager(linearLayoutManager);
        //2.设置item的动画
        rclvShareList.setItemAnimator(new DefaultItemAnimator());
        //3.设置适配器
        mRecyclerViewAdapter = new RecyclerViewAdapter();
        rclvShareList.setAdapter(mRecyclerViewAdapter);
    }

    private void setEvent(){
        // Any touch that reaches the root view closes the popup; returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mInstance.dismiss();
                return false;
            }
        });
        mRecyclerViewAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is 0 for the first entry of share and 1 for the second, and goes to
                // Tools.wechatShareWeb unchanged along with the current field values.
                FLog.i("SharePopupWindow: Click: position:"+position+",newsurl:"+newsurl+",newstitle:"+newstitle);
                //分享到微信
                Tools.wechatShareWeb(context, position, newsurl, newstitle, newsdigest, newstitleimg);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

        public RecyclerViewAdapter() {
        }

        @Override
        public int getItemCount() {
            // share and sharename are indexed together, so sharename must be at least as long as
            // share, or binding a row throws.
            return share.length;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.imgShare.setImageResource(share[position]);
            holder.txtName.setText(sharename[position]);

            // The listener is checked at bind time; setEvent registers it in the constructor,
            // before the list can be bound.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is reported first, then the popup is dismissed.
                        mOnItemClickLitener.onItemClick(holder.itemView, position);
                        mInstance.dismiss();
                    }
                });
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(mLayoutInflater.inflate(R.layout.popupwindow_share_rclv_item, parent, false));
            return holder;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            public ImageView imgShare = null;
            public TextView txtName = null;

            public MyViewHolder(View itemView) {
                super(itemView);
                imgShare = itemView.findViewById(R.id.imgShare);
                txtName = itemView.findViewById(R.id.txtName);
            }
        }

        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

    }

    //点击事件接口
    public interface OnItemClickLitener{
        void onItemClick(View view , int position);
        /**
         * Declared for long presses, but the adapter only wires plain clicks.
         */
        void onItemLongClick(View view , int position);
    }

    /**
     * Overwrites all four share fields at once; a null argument is stored as is.
     */
    public void setValue(String newsurl,String newstitle,String newsdigest,Bitmap newstitleimg){
        this.newsurl = newsurl;
        this.newstitle = newstitle;
        this.newsdigest = newsdigest;
        this.newstitleimg = newstitleimg;
    }
}
