/*
 * Base Application that sets up FLog from the subclass's isPrintLog and getLogTag, then calls
 * onCreateApplication. Logging is therefore configured before any subclass start-up code runs.
 */
package zf.tools.toolslibrary.application;

import android.app.Application;

import zf.tools.toolslibrary.log.FLog;

/**
 * 概述
 * <p/>
 * Application基类：先按isPrintLog与getLogTag设置日志，最后调用onCreateApplication
 */
public abstract class FApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String tag = getLogTag();
        // A null log tag falls back to getPackageTag; FLog.init keeps its current tag if that is
        // null too.
        FLog.init(isPrintLog(), tag == null ? getPackageTag() : tag);
        onCreateApplication();
    }

    /**
     * 包名
     */
    public String getPackage() {
        return getPackageName();
    }

    public abstract boolean isPrintLog();

    public abstract String getLogTag();

    public abstract ILogDispose getLogDispose();

    public abstract ICrashHandlerDispose getCrashHandlerDispose();

    public abstract String getPackageTag();

    public abstract void onCreateApplication();
}
