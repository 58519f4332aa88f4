/*
 * Consent screen the user has to answer. Back is ignored, agreeing finishes the screen, and
 * disagreeing exits the app through MainApplication's activity stack. The notice text gets two
 * pink, non-underlined clickable spans that open AgreementActivity with protocolType "0" and "3".
 */
package com.velralio.jywh.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;

public class PrivacyAgreementActivity extends BaseActivity {


    @BindView(R.id.tv_info)
    TextView mTvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_privacy_agreement);
        // In the stack so that AppExit (disagree) closes this screen too.
        MainApplication.getInstance().addActivity(this);

        setupAgreementSpans();
    }

    @Override
    public void onBackPressed() {

    }

    private void setupAgreementSpans() {
        SpannableString text = new SpannableString("为保障您的合法权益，让您更好地了解我们对您个人信息的保护，请您仔细阅读并理解 《示例资讯站用户协议》和 《隐私政策》 全部内容，做出您认为适当的选择。");
        // This span covers characters 39 up to 50 (end exclusive) of the string above. The offsets
        // are fixed, so editing the sentence means recounting them.
        text.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(PrivacyAgreementActivity.this, AgreementActivity.class);
                intent.putExtra("protocolType", "0");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Calling super first keeps the default link styling, then the color becomes pink
                // and the underline is removed.
                ds.setColor(PrivacyAgreementActivity.this.getResources().getColor(R.color.pink));
                ds.setUnderlineText(false);

            }
        }, 39, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span covers characters 52 up to 59 and opens the "3" document.
        text.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(PrivacyAgreementActivity.this, AgreementActivity.class);
                intent.putExtra("protocolType", "3");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(PrivacyAgreementActivity.this.getResources().getColor(R.color.pink));
                ds.setUnderlineText(false);

            }
        }, 52, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpans; without it, the spans would not
        // respond.
        mTvInfo.setMovementMethod(LinkMovementMethod.getInstance());
        mTvInfo.setText(text);
    }

    @OnClick(R.id.btn_agree)
    public void btn_agree() {
        // Agreeing only closes this screen; nothing is recorded here.
        finish();
    }

    @OnClick(R.id.btn_no_agree)
    public void btn_no_agree() {
        // Closes the activities registered with MainApplication, including this one.
        MainApplication.getInstance().AppExit();
    }


}
