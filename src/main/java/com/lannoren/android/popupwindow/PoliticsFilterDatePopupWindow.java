/*
 * Lets the user pick an optional start and end date for a filter in a full-screen popup. Tapping
 * either date text makes it the target, txtSelect, and shows one shared DatePicker. A change on
 * the picker writes an unpadded year-month-day string into that text and hides the picker, and
 * each clear icon restores its text's placeholder. The OK button parses both texts, rejects a
 * start that is not before the end, and reports both dates to the OnSelectValueListener as one
 * comma-joined string before dismissing.
 */
package com.lannoren.android.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannoren.android.R;
import com.lannoren.android.listener.OnSelectValueListener;
import com.lannoren.android.widget.CustomToast;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 按时间段筛选的日期选择框
 */
public class PoliticsFilterDatePopupWindow extends PopupWindow {

    //上下文
    private Context context = null;
    //用来解析布局的实例
    private LayoutInflater mLayoutInflater = null;
    //本身的实例
    private PoliticsFilterDatePopupWindow mInstance = null;

    //布局窗口
    private View view = null;

    //回调事件接口
    public OnSelectValueListener onSelectListener = null;

    //选择开始时间
    private TextView txtBeginDate = null;
    //选择结束时间
    private TextView txtEndDate = null;
    //清空开始时间
    private ImageView imgClearBeginDate = null;
    //清空结束时间
    private ImageView imgClearEndDate = null;
    //日期选择
    private DatePicker dtpSelectDate = null;
    //确定
    private Button btnOK = null;

    //控件改变事件
    private DatePicker.OnDateChangedListener mOnDateChangedListener = null;
    //选择了哪一个时间
    private TextView txtSelect = null;
    //开始时间
    private String strBegin = "";
    //结束时间
    private String strEnd = "";

    /**
     * 构造函数
     *
     * @param context
     * @param listener
     */
    public PoliticsFilterDatePopupWindow(Context context, OnSelectValueListener listener) {
        // initView must run first, because setEvent reads the inflated widgets and the placeholder
        // strings that initView loads.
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
        // strBegin and strEnd are loaded after the widgets; a date text equal to one of them means
        // no date is set for that side.
        view = mLayoutInflater.inflate(R.layout.popupwindow_politics_filter_date, null);

        //选择开始时间
        txtBeginDate = (TextView) view.findViewById(R.id.txtBeginDate);
        //选择结束时间
        txtEndDate = (TextView) view.findViewById(R.id.txtEndDate);
        //清空开始时间
        imgClearBeginDate = (ImageView) view.findViewById(R.id.imgClearBeginDate);
        //清空结束时间
        imgClearEndDate = (ImageView) view.findViewById(R.id.imgClearEndDate);
        //日期选择
        dtpSelectDate = (DatePicker) view.findViewById(R.id.dtpSelectDate);
        //确定
        btnOK = (Button) view.findViewById(R.id.btnOK);

        //开始时间
        strBegin = context.getResources().getString(R.string.politics_filter_date_begin);
        //结束时间
        strEnd = context.getResources().getString(R.string.politics_filter_date_end);
    }

