/*
 * Second step of linking a phone number. The user enters the code already sent to mobile, can ask
 * for another after a 60-second wait, and submits it. onCreate registers this screen with
 * MainApplication and starts the countdown. On success, verifyCode saves the encrypted number,
 * runs the success callback in BindPhoneActivity, finds that screen in the application's activity
 * stack, and closes both. countDownTimer is shared by startCountdown and onDestroy.
 */
package com.velralio.jywh.common.activity.bind;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.common.entity.BaseBodyInfo;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 关联手机号第二步：输入发送到 mobile 的验证码并校验，成功后通过 BindPhoneActivity 的回调继续
 */
public class BindPhoneConfirmActivity extends BaseActivity {

    private TextView tvMobile;
    private EditText etAuthCode;
    private Button btnAuthCode;
    private TextView tvErr;
    private Button btnConfirm;

    /**
     * Read from the "mobile" extra; null if the extra is missing.
     */
    private String mobile;
    /**
     * At most one timer is kept; startCountdown cancels any previous one and onDestroy stops it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone_confirm);
        MainApplication.getInstance().addActivity(this);
        mobile = getIntent().getStringExtra("mobile");
        initView();
        // BindPhoneActivity 已经发送过验证码，进入页面即开始倒计时
        startCountdown();
    }

    private void setupToolbar() {
        if (toolbar_back_image != null) {
            toolbar_back_image.setVisibility(View.VISIBLE);
        }
        if (title_image != null) {
            title_image.setVisibility(View.GONE);
        }
        if (tv_Logo != null) {
            tv_Logo.setVisibility(View.VISIBLE);
            tv_Logo.setText("关联账号");
            tv_Logo.setTextColor(Color.BLACK);
        }
    }

    private void initView() {
        setupToolbar();
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        etAuthCode = (EditText) findViewById(R.id.et_auth_code);
        btnAuthCode = (Button) findViewById(R.id.btn_auth_code);
        tvErr = (TextView) findViewById(R.id.tv_err);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);

        tvMobile.setText("验证码已发送至 " + mobile);
        btnAuthCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_auth_code:
                // The fast-double-click guard drops repeated taps so they do not send several
                // requests.
                if (!CommonUtils.isFastDoubleClick()) {
                    resendCode();
                }
                break;
            case R.id.btn_confirm:
                // An empty code shows the inline error and sends nothing. The click guard is
                // checked only afterwards, so the error appears on every empty tap.
                String code = etAuthCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    tvErr.setText(getString(R.string.login_code_null));
                    tvErr.setVisibility(View.VISIBLE);
                    return;
                }
                if (!CommonUtils.isFastDoubleClick()) {
                    verifyCode(code);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重新发送验证码
     */
    private void resendCode() {
        // Unclickable while the request runs. The error path re-enables it, while on success the
        // countdown keeps it disabled.
        btnAuthCode.setClickable(false);
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.apiService.userCheckSend(mobile), new NetworkResponse<BaseBodyInfo>() {
            @Override
            public void onDataReady(BaseBodyInfo bodyInfo) {
                // The reply body, when present, is shown as a toast.
                if (bodyInfo.getBody() != null) {
                    ToastUtils.showShort(bodyInfo.getBody().toString());
                }
                startCountdown();
            }

            @Override
            public void onDataError(int requestCode, int errorCode, String msg) {
                btnAuthCode.setClickable(true);
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 校验验证码，成功后保存手机号并回调 BindPhoneActivity 的等待方
     */
    private void verifyCode(String code) {
        // Hides the previous error before the new attempt.
        tvErr.setVisibility(View.INVISIBLE);
        // Disabled while verifying; both callbacks make it clickable again.
        btnConfirm.setClickable(false);
        LoadingDialog.showDialog(this, activityName, 1, getString(R.string.dialog_loading_msg));
        NetWorkRequest.getInstance().asyncNetWork(activityName, 1, MainApplication.apiService.userCheckVerify(mobile, code), new NetworkResponse<BaseBodyInfo>() {
            @Override
            public void onDataReady(BaseBodyInfo bodyInfo) {
                LoadingDialog.dismissDialog(activityName, 1);
                btnConfirm.setClickable(true);
                // 与登录时一致，保存加密后的手机号，之后 mobileCheck 不再请求
                AppPrefs.savePhoneNum(BindPhoneConfirmActivity.this, CommonUtils.encrypt(mobile));
                // 回调要在 BindPhoneActivity 销毁（会清空回调）之前执行
                BindPhoneActivity.mBindPhoneSuc();
                // Looked up by class in the application's stack. It is null when BindPhoneActivity
                // was never registered or is already gone, and then only this screen closes.
                Activity bindActivity = MainApplication.getApplication().getActivity(BindPhoneActivity.class);
                if (bindActivity != null) {
                    bindActivity.finish();
                }
                finish();
            }

            @Override
            public void onDataError(int requestCode, int errorCode, String msg) {
                LoadingDialog.dismissDialog(activityName, 1);
                btnConfirm.setClickable(true);
                tvErr.setText(msg);
                tvErr.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 60 秒倒计时，结束前不能重新获取验证码
     */
    private void startCountdown() {
        // Cancels an older timer so two timers never update the same button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        btnAuthCode.setClickable(false);
        btnAuthCode.setBackgroundResource(R.drawable.bg_circle_btn_gray);
        // 60000 ms with 1000 ms ticks. The label shows the whole seconds left, so 59500 ms
        // remaining reads "59s".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnAuthCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Restores the active style and label, so the user can request a new code.
                btnAuthCode.setBackgroundResource(R.drawable.frame_circle_btn_red);
                btnAuthCode.setClickable(true);
                btnAuthCode.setText(getString(R.string.login_get_code));
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick or finish call touches this screen's views after it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
