package zf.tools.toolslibrary.widget;

import androidx.fragment.app.Fragment;

import java.lang.reflect.InvocationTargetException;

/**
 * 概述
 * <p/>
 * FragmentCallbackActivity的实现性方法
 */
public interface IFragmentCallbackActivity {

    /**
     * 给fragment调用的对activity的方法
     *
     * @param methodName 方法名
     * @param args       参数类型
     * @return
     */
     Object CallbackActivityMethod(String methodName, Class[] args, Object... objs) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, NoSuchMethodException;

    /**
     * activity对fragment进行调用
     *
     * @param fragmentClass
     * @param methodName
     * @param args
     * @param objs
     * @return
     */
     Object CallbackFragmentMethod(Class<? extends Fragment> fragmentClass, String methodName, Class[] args, Object... objs) throws InstantiationException, IllegalAccessException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException;

}
