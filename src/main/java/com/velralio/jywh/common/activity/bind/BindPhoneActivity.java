/*
 * Checks and binds a phone number for an account that signed in through a third party. The static
 * mobileCheck stores the caller's ResultCallback. It reports success at once if a phone number is
 * cached, and otherwise asks the server and opens this screen when the answer is false. On the
 * screen, typing enables the button only for an 11-character number that starts with 1. Tapping
 * sends the number to userCheckSend: success opens BindPhoneConfirmActivity, and error 502 offers
 * a choice between another account and another number. mBindPhoneSuc and mBindPhoneFail fire the
 * stored callback at most once and then clear it.
 */
package com.velralio.jywh.common.activity.bind;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.callback.ResultCallback;
import com.velralio.jywh.common.entity.BaseBodyInfo;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.velralio.jywh.widgets.ClearEditText;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.tv_phone_num)
    public ClearEditText tv_phone_num;
    @BindView(R.id.btn_login)
    public Button btn_login;
    @BindView(R.id.tv_err)
    public TextView tv_err;
    @BindView(R.id.tv_user_name)
    public TextView tv_user_name;
    @BindView(R.id.image_type)
    public ImageView image_type;
    @BindView(R.id.user_head)
    public ImageView user_head;

    /**
     * There is a single static slot, so a later mobileCheck replaces an earlier callback that has
     * not fired yet.
     */
    static ResultCallback bindCallback;

    @Override
    public void onClickEvent(View v) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);
        MainApplication.getInstance().addActivity(this);
        initView();
    }

    private void setupToolbar(){
        // These toolbar views and activityName are inherited from BaseActivity, not declared here.
        v_line.setVisibility(View.VISIBLE);
        toolbar_back_image.setVisibility(View.VISIBLE);
        title_image.setVisibility(View.GONE);
        tv_Logo.setVisibility(View.VISIBLE);
        tv_Logo.setText("关联账号");
        tv_Logo.setTextColor(Color.BLACK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen any other way drops the callback without calling onSuccess or onFail.
        bindCallback = null;
    }

    private void showDuplicateBindDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("该手机号已与其他账号关联，请更换手机号或使用其他账号登录");
        // Cancelling the dialog keeps the user on this screen with focus back in the number field.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                tv_phone_num.requestFocus();
            }
        });
        builder.setPositiveButton("其他账号登入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // This choice reports failure to the waiting caller before the screen closes.
                mBindPhoneFail();
                finish();
            }
        });
        builder.setNegativeButton("更换手机号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv_phone_num.requestFocus();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 校验并发送要绑定的手机号
     */
    private void requestBindCode(final String mobile) {

        // The dialog is keyed by activityName so that dismissDialog and onPause can close the same
        // one.
        LoadingDialog.showDialog(this, activityName, 0, null);

        NetWorkRequest.getInstance().asyncNetWork(activityName, 0,MainApplication.apiService.userCheckSend(mobile), new NetworkResponse<BaseBodyInfo>() {
            @Override
            public void onDataError(int dataStatus_id, int errorId, String dataErrorMessage_str) {
                LoadingDialog.dismissDialog(activityName, null);
                // btn_login turned the button off before the request; it is turned back on here
                // for every error code.
                btn_login.setClickable(true);
                // Only error 502, a number already bound elsewhere, gets the dialog; other errors
                // just restore the button.
                if (errorId==502){
                    showDuplicateBindDialog();
                }

            }

            @Override
            public void onDataReady(BaseBodyInfo bodyInfo) {
             // When isSuc is false nothing opens, but the button is still turned back on below.
             if (bodyInfo.isSuc()){
                 ToastUtils.showShort(bodyInfo.getBody().toString());
                 Intent intent=new Intent(BindPhoneActivity.this, BindPhoneConfirmActivity.class);
                 intent.putExtra("mobile",mobile);
                 startActivity(intent);
               }
                //恢复按钮可点击状态
                btn_login.setClickable(true);
            }
        });
    }

    /**
     * 初始化视图部分的引用和配置
     */
    private void initView() {
        setupToolbar();
        // The button stays disabled until the text watcher sees a number of the right shape.
        btn_login.setEnabled(false);
        // The icon follows the stored third-party login type, compared without regard to case; any
        // other value keeps the layout's default image.
        if ("WEIBO".equalsIgnoreCase(AppPrefs.getSanFangType(this))){
            image_type.setImageResource(R.drawable.weibo_bind);
        }else if ("WEIXIN".equalsIgnoreCase(AppPrefs.getSanFangType(this))){
            image_type.setImageResource(R.drawable.weixin_bind);
        }

        String nickName=AppPrefs.getUserNickName(this);
        // Names longer than 8 chars are cut to 8 plus "...": "abcdefghij" becomes "abcdefgh...".
        if (nickName.length()>8){
            nickName=nickName.substring(0,8)+"...";
        }
        tv_user_name.setText(nickName);
        //用户头像
        if (CommonUtils.isActivityExist(this)) {
            Glide.with(this).load(AppPrefs.getHeadImgurl(this))
                    .apply(new RequestOptions().placeholder(BitmapUtils.getRandomHead()).error(BitmapUtils.getRandomHead()).circleCrop())
                    .transition(new DrawableTransitionOptions().crossFade()).into(user_head);
        }
        //手机号输入
        tv_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // "1" followed by ten digits is 11 chars starting with "1", so it enables the
                // button; one digit fewer or more disables it.
                if (s.length() == 11 && s.toString().startsWith("1")) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
                // For text starting with "1", the error label shows only past 11 chars; for any
                // other non-empty text it shows at once. "1234" hides it and "2" shows it.
                if (s.toString().startsWith("1")) {
                    if (s.toString().length() > 11) {
                        tv_err.setVisibility(View.VISIBLE);
                    } else {
                        tv_err.setVisibility(View.INVISIBLE);
                    }
                }else{
                    if (s.toString().length()==0){
                        tv_err.setVisibility(View.INVISIBLE);
                    }else{
                        tv_err.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }


    public static void mBindPhoneFail() {
        if (bindCallback != null) {
            bindCallback.onFail();
            bindCallback = null;
        }
    }

    public static void mBindPhoneSuc() {
        if (bindCallback != null) {
            bindCallback.onSuccess();
            bindCallback = null;
        }
    }

    /**
     * 验证用户是否绑定过手机，若未绑定则绑定提示
     */
    public static void mobileCheck(final Context context, final String activityName, final ResultCallback callback) {
        // The callback is stored first so that both branches below report through the same slot.
        bindCallback = callback;
        String mobile = AppPrefs.getPhoneNum(context);
        // A cached phone number counts as already bound, so success is reported without a network
        // call.
        if (TextUtils.isEmpty(mobile)) {
            NetWorkRequest.getInstance().asyncNetWork(activityName, 2, MainApplication.apiService.mobileCheck(false), new NetworkResponse<BaseBodyInfo>() {
                @Override
                public void onDataError(int dataStatus_id, int errorId, String dataErrorMessage_str) {
                    // On a request error only a toast appears; the callback stays stored and is
                    // not called.
                    ToastUtils.showShort(dataErrorMessage_str);
                }

                @Override
                public void onDataReady(BaseBodyInfo bodyInfo) {
                    // Only a Boolean false body opens the bind screen; true, or a body of any
                    // other type, is reported as success.
                    if (bodyInfo.getBody() instanceof Boolean && !(Boolean) bodyInfo.getBody()) {
                        context.startActivity(new Intent(context, BindPhoneActivity.class));
                    } else {
                        mBindPhoneSuc();
                    }
                }
            });
        } else {
            mBindPhoneSuc();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the loading dialog whenever this screen leaves the foreground, including when the
        // confirm screen covers it.
        LoadingDialog.dismissDialog(activityName, null);
    }

    @OnClick(R.id.btn_login)
    public void btn_login() {
        String mobile = tv_phone_num.getText().toString();
        // checkRealPhone is a second check on top of the watcher, which looks only at length and
        // the leading "1".
        if (!CommonUtils.checkRealPhone(mobile)) {
            ToastUtils.showShort(getString(R.string.login_phone_number));
            return;
        }
        // The button stays unclickable until requestBindCode's response turns it back on, which
        // blocks duplicate requests.
        btn_login.setClickable(false);
        requestBindCode(mobile);
    }
}
