package com.velralio.jywh.callback;

/**
 * Page events of a web view, forwarded from its WebViewClient to the hosting activity.
 */
public interface WebViewCallback {
    void onReceivedError(int errorCode, String description, String failingUrl);

    void onPageFinished(String url);
}
