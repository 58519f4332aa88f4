/*
 * Shows a dating article in an X5 WebView and lets the user share it. onCreate reads the article
 * id and requests the article; the response fills title, summary, thumbnail and page URL and loads
 * that URL into the WebView. The share icon then passes those fields on. Until a response arrives
 * title is null, and sharing shows a notice instead.
 */
package com.velralio.jywh.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.common.entity.DatingarticleInfo;
import com.velralio.jywh.config.AppConfig;
import com.velralio.jywh.utils.WebViewHelper;
import com.velralio.jywh.widgets.dialog.ShareHelper;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.smtt.sdk.WebView;

public class FriendsActivity extends BaseActivity {

    private WebView webView;
    private String articleId;
    private ImageView shareIcon;
    private String shareUrl;
    private String title, summary, shareThumbnail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        hiddenX5();
        Intent intent = getIntent();
        if (intent.getStringExtra("article_id") != null) {
            articleId = intent.getStringExtra("article_id");
        }
        initView();
        loadArticle(articleId);
    }

    private void loadArticle(final String articleId) {
        // On failure only a toast is shown, so title stays null and sharing stays blocked.
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.apiService.datingarticle(articleId), new NetworkResponse<DatingarticleInfo>() {
            @Override
            public void onDataError(int errorCode, int errorHTTPCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void onDataReady(DatingarticleInfo response) {
                title = response.getBody().getTitle();
                summary = response.getBody().getSummary();
                shareThumbnail = response.getBody().getShareThumbnail();
                // The page URL is DATE_DETAIL_URL with the article id appended; the share click shares it.
                shareUrl = AppConfig.DATE_DETAIL_URL + articleId;
                WebViewHelper.showWebView(FriendsActivity.this, webView, shareUrl);
            }
        });
    }

    private void initFriendsToolbar() {
        toolbar_back_image.setVisibility(View.VISIBLE);
        toolbar_back_image.setOnClickListener(this);
        title_image.setImageResource(R.drawable.friends_top_icon);
        widget_toolbar.setBackgroundColor(getResources().getColor(R.color.c_title_bar));
    }

    /**
     * The WebView is looked up before the toolbar is set up; the back arrow and share icon both
     * route to onClickEvent.
     */
    private void initView() {
        webView = (WebView) findViewById(R.id.webview);
        initFriendsToolbar();
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        shareIcon.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_image:
                finish();
                break;
            case R.id.iv_share:
                // title is set only by a successful load, so null means there is nothing to share
                // yet.
                if (null == title) {
                    ToastUtils.showShort(getString(R.string.friend_notice));
                    return;
                }
                ShareHelper.shareDating(this, title, summary, shareThumbnail, articleId, shareUrl);
                break;
        }
    }
}
