/*
 * Builds the top bar above a news screen. Its background follows the configured theme color, and
 * its visible controls depend on the type passed to the constructor. init looks up the views,
 * colors the bar and calls initControl. initControl only ever makes controls visible, so any
 * control it does not turn on keeps the visibility set by the layout. setEvent wires the search,
 * back and main-class buttons, each of which opens an activity or finishes the current one.
 */
package com.lannoren.android.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoren.android.R;
import com.lannoren.android.activity.NewsSearchActivity;
import com.lannoren.android.activity.SelectMainClassActivity;
import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.widget.MyBaseFragment;
import com.lannoren.android.widget.MyBaseFragmentActivity;

import java.lang.reflect.InvocationTargetException;

public class NewsNavigationFragment extends MyBaseFragment {
    /**
     * 类型分类
     */
    public static final int TYPE_CLASS = 0;

    /**
     * 类型功能
     */
    public static final int TYPE_CONTENT = 1;

    /**
     * 交互
     */
    public static final int TYPE_INTERACT = 2;

    /**
     * 视频
     */
    public static final int TYPE_VIDEO = 3;

    /**
     * 只有标题
     */
    public static final int TYPE_TITLE = 4;

    /**
     * 类型
     */
    protected int type = TYPE_CLASS;

    /**
     * 标题
     */
    protected String title = "";

    /**
     * 显示主体
     */
    protected FrameLayout flBody = null;

    /**
     * 标题
     */
    protected TextView txtTitleName = null;
    protected TextView txtTitle = null;

    /**
     * 返回按钮
     */
    protected ImageView imgBack = null;

    /**
     * 搜索按钮
     */
    protected ImageView imgSelect = null;

    /**
     * 类型按钮
     */
    protected ImageView imgSelectMainClass = null;

    /**
     * App配置信息
     */
    protected AppDataItemBean appDataItemBean = null;

    /**
     * 构造函数
     */
    public NewsNavigationFragment() {
        // The no-argument form gives TYPE_CLASS, the home-page layout with title, search and, when
        // allowed, the main-class button.
        this(TYPE_CLASS);
    }

    public NewsNavigationFragment(int type) {
        this.type = type;
    }

    /**
     * This title is displayed only for TYPE_TITLE; the other types take their text from the config
     * or from the layout.
     */
    public NewsNavigationFragment(int type, String title) {
        this.type = type;
        this.title = title;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setValue() {

    }

    @Override
    public void init(View rootView, Bundle savedInstanceState) {
        //初始化变量
        appDataItemBean = Tools.getAppItem(getActivity());

        //变量
        flBody = (FrameLayout) rootView.findViewById(R.id.flBody);
        txtTitleName = (TextView) rootView.findViewById(R.id.txtTitleName);
        txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
        imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
        imgSelect = (ImageView) rootView.findViewById(R.id.imgSelect);
        imgSelectMainClass = (ImageView) rootView.findViewById(R.id.imgSelectMainClass);

        String color = appDataItemBean.color;
        // An empty color string keeps the main_color resource; otherwise Color.parseColor reads
        // it. initControl comes after this because it also reads appDataItemBean.
        if (color.equals("")) {
            flBody.setBackgroundResource(R.color.main_color);
        } else {
            flBody.setBackgroundColor(Color.parseColor(color));
        }

        //初始化控件
        initControl();
    }

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_navigation;
    }

    @Override
    public void setEvent() {
        //搜索
        imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewsSearchActivity.class);
                getActivity().startActivity(intent);
            }
        });

        //返回
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity must be a MyBaseFragmentActivity, whose viewNullWeb method is
                // called by name. Each of the four exceptions is only printed, and the activity
                // finishes in every case.
                try {
                    ((MyBaseFragmentActivity) getActivity()).CallbackActivityMethod("viewNullWeb", null);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                getActivity().finish();
            }
        });

        //选择主分类
        imgSelectMainClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectMainClassActivity.class);
                intent.putExtra(Constants.KEY_MAIN_CLASS_RETURN, "int");
                // The activity, not the fragment, starts the screen, so the result with request
                // code 2 arrives in the activity's onActivityResult.
                getActivity().startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * 设置标题显示
     */
    public void setTitleNameType() {
        //标题字体
        if (appDataItemBean.title.equals(this.getActivity().getResources().getString(R.string.app_name))) {
            // The asset font and a size of 28sp are applied only when the configured title equals
            // the app_name string; any other title keeps the layout's font.
            Typeface fontFace = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/fangzhenglier.ttf");
            txtTitleName.setTypeface(fontFace);
            txtTitleName.setTextSize(28);
        }
    }

    /**
     * 初始化控件
     */
    public void initControl() {
        //内容主页
        if (type == TYPE_CLASS) {
            //标题
            txtTitleName.setVisibility(View.VISIBLE);

            //搜索
            imgSelect.setVisibility(View.VISIBLE);

            //多个分类
            if (appDataItemBean.count > 1) {
                // The main-class button is shown only when the config count is above 1. With a
                // count of 1 it keeps the layout's visibility.
                imgSelectMainClass.setVisibility(View.VISIBLE);
            }

            // setTitleNameType compares the config title, not the label, so its check does not
            // depend on this text.
            txtTitleName.setText(appDataItemBean.title);
            setTitleNameType();
        } else if (type == TYPE_CONTENT) {
            //返回按钮
            imgBack.setVisibility(View.VISIBLE);

            //标题
            txtTitleName.setVisibility(View.VISIBLE);

            //搜索
            imgSelect.setVisibility(View.VISIBLE);
            // TYPE_CONTENT sets no title text, so the label keeps whatever the layout or earlier
            // code put there.
            setTitleNameType();
        } else if (type == TYPE_INTERACT) {
            //标题
            txtTitleName.setVisibility(View.VISIBLE);
            txtTitleName.setText(appDataItemBean.title);

            setTitleNameType();
        } else if (type == TYPE_VIDEO) {
            //标题
            txtTitleName.setVisibility(View.VISIBLE);
            txtTitleName.setText(appDataItemBean.title);

            setTitleNameType();
        } else if (type == TYPE_TITLE) {
            //返回按钮
            imgBack.setVisibility(View.VISIBLE);

            //标题
            txtTitleName.setVisibility(View.VISIBLE);
            // TYPE_TITLE shows the constructor's title and, unlike the other types, skips
            // setTitleNameType. Any other type value leaves every control as the layout set it.
            txtTitleName.setText(title);
        }
    }
}
