/*
 * Presents a full-screen popup listing the keys of a string map, preceded by an entry showing
 * PoliticsFilterFragment.KEY_ALL. Row 0 stands for that entry, and row p above 0 for key index p-1
 * of the cloned map's key set; the adapter and the click handler share that order. A tap sends the
 * row text and position to the OnSelectValueListener and closes the window, so setValue has to
 * have supplied a map before the list appears.
 */
package com.lannoren.android.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannoren.android.R;
import com.lannoren.android.fragment.PoliticsFilterFragment;
import com.lannoren.android.listener.OnSelectValueListener;

import java.util.HashMap;

import zf.tools.toolslibrary.log.FLog;

/**
 * 议政选择框
 */
public class PoliticsFilterListPopupWindow extends PopupWindow {

    //上下文
    private Context context = null;
    //用来解析布局的实例
    private LayoutInflater mLayoutInflater = null;
    //布局窗口
    private View view = null;
    //适配器
    private ListAdapter mAdapter = null;
    //项目
    private ListView lstvPoliticsList = null;
    //本身的实例
    private PoliticsFilterListPopupWindow mInstance = null;

    //回调事件接口
    public OnSelectValueListener onSelectListener = null;

    /**
     * 构造函数
     *
     * @param context
     * @param listener
     */
    public PoliticsFilterListPopupWindow(Context context, OnSelectValueListener listener) {
        // Views are inflated before events are wired, since setEvent needs both the root view and
        // the ListView.
        super(context);
        //本身的实例
        mInstance = this;
        //接口实例
        onSelectListener = listener;
        //上下文
        this.context = context;
        //从上下文中获取用来解析布局的实例
        mLayoutInflater = LayoutInflater.from(context);
        //初始化内容
        initView();
        //初始化事件
        setEvent();
        //把布局窗口装入PopupWindow
        setContentView(view);
        //设置PopupWindow的记录,自适应屏幕
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow的高度,自适应屏幕
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow可获得焦点
        setFocusable(true);
        //设置PopupWindow的背景
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 初始化内容
     */
    private void initView() {
        view = mLayoutInflater.inflate(R.layout.popupwindow_politics_filter_list, null);

        //项目列表
        lstvPoliticsList = (ListView) view.findViewById(R.id.lstvPoliticsList);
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
                // Touches delivered to the root layout dismiss the popup without consuming the
                // event.
                return false;
            }
        });

        //Item点击事件
        lstvPoliticsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //项目内容
                String text = PoliticsFilterFragment.KEY_ALL;
                //项目键值
                if (position > 0) {
                    // Same numbering as getView: a 4-key map gives 5 rows, and row 4 returns the
                    // last key in HashMap iteration order, which need not match insertion order.
                    text = (String) mAdapter.mapValue.keySet().toArray()[position-1];
                }
                //设置回调事件
                onSelectListener.onSelect(text, position);
                //dismiss
                mInstance.dismiss();
            }
        });
    }

    /**
     * 设置选择项目
     *
     * @param map
     * @param selectPosition
     */
    public void setValue(HashMap<String, String> map, int selectPosition) {
        // Copies the map so the caller can keep changing its own map; each call replaces any
        // earlier adapter with a fresh one that highlights the given row.
        FLog.i(map.size() + "");
        //适配器
        mAdapter = new ListAdapter();
        //项目列表
        mAdapter.mapValue = (HashMap<String, String>) map.clone();
        //当前选中项目
        mAdapter.currentPosition = selectPosition;
        //设置适配器
        lstvPoliticsList.setAdapter(mAdapter);
    }

    //列表适配器
    class ListAdapter extends BaseAdapter {

        //数据源
        public HashMap<String, String> mapValue = null;

        //当前选择项目
        public int currentPosition = 0;

        @Override
        public int getCount() {
            // Adds the KEY_ALL row, so an empty map still shows one row.
            return mapValue.keySet().size() + 1;
        }

        /**
         * Defined only for positions 1 to getCount()-1; row 0 has no key and is handled by its
         * callers.
         */
        @Override
        public String getItem(int position) {
            //返回当前位置数值
            return (String) mapValue.keySet().toArray()[position - 1];
        }

        @Override
        public long getItemId(int position) {
            // A constant id; a row is identified by its position alone.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row 0 shows KEY_ALL; the other rows show map keys, never their values.
            String text = PoliticsFilterFragment.KEY_ALL;
            //判断是否为头一项
            if (position > 0) {
                //项目内容
                text = getItem(position);
            }

            //判断是否有新布局可直接使用
            if (convertView == null) {
                //没有则解析新布局
                convertView = mLayoutInflater.inflate(R.layout.popupwindow_politics_filter_list_item, null);
            }

            //项目名字
            TextView txtName = (TextView) convertView.findViewById(R.id.txtName);

            //设置文字
            txtName.setText(text);

            //设置文字颜色,如果不是当前选择项
            if (position != currentPosition) {
                //未选中的项使用普通颜色
                txtName.setTextColor(context.getResources().getColor(R.color.popupwindow_list_normal));
            } else {
                //选中的项使用主题色
                txtName.setTextColor(context.getResources().getColor(R.color.main_color));
            }
            // Text and colour are reassigned on every call so a recycled row drops its old
            // highlight; currentPosition counts the KEY_ALL row as 0.
            return convertView;
        }
    }
}
