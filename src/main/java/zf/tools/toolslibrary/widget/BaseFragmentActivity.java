package zf.tools.toolslibrary.widget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 概述
 * <p/>
 * 基础类
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements IBaseMethod, IFragmentCallbackActivity {

	public static final String TAG_FRAGMENT = "tagfragment";

	protected Handler mHandler = null;
	protected Intent mIntent = null;
	protected Message msg = null;

	protected LayoutInflater mLayoutInflater = null;
	protected FragmentManager mFragmentManager = null;
	protected FragmentActivity mActivity = null;

	protected HashMap<Class<? extends Fragment>, Fragment> mapFragment = new HashMap<Class<? extends Fragment>, Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// baseInit and loadData are not called here, unlike in BaseAppCompatActivity.
		mLayoutInflater = LayoutInflater.from(this);

		mActivity = this;

		initHandler();

		initFragmentManager();

		int resLayoutId = getContentViewResID();
		// A layout id of 0 skips setContentView.
		if (resLayoutId != 0) {
			setContentView(resLayoutId);
		}

		init(savedInstanceState);

		setValue();

		setEvent();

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
		// commit is asynchronous. The map is keyed by class, so a later fragment of the same class
		// replaces the entry.
		mFragmentManager.beginTransaction().add(id, fragment).commit();
		mapFragment.put(fragment.getClass(), fragment);
	}

	/**
	 * 替换fragment
	 *
	 * @param id
	 * @param fragment
	 * @param bBack    是否加入返回
	 */
	public void replaceFragment(int id, Fragment fragment, boolean bBack) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Removes the fragments already in container id. The new fragment is recorded in
        // mapFragment, as addFragment does, so CallbackFragmentMethod finds it by class.
        ft.replace(id, fragment);
        mapFragment.put(fragment.getClass(), fragment);
		if (bBack) {
			// Unnamed back stack entry, so Back undoes this replace.
			ft.addToBackStack(null);
		}
		ft.commit();
	}

	/**
	 * 来自于fragment对activity调用
	 * @param strMethodName
	 * @param args
	 * @param objs OBJECT值必须有
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	@Override
	public Object CallbackActivityMethod(String strMethodName, Class[] args, Object... objs) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, NoSuchMethodException{
		Object obj = null;
		try{
			// Searches only the runtime subclass, not its superclasses. Any failure returns null,
			// so the declared exceptions never reach the caller.
			Method method = getClass().getDeclaredMethod(strMethodName, args);
			//强制转换
			method.setAccessible(true);
			obj = method.invoke(BaseFragmentActivity.this, objs);
		}catch (Exception e){
		}
		return obj;
	}

	/**
	 * fragment内部的实现
	 * @param cls
	 * @param strMethodName
	 * @param args
	 * @param objs
	 * @return
	 */
	@Override
	public Object CallbackFragmentMethod(Class<? extends Fragment> cls, String strMethodName, Class[] args, Object...objs) {
		// A class never passed to addFragment or replaceFragment gives a null fragment. Instance
		// methods then throw NullPointerException, which is not caught.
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
	 * Declared abstract again so every subclass must implement it.
	 */
	@Override
	public abstract void baseInit();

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
