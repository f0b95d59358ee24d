/*
 * Template fragment: onCreateView inflates getResLayoutId into the container without attaching it,
 * and once the view exists onViewCreated runs init with that view, then setValue, setEvent and
 * loadData. getNewBundle records this fragment's class name for the next one, and addFragment
 * nests children through the child fragment manager.
 */
package zf.tools.toolslibrary.widget;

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
public abstract class BaseAppCompatFragment extends Fragment {

    public LayoutInflater mLayoutInflater = null;
    public Handler mHandler = null;
    public Message msg = null;

    public static final String KEY_PRIORFRAGMENT = "key_priorfragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This getView is an overload taking an inflater and container, separate from
        // Fragment.getView().
        return getView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mLayoutInflater is set before init so subclasses can use it there.
        mLayoutInflater = LayoutInflater.from(getContext());

        init(view, savedInstanceState);

        setValue();

        setEvent();

        loadData();
    }

    public abstract void init(View v, Bundle savedInstanceState);

    public View newView(LayoutInflater inflater, ViewGroup container, int res) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(res, container, false);
    }

    public View getView(LayoutInflater inflater, ViewGroup container) {
        return newView(inflater, container, getResLayoutId());
    }

    public abstract int getResLayoutId();


    public abstract void setValue();


    public abstract void setEvent();

    public abstract void loadData();

    protected Bundle getNewBundle() {
        Bundle bundle = new Bundle();
        // The next fragment can read this fully qualified name under KEY_PRIORFRAGMENT to learn
        // which fragment created it.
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
