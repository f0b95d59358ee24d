/*
 * Receives callbacks from the WeChat SDK. The intent that starts the activity, or is later
 * delivered to it, goes to IWXAPI.handleIntent, which calls back onResp. onResp maps the result
 * code to a ShareController return type, passes it to the current share page, and closes the
 * activity.
 */
package com.lannoren.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lannoren.android.share.ShareController;
import com.lannoren.android.utils.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调：把分享结果交给当前的分享页面（ShareController）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WX_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newly delivered intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Codes other than OK, user cancel and auth denied are mapped to -1.
        int type;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            type = ShareController.TYPE_RETURN_OK;
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            type = ShareController.TYPE_RETURN_USER_CANCEL;
        } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            type = ShareController.TYPE_RETURN_AUTH_DENIED;
        } else {
            type = -1;
        }
        // With no current ShareController the result is dropped, but the activity still finishes.
        if (ShareController.getInstance() != null) {
            ShareController.getInstance().getIObject().disposeShareAfter(type);
        }
        finish();
    }
}
