/*
 * Shows one protocol page in a WebView, chosen by the "protocolType" intent extra. onCreate reads
 * the extra, sets the matching toolbar title, then loads the page. For type "3" it opens a fixed
 * path under AppConfig.WEB_BASE_URL. Any other type asks the protocol API for the page's cdnUrl
 * and loads that URL when the response arrives.
 */
package com.velralio.jywh.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.common.entity.ProtocolTypeInfo;
import com.velralio.jywh.config.AppConfig;
import com.velralio.jywh.utils.WebViewHelper;
import com.tencent.smtt.sdk.WebView;

/**
 * 协议展示
 */
public class AgreementActivity extends BaseActivity {
    @BindView(R.id.web_html)
    WebView mWebView;

    /**
     * Overwritten in onCreate by the intent extra, which callers must supply: a switch on a null
     * String throws NullPointerException.
     */
    String protocolType = "0";

    private void applyTitle(String type) {
        // Only "0" to "3" set a title; any other value leaves the title text unchanged.
        switch (type) {
            case "0":
                tv_Logo.setText(getString(R.string.agreement_registered));
                break;
            case "1":
                tv_Logo.setText(getString(R.string.agreement_release));
                break;
            case "2":
                tv_Logo.setText(getString(R.string.agreement_friend));
                break;
            case "3":
                tv_Logo.setText("示例应用隐私政策");
                break;
        }
        // The toolbar views come from BaseActivity. The back arrow is shown, the title image
        // hidden and the bar given the title-bar colour.
        if (null != tv_Logo && null != title_image) {
            toolbar_back_image.setVisibility(View.VISIBLE);
            title_image.setVisibility(View.GONE);
            widget_toolbar.setBackgroundColor(getResources().getColor(R.color.c_title_bar));
        }
    }

    private void loadProtocol(String type) {
        if (type.equals("3")) {
            // The page lives under the configured web base (the original pointed at a fixed
            // public host), in the same shape as the protocol API's cdnUrl.
            WebViewHelper.showWebView(this, mWebView, AppConfig.WEB_BASE_URL + "h5/protocol/3.html");
        } else {
            // The page loads only if the response has a body with a non-empty cdnUrl; otherwise
            // the WebView stays blank.
            NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.apiService.getProtocol(type), new NetworkResponse<ProtocolTypeInfo>() {
                @Override
                public void onDataReady(ProtocolTypeInfo response) {
                    if (response.getBody() != null && !TextUtils.isEmpty(response.getBody().getCdnUrl())) {
                        WebViewHelper.showWebView(AgreementActivity.this, mWebView, response.getBody().getCdnUrl());
                    }
                }

                @Override
                public void onDataError(int viewId, int errorCode, String msg) {

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // The title and the page both depend on this single value, so it is read before either is
        // applied.
        protocolType = getIntent().getStringExtra("protocolType");
        applyTitle(protocolType);
        loadProtocol(protocolType);
    }
}
