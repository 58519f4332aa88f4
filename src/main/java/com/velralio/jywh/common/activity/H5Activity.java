/*
 * Shows one web page in a com.tencent.smtt WebView. onCreate reads the URL, an optional toolbar
 * title, an optional share object and the created_by_splash flag from the launching Intent, then
 * initView builds the toolbar and starts the load. The toolbar back button and the hardware back
 * key both read createdBySplash: when it is set, leaving the page starts HomeActivity before
 * finishing, otherwise the activity just finishes. When no title was passed in, the title the page
 * reports in onPageFinished can fill the toolbar.
 */
package com.velralio.jywh.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.callback.WebViewCallback;
import com.velralio.jywh.hot.entity.AtlasNewsListInfo;
import com.velralio.jywh.utils.WebViewHelper;
import com.tencent.smtt.sdk.WebView;

public class H5Activity extends BaseActivity implements WebViewCallback {

    @BindView(R.id.webview)
    WebView mWebView;
    /**
     * From the "shareInfo" extra; when non-null, setupToolbar reuses the search icon slot as a
     * share icon.
     */
    private AtlasNewsListInfo.ShareInfoBean shareInfo;
    /**
     * Title from "h5_titlebar_name"; while it is empty, onPageFinished may put the page's own
     * title in the toolbar instead.
     */
    private String titleBarName;
    private String messageUrl;
    /**
     * Stays "0" when the launcher passes no "id" extra.
     */
    private String articleId = "0";
    /**
     * Set from the "created_by_splash" extra (default false); when true, leaving the page opens
     * HomeActivity.
     */
    private boolean createdBySplash;

    /**
     * Must run after onCreate has read the extras, because setupToolbar and the load use
     * titleBarName, shareInfo and messageUrl.
     */
    private void initView() {
        setupToolbar();
        hiddenX5();
        WebViewHelper.showWebView(this, mWebView, messageUrl);

        toolbar_back_image.setOnClickListener(view -> {
            goBackOrHome(view);
        });
    }

    /*由启动页打开时返回首页，否则直接关闭*/
    private void goBackOrHome(View view) {
        if (createdBySplash) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            finish();
        }
    }

    private void setupToolbar() {
        toolbar_back_image.setVisibility(View.VISIBLE);
        title_image.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(titleBarName)) {
            tv_Logo.setText(titleBarName);
        }

        widget_toolbar.setBackgroundColor(getResources().getColor(R.color.c_title_bar));
        if (shareInfo != null) {
            toolbar_search_image.setVisibility(View.VISIBLE);
            toolbar_search_image.setImageResource(R.drawable.ic_share_further);
            toolbar_search_image.setOnClickListener(view -> {
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        MainApplication.getInstance().addActivity(this);
        Intent intent = getIntent();

        createdBySplash = intent.getBooleanExtra("created_by_splash", false);

        if (null != intent.getStringExtra("h5_titlebar_name")) {
            titleBarName = intent.getStringExtra("h5_titlebar_name");
        }

        if (null != intent.getStringExtra("messageUrl")) {
            messageUrl = intent.getStringExtra("messageUrl");
        }

        if (null != intent.getStringExtra("id")) {
            articleId = intent.getStringExtra("id");
        }

        // getSerializableExtra gives null when the extra is absent, which keeps the share icon
        // hidden.
        shareInfo = (AtlasNewsListInfo.ShareInfoBean) intent.getSerializableExtra("shareInfo");

        initView();

    }

    /**
     * The back key first walks the WebView's history; only when there is no earlier page does it
     * leave, going through HomeActivity when opened from the splash, and the key then still falls
     * through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * back键操作
         */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                // Returning true consumes the key, so the activity stays open on the previous
                // page.
                return true;
            } else {
                if (createdBySplash) {
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageFinished(String url) {
        String webViewTitle = mWebView.getTitle();
        // Takes the page title only when no title was passed in: "Market news" (11 characters) is
        // shown, while a title containing "http" or one of 15 or more characters leaves the
        // toolbar text unchanged.
        if (TextUtils.isEmpty(titleBarName) && !TextUtils.isEmpty(webViewTitle)) {
            if (!webViewTitle.contains("http")) {
                if (webViewTitle.length() < 15) {
                    tv_Logo.setText(mWebView.getTitle());
                }
            }
        }
    }

}