    /**
     * 设置事件
     */
    private void setEvent() {
        //为弹出窗口实现监听类
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //dismiss
                mInstance.dismiss();
                // A touch delivered to the full-screen root closes the popup; false leaves the
                // event unconsumed.
                return false;
            }
        });

        //单击显示开始时间调控
        txtBeginDate.setOnClickListener(new ShowDateListener());
        //单击显示结束时间调控
        txtEndDate.setOnClickListener(new ShowDateListener());

        //单击清空开始时间
        imgClearBeginDate.setOnClickListener(new View.OnClickListener() {

            // Clearing puts the placeholder back, which the OK handler cannot parse, so that side
            // is then reported as the placeholder text; the picker is left as it is.
            @Override
            public void onClick(View v) {
                //设置提示信息
                txtBeginDate.setText(strBegin);
                //设置颜色
                txtBeginDate.setTextColor(context.getResources().getColor(R.color.main_color_text_hint));
            }
        });

        //单击清空结束时间
        imgClearEndDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //设置提示信息
                txtEndDate.setText(strEnd);
                //设置颜色
                txtEndDate.setTextColor(context.getResources().getColor(R.color.main_color_text_hint));
            }
        });

        //调控栏改变选中值处理事件
        Calendar calendar = Calendar.getInstance();
        // Today's fields from the default calendar become the picker's starting date; the month is
        // zero-based, like DatePicker's.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        //初始化监听事件
        mOnDateChangedListener = new DatePicker.OnDateChangedListener() {

            // Writes into whichever text ShowDateListener last made txtSelect. DatePicker months
            // start at 0, so month index 2 is written as 3, and nothing is zero-padded: year y,
            // month index 2 and day 5 give y-3-5.
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                //改变的时间
                String result = year + "-" + (month + 1) + "-" + dayOfMonth;
                //如果不是现在选择的时间
                if (!result.equals(txtSelect.getText())) {
                    //设置时间
                    txtSelect.setText(result);
                    //隐藏时间调控栏
                    view.setVisibility(View.GONE);
                    //设置颜色
                    txtSelect.setTextColor(context.getResources().getColor(R.color.main_color));
                }
            }
        };
        //初始化当前调控栏
        dtpSelectDate.init(year, month, day, mOnDateChangedListener);

        //点击确定
        btnOK.setOnClickListener(new View.OnClickListener() {

            // Pattern letter counts are ignored when parsing fields separated by '-', so an
            // unpadded text such as y-3-5 still parses; a placeholder fails, and because a
            // ParsePosition is passed, parse returns null instead of throwing.
            @Override
            public void onClick(View v) {
                //变量转换
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd");
                //开始时间日期
                ParsePosition posBegin = new ParsePosition(0);
                // Each parse gets its own ParsePosition starting at 0, since a successful parse
                // advances the index it holds.
                Date dateBegin = sdf.parse(txtBeginDate.getText().toString(), posBegin);
                //结束日期
                ParsePosition posEnd = new ParsePosition(0);
                Date dateEnd = sdf.parse(txtEndDate.getText().toString(), posEnd);
                // The order is checked only when both dates parsed; equal dates are rejected too,
                // and the popup stays open for correction.
                if ((dateBegin != null) && (dateEnd != null) && (dateBegin.getTime() >= dateEnd.getTime())) {
                    //提示信息
                    CustomToast.makeView(context, "开始时间必须小于结束时间").show();
                    return;
                }
                // Each side becomes the parsed date's epoch milliseconds at midnight in the
                // default time zone, or the raw text when it did not parse. For example, no start
                // and a chosen end give the start placeholder, a comma, then the end's
                // milliseconds. The position is always reported as 0.
                String result = "";
                if (dateBegin != null) {
                    //开始时间
                    result = dateBegin.getTime() + ",";
                } else {
                    //开始时间
                    result = txtBeginDate.getText().toString() + ",";
                }
                if (dateEnd != null) {
                    //结束时间
                    result += dateEnd.getTime();
                } else {
                    //结束时间
                    result += txtEndDate.getText().toString();
                }
                //设置回调事件
                onSelectListener.onSelect(result, 0);
                //dismiss
                mInstance.dismiss();
            }
        });
    }

    //单击显示时间调控
    class ShowDateListener implements View.OnClickListener {

        /**
         * Remembers which text the picker now edits. A placeholder text is filled at once with the
         * picker's current date; a text already holding a date is split on '-' and the picker is
         * re-initialised at that date, month minus 1, so it opens there. For example, y-3-5
         * re-initialises at month index 2, day 5.
         */
        @Override
        public void onClick(View v) {
            //设置当前选择时间
            txtSelect = (TextView) v;
            //如果未选择过时间,则初始化为当前调控栏
            if (txtSelect.getText().equals(strBegin) || txtSelect.getText().equals(strEnd)) {
                //调控栏上显示的年
                int year = dtpSelectDate.getYear();
                //调控栏上显示的月
                int month = dtpSelectDate.getMonth();
                //调控栏上显示的月的某一天
                int dayOfMonth = dtpSelectDate.getDayOfMonth();
                //开头文字显示为选择的时间
                txtSelect.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                //设置颜色
                txtSelect.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                //获取开头文字显示的时间
                String[] data = txtSelect.getText().toString().split("-");
                //初始化时间调控选中值
                int year = Integer.parseInt(data[0]);
                //初始化时间调控选中值
                int month = Integer.parseInt(data[1]);
                //初始化时间调控选中值
                int dayOfMonth = Integer.parseInt(data[2]);
                //初始化当前调控栏
                dtpSelectDate.init(year, month - 1, dayOfMonth, mOnDateChangedListener);
            }

            //显示时间调控栏
            dtpSelectDate.setVisibility(View.VISIBLE);
        }
    }
}
