/*
 * Template activity whose onCreate drives a fixed setup sequence for subclasses: window options
 * from isFullScreen and isShowTitle, then a Handler, the layout from getContentViewResID, and
 * finally init, setValue and setEvent. baseInit and loadData from IBaseMethod are not called by
 * this class. activityToView hosts another activity inside this one through a LocalActivityManager
 * and returns its decor view for embedding.
 */
package zf.tools.toolslibrary.widget;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 概述
 * <p/>
 * 基础类
 */
public abstract class BaseActivity extends Activity implements IBaseMethod {

    protected Handler mHandler = null;
    protected Intent mIntent = null;
    protected Message msg = null;

    protected LayoutInflater mLayoutInflater = null;
    protected Activity mActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全屏操作
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        //是否显示标题
        if (!isShowTitle()) {
            // Both window changes come before setContentView, because requestWindowFeature throws
            // once content has been set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        mLayoutInflater = LayoutInflater.from(this);

        mActivity = this;

        // The Handler is created on the thread running onCreate, so posted work runs there;
        // subclasses may override initHandler to supply their own.
        initHandler();
        int resLayoutId = getContentViewResID();
        // A zero id skips setContentView, leaving the subclass to set content itself in init.
        if (resLayoutId != 0)
            setContentView(resLayoutId);

        init(savedInstanceState);

        setValue();

        setEvent();

    }

    /**
     * 判断是否全屏操作,true:全屏操作
     *
     * @return
     */
    public abstract boolean isFullScreen();

    /**
     * 判断是否显示标题
     *
     * @return
     */
    public abstract boolean isShowTitle();

    protected void initHandler() {
        mHandler = new Handler();
    }

    /**
     * activity转为view显示
     *
     * @param act
     * @param intent
     * @param strId
     * @param bSingleActivity 是否单activity设置
     * @return
     */
    protected View activityToView(Activity act, Intent intent, String strId, boolean bSingleActivity) {
        View v = null;
        // In single mode the manager keeps at most one child activity resumed at a time.
        LocalActivityManager localActivityManager = new LocalActivityManager(act, bSingleActivity);
        // A manager takes child activities only once it has been created.
        localActivityManager.dispatchCreate(null);
        Window window = localActivityManager.startActivity(strId, intent);
        if (window != null) {
            // If startActivity returns no window, v stays null and the method returns null.
            v = window.getDecorView();
        }
        if (v != null) {
            v.setVisibility(View.VISIBLE);
            v.setFocusableInTouchMode(true);
            // Sending window focus lets the embedded view behave as focused even though it is not
            // in a window of its own.
            v.dispatchWindowFocusChanged(true);
        }
        return v;
    }

    /**
     * activity转为view显示，默认单activity的形式
     *
     * @param act
     * @param intent
     * @param strId
     * @return
     */
    protected View activityToView(Activity act, Intent intent, String strId) {
        return activityToView(act, intent, strId, true);
    }

}
