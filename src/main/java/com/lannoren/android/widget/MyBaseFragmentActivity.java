/*
 * Base activity that answers false to the title and full-screen queries and enables vector
 * drawables from resources for all its subclasses.
 */
package com.lannoren.android.widget;

import androidx.appcompat.app.AppCompatDelegate;

import zf.tools.toolslibrary.widget.BaseAppCompatActivity;

/**
 * 功能说明：Activity基类
 */
public abstract class MyBaseFragmentActivity extends BaseAppCompatActivity {
    /**
     * 静态代码块
     * 功能说明：允许在XML中使用矢量drawable背景或图像，如ImageView
     */
    static {
        // The static block runs once, when the class first loads, so the setting is in place
        // before any subclass inflates its layout.
        AppCompatDelegate
                .setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public boolean isShowTitle()
    {
        return false;
    }

    @Override
    public void baseInit() {
    }

    @Override
    public boolean isFullScreen() {
        return false;

    }

}
