/*
 * Shows the second-level channels of one parent NewsClassItem as a horizontally scrolling row in a
 * full-width popup. setValue hands the parent to the inner adapter, which lists parent.child. A
 * tap stores the previous and new selected index on the parent as last and current, refreshes both
 * rows, and then passes the child's bean and position to the OnSelectNewsClassListener given to
 * the constructor. The popup is focusable with a background drawable set, and a touch on its root
 * layout dismisses it.
 */
package com.lannoren.android.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.android.R;
import com.lannoren.android.item.NewsClassItem;
import com.lannoren.android.listener.OnSelectNewsClassListener;

/**
 * 二级频道的选择框
 */
public class NewsClassChildPopupWindow extends PopupWindow {

    //上下文
    private Context context = null;
    //用来解析布局的实例
    private LayoutInflater mLayoutInflater = null;
    //布局窗口
    private View view = null;
    //适配器
    public ClassChildAdapter mClassChildAdapter = null;
    //项目
    private RecyclerView rclvClassChild = null;
    //本身的实例
    private NewsClassChildPopupWindow mInstance = null;
    //回调事件接口
    public OnSelectNewsClassListener onSelectNewsClassListener = null;

    /**
     * 构造函数
     *
     * @param context
     */
    public NewsClassChildPopupWindow(Context context, OnSelectNewsClassListener listener) {
        // initView must run before setEvent, because setEvent attaches listeners to the inflated
        // view and to the adapter that initView creates; setContentView then needs the inflated
        // view.
        super(context);
        //本身的实例
        mInstance = this;
        //接口实例
        onSelectNewsClassListener = listener;
        //上下文
        this.context = context;
        //从上下文中获取用来解析布局的实例
        mLayoutInflater = LayoutInflater.from(context);
        //初始化控件
        initView();
        //初始化事件
        setEvent();
        //把布局窗口装入PopupWindow
        setContentView(view);
        //设置PopupWindow的记录,自适应屏幕
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow的高度,自适应高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow可获得焦点
        setFocusable(true);
        //设置PopupWindow的背景
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Inflated with no parent because the popup, not a view tree, hosts it, so the layout
        // root's own layout parameters are not applied.
        view = mLayoutInflater.inflate(R.layout.popupwindow_newclass_child, null);
        //项目列表
        rclvClassChild = (RecyclerView) view.findViewById(R.id.rclvClassChild);
        //优化
        rclvClassChild.setHasFixedSize(true);
        //管理者
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //方向
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置列表的管理
        rclvClassChild.setLayoutManager(layoutManager);
        //设置Item增加、移除动画
        rclvClassChild.setItemAnimator(new DefaultItemAnimator());
        //适配器
        mClassChildAdapter = new ClassChildAdapter();
        //设置适配器
        rclvClassChild.setAdapter(mClassChildAdapter);
    }

    /**
     * 初始化事件
     */
    private void setEvent() {
        //为弹出窗口实现监听类
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //dismiss
                mInstance.dismiss();
                // Any touch delivered to the root layout closes the window; returning false leaves
                // the event unconsumed.
                return false;
            }
        });
        // Item clicks arrive here after the adapter has already updated the parent's last and
        // current indexes and refreshed both rows.
        mClassChildAdapter.setOnItemClickLitener(new OnItemClickLitener() {

            //点击事件
            @Override
            public void onItemClick(View view, NewsClassItem item, int position) {
                // A child holding more than one sub-entry gets its own selection reset to the
                // first entry, with current and last both 0, before the selection is reported.
                if (item.child.size() > 1) {
                    item.current = 0;
                    item.last = 0;
                }
                //回调事件
                if (onSelectNewsClassListener != null) {
                    //回调事件
                    onSelectNewsClassListener.onSelect(item.ib, position);
                }
            }

            //长按事件
            @Override
            public void onItemLongClick(View view, NewsClassItem item, int position) {

            }
        });
    }

    /**
     * 设置选择项目
     *
     * @param item
     * @param position
     */
    public void setValue(NewsClassItem item, int position) {
        //设置频道列表
        mClassChildAdapter.setItem(item);
        //刷新列表
        mClassChildAdapter.notifyDataSetChanged();
    }

    //适配器
    class ClassChildAdapter extends RecyclerView.Adapter<ClassChildAdapter.MyViewHolder> {

        //频道列表
        public NewsClassItem item = null;

        public NewsClassItem currentItem = null;

        //Item点击接口
        private OnItemClickLitener mOnItemClickLitener;

        //设置Item点击接口
        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        /**
         * 构造函数
         */
        public ClassChildAdapter() {
            // Starts with no item; the data arrives later through setItem.
            this(null);
        }

        /**
         * 构造函数
         */
        public ClassChildAdapter(NewsClassItem item) {
            //设置频道列表
            setItem(item);
        }

        //设置频道列表
        public void setItem(NewsClassItem item) {
            //频道列表
            this.item = item;
        }

        @Override
        public int getItemCount() {
            // Counts the parent's children, so item must have been set through setValue before the
            // RecyclerView lays out.
            return item.child.size();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Each row shows one child of the parent item, titled by its bean's biaoti field.
            final NewsClassItem childItem = item.child.get(position);
            holder.txtTitle.setText(childItem.ib.biaoti);

            //如果设置了回调,则设置
            if (mOnItemClickLitener != null) {
                // The listener is attached only if one was registered when the row was bound;
                // setEvent registers it before any data exists, so every bound row gets it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // last must be copied before current is overwritten so that both the old
                        // and the new row get rebound. For example, with current 2, tapping row 5
                        // sets last to 2 and current to 5, then refreshes rows 2 and 5.
                        item.last = item.current;
                        item.current = position;
                        //刷新适配器
                        mClassChildAdapter.notifyItemChanged(item.last);
                        mClassChildAdapter.notifyItemChanged(item.current);
                        //点击事件
                        mOnItemClickLitener.onItemClick(holder.itemView, childItem, position);
                    }
                });
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against parent with attachToRoot false gives the row RecyclerView layout
            // params without adding it; RecyclerView attaches the row itself.
            View view = mLayoutInflater.inflate(R.layout.popupwindow_newclass_child_rclv_item, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            //文章标题
            public TextView txtTitle;

            public MyViewHolder(View itemView) {
                super(itemView);
                txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            }
        }
    }

    //Item点击接口
    public interface OnItemClickLitener {
        /**
         * Receives the tapped child item, not the parent, together with its row position.
         */
        void onItemClick(View view, NewsClassItem ib, int position);

        void onItemLongClick(View view, NewsClassItem ib, int position);
    }
}
