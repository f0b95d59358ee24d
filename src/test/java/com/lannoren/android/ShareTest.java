package com.lannoren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManagerGlobal;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.android.activity.VideoWebViewNewsActivity;
import com.lannoren.android.fragment.NewsPostCommentFragment;
import com.lannoren.android.popupwindow.SharePopupWindow;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

public class ShareTest extends AppTestBase {

    private static final String CITY = "https://appdata.newsportal.example/site/city";

    /** Stands in for the WeChat app: a package named com.tencent.mm in Robolectric's package manager. */
    static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Taps the share icon until the page's share data has loaded and the share sheet opens. */
    static RecyclerView openShareSheet(Activity a, int shareIcon) {
        RecyclerView[] sheet = new RecyclerView[1];
        assertTrue(AppStart.waitFor(() -> {
            a.findViewById(shareIcon).performClick();
            AppStart.idle(0);
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (window.findViewById(R.id.rclvShareList) != null) sheet[0] = window.findViewById(R.id.rclvShareList);
            }
            return sheet[0] != null;
        }, WAIT));
        return sheet[0];
    }

    /** The share data that the sheet got, read from the page's SharePopupWindow. */
    static SharePopupWindow sheetOf(Object fragment) throws Exception {
        for (Class<?> c = fragment.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == SharePopupWindow.class) {
                    f.setAccessible(true);
                    return (SharePopupWindow) f.get(fragment);
                }
            }
        }
        return null;
    }

    /**
     * Follows a share into the WeChat SDK. The SDK accepts WeChat only with WeChat's own signing
     * certificate (createWXAPI checks it by default), so it refuses the stand-in package and the app
     * says WeChat is missing; the SDK's log shows the app id that the share went in with.
     */
    static void shareReachesTheSdk(RecyclerView sheet) {
        installWeChat();
        ShadowLog.clear();
        tapItem(sheet, "朋友圈");
        assertEquals("您还没有安装微信", lastToast());
        boolean created = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.PaySdk.WXFactory")) {
            created |= item.msg.contains("appId = " + Constants.WX_ID);
        }
        assertTrue(created);
    }

    /** WeChat's answer as the SDK hands it to the app's WXEntryActivity. */
    static void answer(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        WXEntryActivity entry = start(WXEntryActivity.class);
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void anArticleIsSharedToWeChatAndTheAnswerReachesThePage() throws Exception {
        chooseEdition(0);
        VideoWebViewNewsActivity article = start(VideoWebViewNewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoWebViewNewsActivity.class)
                        .putExtra("key_bianma", "n1").putExtra("key_title", "t").putExtra("key_type", "普通"));
        RecyclerView sheet = openShareSheet(article, R.id.imgShare);
        SharePopupWindow share = null;
        for (Fragment f : article.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsPostCommentFragment) share = sheetOf(f);
        }
        assertEquals(CITY + "/gaojianfenxiang/n1", share.newsurl);
        assertEquals("全市经济运行稳中向好", share.newstitle);
        ByteArrayOutputStream thumb = new ByteArrayOutputStream();
        share.newstitleimg.compress(Bitmap.CompressFormat.JPEG, 100, thumb);
        assertTrue(thumb.size() < 32 * 1024);
        tapItem(sheet, "微信");
        assertEquals("您还没有安装微信", lastToast());
        shareReachesTheSdk(openShareSheet(article, R.id.imgShare));

        answer(BaseResp.ErrCode.ERR_OK);
        assertEquals("javascript:forwardxw();", shadowOf(ArticleTest.web(article)).getLastLoadedUrl());
        assertEquals("分享成功", lastToast());
        answer(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("分享取消", lastToast());
    }
}
