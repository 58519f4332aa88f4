/*
 * Warms the WebView cache for article pages by loading queued URLs one after another in a hidden
 * WebView. addChaChe appends URLs and starts the chain when idle; each onPageFinished polls the
 * next URL, and the loading flag records whether a load is in flight so new URLs are only queued
 * then.
 */
package com.velralio.jywh.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.LinkedList;
import java.util.List;

/**
 * 预加载文章网页：用一个不显示的WebView依次打开地址，页面和资源进入WebView缓存，
 * 之后打开文章时可直接从缓存读取。一次只加载一个地址，加载完成后再加载下一个。
 */
public class PreloadWebViewClient extends WebViewClient {
    private static PreloadWebViewClient instance;

    /**
     * Holds pending URLs only; a URL already taken by poll can be queued again later.
     */
    private final LinkedList<String> urls = new LinkedList<>();
    private WebView webView;
    private boolean loading;

    public static PreloadWebViewClient getInstance() {
        if (instance == null) {
            synchronized (PreloadWebViewClient.class) {
                if (instance == null) {
                    instance = new PreloadWebViewClient();
                }
            }
        }
        return instance;
    }

    /**
     * 加入待缓存的地址，重复和空地址跳过。需在主线程调用。
     */
    public void addChaChe(Activity activity, List<String> urlList) {
        if (urlList == null || !CommonUtils.isActivityExist(activity)) {
            return;
        }
        for (String url : urlList) {
            if (!TextUtils.isEmpty(url) && !urls.contains(url)) {
                urls.add(url);
            }
        }
        if (webView == null) {
            // Built once, from the application context, so the hidden view is not tied to the
            // first calling activity.
            webView = createWebView(activity);
        }
        if (!loading) {
            loadNext();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView createWebView(Activity activity) {
        WebView view = new WebView(activity.getApplicationContext());
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Registering this client routes the view's page events here, which is what chains
        // loadNext.
        view.setWebViewClient(this);
        return view;
    }

    private void loadNext() {
        String url = urls.poll();
        // Queue empty: clearing the flag lets the next addChaChe restart the chain.
        if (url == null) {
            loading = false;
            return;
        }
        loading = true;
        webView.loadUrl(url);
    }

    /**
     * 加载失败时也会走到这里，失败的地址不再重试
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loadNext();
    }
}
