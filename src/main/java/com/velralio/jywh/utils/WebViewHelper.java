/*
 * Sets up X5 WebViews for two page kinds and starts loading. Both entry points apply the same
 * settings and attach a CallbackWebViewClient; the article variant also registers the JSInterface
 * object and, through the client's article flag, reapplies the large font after each finished
 * load. Settings, client and interface are all in place before loadUrl, so the first request
 * already uses them.
 */
package com.velralio.jywh.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.velralio.jinrong.common.widgets.ObservableWebView;
import com.velralio.jywh.callback.WebViewCallback;
import com.velralio.jywh.common.activity.JSInterface;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 WebView 的统一设置与页面加载
 */
public class WebViewHelper {

    /**
     * 普通网页（协议、交友详情、H5活动页）：页面内跳转留在当前WebView中。
     * activity实现了WebViewCallback时，加载完成和出错会回调给它（例如H5Activity用网页标题做标题栏）。
     */
    public static void showWebView(Activity activity, WebView webView, String url) {
        if (webView == null) {
            return;
        }
        // Activities that do not implement WebViewCallback get no completion or error events.
        WebViewCallback callback = activity instanceof WebViewCallback ? (WebViewCallback) activity : null;
        initSettings(webView);
        // false: no font-size step after load.
        webView.setWebViewClient(new CallbackWebViewClient(callback, false));
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 文章详情页：在普通网页的基础上注册与页面交互的JS接口（"AppExternal"，见JSInterface），
     * activity实现JSInterface.JsCallBack时分享、评论等操作回调给它；加载完成时恢复用户选择的大字号。
     */
    @SuppressLint("JavascriptInterface")
    public static void showArticleWebView(Activity activity, ObservableWebView webView, String url,
                                          WebViewCallback callback) {
        if (webView == null) {
            return;
        }
        initSettings(webView);
        // Here the callback is passed in rather than found on the activity, while share and
        // comment actions reach the activity only when it implements JsCallBack.
        JSInterface jsInterface = new JSInterface(activity, webView);
        if (activity instanceof JSInterface.JsCallBack) {
            jsInterface.mJsCallBack = (JSInterface.JsCallBack) activity;
        }
        // Registered before loadUrl because an added interface becomes visible to page scripts
        // only from the next page load.
        webView.addJavascriptInterface(jsInterface, JSInterface.JS_INTERFACE_NAME);
        webView.setWebViewClient(new CallbackWebViewClient(callback, true));
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private static void initSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Wide viewport with overview mode lets a page's viewport meta set its width and zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(false);
        settings.setSupportZoom(false);
    }

    /**
     * 设置了WebViewClient后页面内的跳转都留在当前WebView；完成和出错转给WebViewCallback（可为null）
     */
    private static class CallbackWebViewClient extends WebViewClient {
        private final WebViewCallback callback;
        private final boolean isArticle;

        CallbackWebViewClient(WebViewCallback callback, boolean isArticle) {
            this.callback = callback;
            this.isArticle = isArticle;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 文章页默认字号，用户选过大字号时（ArticleActivity保存的"bigSize"）加载后重新设置
            if (isArticle && SPUtils.getInstance().getBoolean("bigSize")) {
                // SPUtils returns false for a never-stored "bigSize", so the page keeps its
                // default size; this runs after every finished load, including links followed
                // inside the view, and calls the page's own details.changeFontSize.
                view.loadUrl("javascript:details.changeFontSize('20')");
            }
            if (callback != null) {
                callback.onPageFinished(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (callback != null) {
                callback.onReceivedError(errorCode, description, failingUrl);
            }
        }
    }
}
