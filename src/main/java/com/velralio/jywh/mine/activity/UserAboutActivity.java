/*
 * Shows the about screen. onCreate sets the title bar and the version label. A long press on any
 * of three contact rows copies that row's fixed text to the clipboard and logs an analytics event
 * tagged with the row. Tapping the attention text opens a fixed web address through an implicit
 * view intent.
 */
package com.velralio.jywh.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.base.BaseActivity;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * Description:关于界面
 */

public class UserAboutActivity extends BaseActivity {

    @BindView(R.id.tv_version_code)
    TextView mTvVersionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userabout);
        initTitleBar();
        // The version label is the fixed prefix followed by the app's version name.
        mTvVersionCode.setText("版本号 " + AppUtils.getAppVersionName());
    }

    private void initTitleBar() {
        toolbar_back_image.setVisibility(View.VISIBLE);
        v_line.setVisibility(View.VISIBLE);
        title_image.setVisibility(View.GONE);
        tv_Logo.setText("关于");
        tv_Logo.setTextColor(getResources().getColor(R.color.c_33));
        widget_toolbar.setBackgroundColor(getResources().getColor(R.color.c_title_bar));
    }

    /**
     * 长按标签复制对应信息
     */
    @OnLongClick({R.id.rLQQ, R.id.rLWeChat, R.id.rLEmail})
    public boolean copyContent(RelativeLayout v) {
        // Each case copies first and then logs the event, so a copy always comes before its
        // analytics call.
        switch (v.getId()) {
            case R.id.rLQQ://QQ
                copy("4000000000");
                AnalyticsEvents.sendEvent("About_Copy", "QQ");
                break;
            case R.id.rLWeChat://微信
                copy("example_channel");
                AnalyticsEvents.sendEvent("About_Copy", "微信号");

                break;
            case R.id.rLEmail://邮箱
                copy("contact@mail.example");
                AnalyticsEvents.sendEvent("About_Copy", "邮箱");
                break;
        }
        // Returning true marks the long press as consumed for every row, so Android does not also
        // send a click.
        return true;
    }

    public void copy(String content) {
        // The clipboard is fetched from the system service on each call and not cached.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is stored as a plain text clip.
        cm.setPrimaryClip(ClipData.newPlainText("label", content));
        // The confirmation toast appears only if the clipboard reports a clip after the set.
        if (cm.getPrimaryClip() != null) {
            ToastUtils.showShort(getString(R.string.copy_done));
        }
    }

    @Override
    public void onClickEvent(View v) {

    }

    @OnClick({R.id.tv_attention})
    public void tv_attention() {
        // An implicit VIEW intent: the system chooses which installed app opens the address.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://m.weibo.cn/p/1000000000000000");
        intent.setData(content_url);
        startActivity(intent);
        // The event is logged after startActivity returns.
        AnalyticsEvents.sendEvent("About_SubWeibo");
    }
}
