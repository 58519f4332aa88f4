/*
 * Lists two agreements, and each row opens AgreementActivity with its protocol type after logging
 * an analytics event. onCreate sets the layout, then initView styles the toolbar and fills each
 * row's name label from string resources.
 */
package com.velralio.jywh.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.base.BaseActivity;

/**
 * 协议列表页面
 */
public class AgreementAllActivity extends BaseActivity {
    @BindView(R.id.jin_ba)
    LinearLayout jin_ba;
    @BindView(R.id.hua_ti)
    LinearLayout hua_ti;

    /**
     * Each row layout holds a child with id name. The texts match the titles AgreementActivity
     * shows for types "0" and "1".
     */
    private void applyNames() {
        ((TextView) jin_ba.findViewById(R.id.name)).setText(getString(R.string.agreement_registered));
        ((TextView) hua_ti.findViewById(R.id.name)).setText(getString(R.string.agreement_release));
    }

    private void initView() {
        // The toolbar is styled only when these BaseActivity views exist.
        if (null != tv_Logo && null != title_image) {
            tv_Logo.setText(getString(R.string.agreement));
            toolbar_back_image.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
            title_image.setVisibility(View.GONE);
            widget_toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        }
        applyNames();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_all);
        initView();
    }

    /**
     * 用户协议
     */
    @OnClick(R.id.jin_ba)
    public void jin_ba() {
        // Type "0" selects the registration agreement title and API request in AgreementActivity.
        AnalyticsEvents.sendEvent("UserAgreement");
        Intent intent = new Intent(this, AgreementActivity.class);
        intent.putExtra("protocolType", "0");
        startActivity(intent);
    }

    /**
     * 发布协议
     */
    @OnClick(R.id.hua_ti)
    public void hua_ti() {
        // Type "1" selects the release agreement.
        AnalyticsEvents.sendEvent("GossipAgreement");
        Intent intent = new Intent(this, AgreementActivity.class);
        intent.putExtra("protocolType", "1");
        startActivity(intent);
    }

}
