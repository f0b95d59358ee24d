/*
 * Shows a WebView for one URL given at construction, with the URL loaded in setEvent. Unless a
 * client was set beforehand, init builds a default WebViewClient that sends link navigations out
 * to an external activity, serves a bundled asset for favicon requests, and swaps in a local error
 * page when the main page fails. setValue installs whichever clients are set, configures the
 * settings, then hands them to the optional OnSettings callback. Clients and callbacks are read in
 * init, setValue and setEvent, so they must be set before those run.
 */
package com.lannoren.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannoren.android.R;
import com.lannoren.android.widget.MyBaseFragment;

import java.io.BufferedInputStream;

import zf.tools.toolslibrary.log.FLog;

public class WebFragment extends MyBaseFragment {

    /**
     * Null until init; loadUrl checks for null so it is a no-op before then.
     */
    private WebView webvExplorer = null;
    private WebChromeClient wcc = null;
    private WebViewClient wvc = null;
    /**
     * Loaded by setEvent and also matched with endsWith by the error callbacks to tell whether a
     * failure belongs to this page.
     */
    private String loadurl = "";
    private OnInitOverListener mOnInitOverLstener = null;

    public WebFragment(String loadurl) {
        this.loadurl = loadurl;
    }

    /**
     * With an empty URL setEvent loads nothing, because loadUrl skips empty strings, until loadUrl
     * is called with a real address.
     */
    public WebFragment() {
        this("");
    }


    @Override
    public int getResLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {

        webvExplorer = (WebView) view.findViewById(R.id.webvExplorer);

        // The default client is built only when none was supplied, so a client passed to
        // setWebViewClient before init replaces all handling below, error page included.
        if (wvc == null) {
            wvc = new WebViewClient() {

                // Returning true keeps the WebView on the current page; if no activity handles the
                // URI the exception is printed and the tap does nothing.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 链接交给外部浏览器打开
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 证书错误时按默认处理，取消加载
                    super.onReceivedSslError(view, handler, error);
                }

                // Only subresource requests whose path ends with /favicon.ico get the asset
                // favicon1.ico as image/png with no encoding; returning null lets the WebView
                // fetch normally, which also happens if the asset cannot be opened.
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    String path = "";
                    if (request.getUrl().getPath() != null) {
                        path = request.getUrl().getPath();
                    }
                    FLog.i("shouldInterceptRequest21:" + path + "," + loadurl);
                    //拦截资源
                    if (!request.isForMainFrame() && path.endsWith("/favicon.ico")) {
                        try {
                            //替换资源
                            return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("favicon1.ico")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

                // Unlike the request variant, this matches "/favicon.ico" anywhere in the
                // lowercased full URL, main frame or not, so a query string containing it is also
                // caught.
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    FLog.i("shouldInterceptRequest:" + url);
                    //拦截资源
                    if (url.toLowerCase().contains("/favicon.ico")) {
                        try {
                            //替换资源
                            return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("favicon1.ico")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

                // failingUrl is a full URL here, so the match holds when it equals loadurl or is a
                // tail of it; the blank page replaces the failed content before the asset error
                // page loads.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    FLog.i("onReceivedError:" + errorCode + "," + description + "," + failingUrl + "," + loadurl.endsWith(failingUrl));

                    if (loadurl.endsWith(failingUrl)) {
                        // 主页面加载失败，显示错误页
                        view.loadUrl("about:blank");
                        setErrorPage(view);
                    }


                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

                    int statusCode = errorResponse.getStatusCode();
                    String path = "";
                    if (request.getUrl().getPath() != null) {
                        path = request.getUrl().getPath();
                    }
                    FLog.i("onReceivedHttpError:" + path + "," + loadurl.endsWith(path));

                    if (!request.isForMainFrame() && path.endsWith("/favicon.ico")) {
                        FLog.i("no favicon.ico");
                    } else {
                        if (request.isForMainFrame() && loadurl.endsWith(path)) {
                            // 主页面加载失败，显示错误页
                            view.loadUrl("about:blank");
                            setErrorPage(view);
                            FLog.i("onReceivedHttpError" + statusCode);
                        }
                    }
                    super.onReceivedHttpError(view, request, errorResponse);
                }

                // Same favicon and main-frame rule as the HTTP error callback, applied to
                // connection-level failures.
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                    String path = "";
                    if (request.getUrl().getPath() != null) {
                        path = request.getUrl().getPath();
                    }
                    FLog.i("onReceivedError21:" + path + "," + loadurl.endsWith(path));
                    if (!request.isForMainFrame() && path.endsWith("/favicon.ico")) {
                        FLog.i("no favicon.ico");
                    } else {
                        // Only the page itself failing shows the error page, not one of its resources.
                        if (request.isForMainFrame() && loadurl.endsWith(path)) {
                            // 主页面加载失败，显示错误页
                            view.loadUrl("about:blank");
                            setErrorPage(view);
                            FLog.i("onReceivedError2");
                        }
                    }
                    super.onReceivedError(view, request, error);
                }
            };
        }

    }

    private void setErrorPage(WebView view) {

        String url = "file:///android_asset/" + "html/error.html";
        view.loadUrl(url);
    }

    @Override
    public void loadData() {

    }

    /**
     * A null client is simply not set, so the WebView keeps its own default for that slot.
     */
    @Override
    public void setValue() {
        if (wcc != null) {
            webvExplorer.setWebChromeClient(wcc);
        }
        if (wvc != null) {
            webvExplorer.setWebViewClient(wvc);
        }

        WebSettings mWebSettings = webvExplorer.getSettings();
        mWebSettings.setJavaScriptEnabled(true);

        mWebSettings.setDefaultTextEncodingName("utf-8"); // 设置编码格式

        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不加载缓存内容
        mWebSettings.setDomStorageEnabled(true);// 允许DOM storage API
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 兼容模式加载http和https混合内容（允许图片等被动内容，阻止http脚本）
                mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
        // Runs last so the caller can override any setting made above.
        if (mOnSettings != null) {
            mOnSettings.onSettings(mWebSettings);
        }
    }

    @Override
    public void setEvent() {
        // The listener gets the WebView before the first load starts, so changes it makes apply to
        // that load.
        if (mOnInitOverLstener != null) {
            mOnInitOverLstener.onInitOver(webvExplorer);
        }
        loadUrl(loadurl);
    }

    public void setOnInitOverListener(OnInitOverListener l) {
        mOnInitOverLstener = l;
    }

    public interface OnInitOverListener {
        void onInitOver(WebView webvExplorer);
    }

    public void setWebChromeClient(WebChromeClient wcc) {
        this.wcc = wcc;
    }

    public WebChromeClient getWebChromeClient() {
        return this.wcc;
    }

    public void setWebViewClient(WebViewClient wvc) {
        this.wvc = wvc;
    }

    public WebViewClient getWebViewClient() {
        return this.wvc;
    }

    /**
     * Optional hook called at the end of setValue with the configured settings.
     */
    private OnSettings mOnSettings = null;

    public void setOnWebSettings(OnSettings l) {
        mOnSettings = l;
    }

    public interface OnSettings {
        void onSettings(WebSettings ws);
    }

    /**
     * Ignores null or empty URLs and calls made before init has found the WebView.
     */
    public void loadUrl(String url) {
        if (url != null && !url.equals("") && webvExplorer != null) {
            webvExplorer.loadUrl(url);
        }
    }

    public WebView getWebView() {
        return webvExplorer;
    }
}
