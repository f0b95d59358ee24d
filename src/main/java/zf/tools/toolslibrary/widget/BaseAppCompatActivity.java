/*
 * AppCompat base activity that runs a fixed onCreate sequence: baseInit, inflater, Handler,
 * support FragmentManager, optional layout, then init, setValue, setEvent and loadData.
 * addFragment commits a fragment and records it in mapFragment by class. CallbackFragmentMethod
 * uses that record to call a fragment's method by name through reflection, and
 * CallbackActivityMethod does the same on the activity for its fragments. isFullScreen and
 * isShowTitle are declared for subclasses but not read here.
 */
package zf.tools.toolslibrary.widget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 概述
 * <p/>
 * 基础类
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements IBaseMethod, IFragmentCallbackActivity {

    public static final String TAG_FRAGMENT = "tagfragment";

    protected Handler mHandler = null;
    protected Intent mIntent = null;
    protected Message msg = null;

    protected LayoutInflater mLayoutInflater = null;
    protected AppCompatActivity mActivity = null;

    protected FragmentManager mFragmentManager = null;

    /**
     * One entry per fragment class: adding a second fragment of the same class replaces the first
     * here, so callbacks reach the latest one.
     */
    protected HashMap<Class<? extends Fragment>, Fragment> mapFragment = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;

        // baseInit runs before the fields below are set, so only mActivity is ready when it runs;
        // mHandler, mFragmentManager and mLayoutInflater are still null.
        baseInit();

        mLayoutInflater = LayoutInflater.from(this);


        initHandler();

        initFragmentManager();

        int resLayoutId = getContentViewResID();
        if (resLayoutId != 0)
            setContentView(resLayoutId);

        init(savedInstanceState);

        setValue();

        setEvent();

        loadData();

    }

    protected void initHandler() {
        mHandler = new Handler();
    }

    protected void initFragmentManager() {
        mFragmentManager = getSupportFragmentManager();
    }

    /**
     * 添加fragment
     *
     * @param id
     * @param fragment
     */
    public void addFragment(int id, Fragment fragment) {
        // commit is asynchronous, so the fragment may not be attached yet when this returns, while
        // the map entry is made at once.
        mFragmentManager.beginTransaction().add(id, fragment).commit();
        mapFragment.put(fragment.getClass(), fragment);
    }

    @Override
    public Object CallbackActivityMethod(String strMethodName, Class[] args, Object... objs) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        Object obj = null;
        try {
            // getDeclaredMethod searches only the concrete runtime class, so methods inherited
            // from a superclass, including this one, are not found.
            Method method = getClass().getDeclaredMethod(strMethodName, args);
            //强制转换
            method.setAccessible(true);
            // Every failure, whether a missing method or an exception thrown inside it, is caught
            // and yields null, the same result as a void method; the declared exceptions never
            // leave this method.
            obj = method.invoke(this, objs);
        } catch (Exception e) {
        }
        return obj;
    }

    /**
     * fragment内部的实现
     *
     * @param cls
     * @param strMethodName
     * @param args
     * @param objs
     * @return
     */
    @Override
    public Object CallbackFragmentMethod(Class<? extends Fragment> cls, String strMethodName, Class[] args, Object... objs) {
        // An unregistered class gives a null fragment; a static method still runs, but an instance
        // method throws NullPointerException, which none of these catches handles.
        Fragment fragment = mapFragment.get(cls);
        try {
            Method method = cls.getDeclaredMethod(strMethodName, args);
            //强制转换
            method.setAccessible(true);
            return method.invoke(fragment, objs);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the same object as mActivity, typed as BaseAppCompatActivity.
     */
    protected BaseAppCompatActivity getmActivity() {
        return this;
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

}
