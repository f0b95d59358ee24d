/*
 * Template fragment that must be hosted by a BaseFragmentActivity. onAttach stores the host and an
 * inflater, and onCreateView gets the view from the subclass's getView, then runs init, setValue
 * and setEvent on it before returning it. getNewBundle passes the current fragment's name onward
 * and addFragment nests child fragments.
 */
package zf.tools.toolslibrary.widget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * 概述
 * <p/>
 * 基础类
 */
public abstract class BaseFragment extends Fragment {

	public LayoutInflater mLayoutInflater = null;
	public BaseFragmentActivity mActivity = null;
	public Handler mHandler = null;
	public Message msg = null;
	
	/**
	 * 上一fragment的key
	 */
	public static final String KEY_PRIORFRAGMENT = "key_priorfragment";

	public BaseFragment() {
		// Handler() binds to the Looper of the constructing thread, so the fragment must be
		// created on a thread that has one, normally the main thread.
		this.mHandler = new Handler();
	}

	public abstract void init(View v, Bundle savedInstanceState);


	public abstract View getView(LayoutInflater inflater, ViewGroup container);

	public View newView(LayoutInflater inflater, ViewGroup container, int res) {
		return inflater.inflate(res, container, false);
	}

	public abstract int getResLayoutId();


	public abstract void setValue();


	public abstract void setEvent();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mLayoutInflater = LayoutInflater.from(activity);
		// The cast throws ClassCastException if the host activity is not a BaseFragmentActivity.
		mActivity = (BaseFragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = getView(inflater, container);

		// init, setValue and setEvent all run before the view is returned and attached to its
		// container.
		init(v, savedInstanceState);

		setValue();

		setEvent();

		return v;
	}
	
	/**
	 * 获取新的背包，填充上一个对应的fragment名
	 * @return
	 */
	protected Bundle getNewBundle() {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_PRIORFRAGMENT, getClass().getName());
		return bundle;
	}

	/**
	 * 添加fragment
	 *
	 * @param id
	 * @param fragment
	 */
	public void addFragment(int id, Fragment fragment) {
		// The child fragment manager places the fragment inside this one, so id must belong to
		// this fragment's view.
		getChildFragmentManager().beginTransaction().add(id, fragment).commit();
	}

}
