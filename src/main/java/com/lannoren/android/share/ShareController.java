/*
 * Holds one process-wide IShare listener: creating a Builder replaces the static controller, and
 * getInstance returns it, which is null until a Builder exists.
 */
package com.lannoren.android.share;

/**
 * 说明：单例模式，启动分享类
 */
public class ShareController {

    public static final int TYPE_RETURN_USER_CANCEL = 0;
    public static final int TYPE_RETURN_OK = 1;
    public static final int TYPE_RETURN_AUTH_DENIED = 2;//取消授权按钮

    private static ShareController mShareController;

    private IShare mShare = null;

    public static ShareController getInstance() {
        return mShareController;
    }

    private ShareController(IShare iShare) {
        mShare = iShare;
    }

    public IShare getIObject(){
        return mShare;
    }
    public static class Builder {

        public Builder(IShare iShare) {
            // Each new Builder discards the previous controller and its listener.
            mShareController = new ShareController(iShare);
        }

    }
    
}
