/*
 * Phone-and-code and social (WEIXIN and SINA) sign-in screen. A code request sends the encrypted
 * number, and a one-second Timer then counts the code button down from 60 on the UI thread. The
 * login button posts the encrypted phone and code, stores the returned token and profile, then
 * loads the user record. Social OAuth goes through SocialLoginManager, whose completion callback
 * creates the account on the server before the same user-record load. That final load saves ids,
 * runs the callback left by loginCheck, finishes the screen and posts a login event. The login and
 * social buttons require the agreement flag set by the opening dialog or the agreement toggle.
 */
package com.velralio.jywh.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jinrong.common.utils.PhoneUtils2;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.analytics.LoginCallback;
import com.velralio.jywh.analytics.OauthListener;
import com.velralio.jywh.analytics.SocialLoginManager;
import com.velralio.jywh.analytics.UmLoginInfo;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.callback.ConfirmListener;
import com.velralio.jywh.callback.SuccessCallback;
import com.velralio.jywh.common.entity.CreateUserIndo;
import com.velralio.jywh.common.entity.GetUserInfo;
import com.velralio.jywh.common.entity.ImUserInfo;
import com.velralio.jywh.common.entity.LoginInfo;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.KeyboardUtils2;
import com.velralio.jywh.utils.dialog.ConfirmDialog;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements LoginCallback {

    /**
     * Static so loginCheck can leave a callback before any instance exists. mLoginSuc runs and
     * clears it once login completes, and onDestroy also clears it, so closing the screen without
     * logging in drops it.
     */
    static SuccessCallback pendingLoginCallback;
    private RelativeLayout rlLogin;
    private EditText etPhone;
    private EditText etAuthCode;
    private Button btnAuthCode, btnLogin;
    private TextView weixinIcon, weiboIcon;
    private ImageButton closeButton;
    /**
     * Both are refreshed from the text fields at the start of every onClickEvent, and requestLogin
     * and requestVerifyCode read them later.
     */
    private String phoneNumber, authCode;
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;
    private Oauth2AccessToken weiboToken;
    private OauthListener oauthListener;
    private UmLoginInfo registerInfo;
    private RelativeLayout rootLayout, thirdPartyLayout;
    private ScrollView loginScrollView;
    /**
     * A new Timer is created on each successful code request and cancelled in onDestroy; otherwise
     * its thread would keep updating the button after the screen is gone.
     */
    private Timer countdownTimer;
    /**
     * Seconds left in the resend countdown. It is reset to 60 before each timer start and
     * decremented once per tick.
     */
    private int countdownSeconds = 60;
    private int screenHeight = 0;
    /**
     * A third of the screen height. A root-layout height change larger than this is treated as the
     * keyboard opening or closing; for example, a 2400 px screen gives 800.
     */
    private int keyboardThreshold = 0;
    /**
     * Gates the login and social buttons. The agreement view toggles it and the opening dialog
     * sets it. Requesting a code is not gated by it.
     */
    private boolean agreed = false;
    /**
     * Each of these two flags is cleared after the first keystroke in its field, so each analytics
     * event is sent at most once per screen instance.
     */
    boolean phoneInputTracked = true;
    boolean codeInputTracked = true;
    /**
     * False while the resend countdown runs. requestLogin's error path restores the code button
     * only when this is true, so a failed login does not cut a running countdown short.
     */
    private boolean canRequestCode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Computed before registerListener attaches the layout listener that reads
        // keyboardThreshold.
        screenHeight = ScreenUtils.getScreenHeight();
        keyboardThreshold = screenHeight / 3;
        // Registers this activity as the LoginCallback, so onLoginComplete receives social OAuth
        // results.
        SocialLoginManager.getInstance().init(this, this, activityName);
        initView();
        registerListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the social SDK; without this, the OAuth flow started by
        // doOauthVerify would not report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses the loading dialog kept under this activity's name with tag 8 when the screen
        // returns to the foreground.
        LoadingDialog.dismissDialog(activityName, 8);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks, which would otherwise run updateCountdown against a destroyed
        // screen.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // Releases the manager that was initialised with this activity in onCreate.
        SocialLoginManager.getInstance().release();
        pendingLoginCallback = null;
    }

    @OnClick(R.id.tv_agreement)
    public void agreement() {
        // Each tap flips the flag, and the view's selected state mirrors it for display.
        agreed = !agreed;
        mTvAgreement.setSelected(agreed);
    }

    @OnClick(R.id.tv_agreement_user)
    public void agreementUser() {
        Intent intent = new Intent(this, AgreementActivity.class);
        // AgreementActivity reads the document type from the protocolType extra. The
        // user-agreement link sends "0" and the privacy link sends "3", the same values
        // PrivacyAgreementActivity uses.
        intent.putExtra("protocolType", "0");
        startActivity(intent);
    }

    @OnClick(R.id.tv_agreement_privacy)
    public void agreementPrivacy() {
        Intent intent = new Intent(this, AgreementActivity.class);
        intent.putExtra("protocolType", "3");
        startActivity(intent);
    }

    private void initView() {
        registerInfo = new UmLoginInfo();
        rootLayout = (RelativeLayout) findViewById(R.id.layout);
        loginScrollView = (ScrollView) findViewById(R.id.sv_login);
        // With false, the listener returns true for every touch that reaches the scroll view
        // itself, consuming it before its own scrolling code. Dragging therefore does not scroll
        // it; it moves only through scrollToView.
        setupTouchIntercept(loginScrollView, false);
        rlLogin = (RelativeLayout) findViewById(R.id.rl_login);
        thirdPartyLayout = (RelativeLayout) findViewById(R.id.rl_thirdparty_login);
        closeButton = (ImageButton) findViewById(R.id.close);
        etPhone = (EditText) findViewById(R.id.tv_phone_num);
        etAuthCode = (EditText) findViewById(R.id.tv_auth_code);
        btnAuthCode = (Button) findViewById(R.id.btn_auth_code);
        btnLogin = (Button) findViewById(R.id.btn_login);
        weixinIcon = (TextView) findViewById(R.id.iv_weixin);
        weiboIcon = (TextView) findViewById(R.id.iv_weibo);

        // Shown every time the screen is created. Either choice only sets the agreed flag and the
        // agreement view's selected state.
        new ConfirmDialog(this, "登录注册即视为您同意我们的\n" +
                "《示例资讯站用户协议》《隐私政策》",
                "我同意", "不同意", new ConfirmListener() {
            @Override
            public void onCancelClick() {
                agreed = false;
                mTvAgreement.setSelected(agreed);
            }

            @Override
            public void onOKClick() {
                agreed = true;
                mTvAgreement.setSelected(agreed);
            }
        }).show();
    }

    private void registerListener() {
        // Detects the keyboard from root-layout height changes rather than from an input-method
        // callback.
        rootLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onKeyboardLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        TextWatcher phoneInputListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the first change fires the event; later keystrokes skip it because the flag
                // is now false.
                if (phoneInputTracked) {
                    AnalyticsEvents.sendEvent("Login_FillinPhonenumber");
                    phoneInputTracked = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        TextWatcher codeInputListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (codeInputTracked) {
                    AnalyticsEvents.sendEvent("Login_FillinVeriCode");
                    codeInputTracked = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etPhone.addTextChangedListener(phoneInputListener);
        etAuthCode.addTextChangedListener(codeInputListener);
        // The activity itself is the click listener for these six views, and onClickEvent handles
        // their ids. rl_login acts as the background, so tapping it hides the keyboard.
        rlLogin.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        btnAuthCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        weixinIcon.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        // Read on every click so the checks and requests below see the current text.
        phoneNumber = etPhone.getText().toString();
        authCode = etAuthCode.getText().toString();
        switch (v.getId()) {
            case R.id.rl_login:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard for both fields, since either may own it.
                imm.hideSoftInputFromWindow(etAuthCode.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
                break;
            case R.id.close:
                KeyboardUtils2.hideSoftInput(this);
                finish();
                break;
            case R.id.btn_auth_code:
                AnalyticsEvents.sendEvent("Login_AcquisitionVeriCode");
                // Moves focus to the code field, ready for the incoming code.
                if (etPhone.isFocused()) {
                    etPhone.clearFocus();
                    etAuthCode.requestFocus();
                }
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showShort(getString(R.string.login_phone_number_null));
                    break;
                }
                // An invalid number also resets the button to its red, clickable state, because an
                // earlier attempt may have left it gray.
                if (!CommonUtils.checkRealPhone(phoneNumber)) {
                    ToastUtils.showShort(getString(R.string.login_phone_number));
                    btnAuthCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_circle_btn_red));
                    btnAuthCode.setClickable(true);
                    btnAuthCode.setText(getString(R.string.login_get_code_front));
                    break;
                }
                // Shown before the request; success starts the countdown and an error restores
                // the button.
                btnAuthCode.setText("获取中");
                btnAuthCode.setTextColor(getResources().getColor(R.color.whitef));
                btnAuthCode.setBackgroundResource(R.drawable.bg_circle_btn_gray);
                // Only the request is debounced; the checks and button changes above run on every
                // click.
                if (!CommonUtils.isFastDoubleClick()) requestVerifyCode();
                break;
            case R.id.iv_weixin:
                // All three login routes check agreement first, and returning early also skips the
                // analytics event.
                if (!agreed) {
                    ToastUtils.showLong("请先阅读并同意协议");
                    return;
                }
                AnalyticsEvents.sendEvent("Login_WeChatIcon");
                if (!CommonUtils.isFastDoubleClick())
                    SocialLoginManager.getInstance().doOauthVerify(this, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_weibo:
                if (!agreed) {
                    ToastUtils.showLong("请先阅读并同意协议");
                    return;
                }
                AnalyticsEvents.sendEvent("Login_WeiboIcon");
                if (!CommonUtils.isFastDoubleClick())
                    SocialLoginManager.getInstance().doOauthVerify(this, SHARE_MEDIA.SINA);
                break;

            case R.id.btn_login:
                if (!agreed) {
                    ToastUtils.showLong("请先阅读并同意协议");
                    return;
                }
                AnalyticsEvents.sendEvent("Login_LoginButton");
                // Checks run in this order: empty phone, empty code, then phone format. So an
                // empty phone gets its own message even when the code is empty too.
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showShort(getString(R.string.login_phone_number_null));
                    break;
                }
                if (TextUtils.isEmpty(authCode)) {
                    ToastUtils.showShort(getString(R.string.login_code_null));
                    break;
                }
                if (!CommonUtils.checkRealPhone(phoneNumber)) {
                    ToastUtils.showShort(getString(R.string.login_phone_number));
                    break;
                }
                if (!CommonUtils.isFastDoubleClick()) requestLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the social profile to user_create under tag 3, with a loading dialog. The fourth
     * argument encrypts the encrypted openId and accessToken joined by "#", so it changes whenever
     * either value does. On success the token is stored, then both profile loads are issued and
     * run concurrently; only fetchUserInfo's completion closes the screen.
     */
    private void createUser(Context context, UmLoginInfo info) {
        LoadingDialog.showDialog(this, activityName, 3, getString(R.string.dialog_loading_msg));
        NetWorkRequest.getInstance().asyncNetWork(activityName, 3,
                MainApplication.apiService.user_create(
                        // Arguments follow user_create's @Field order: unionId (the Weibo uid),
                        // openId, accessToken, validateToken, nickName, headImg, city, country,
                        // province, platForm, sex.
                        CommonUtils.encrypt(info.unionId),
                        CommonUtils.encrypt(info.openId),
                        CommonUtils.encrypt(info.accessToken),
                        CommonUtils.encrypt(CommonUtils.encrypt(info.openId) + "#" + CommonUtils.encrypt(info.accessToken)),
                        info.nickname,
                        info.headImgUrl,
                        info.city,
                        info.country,
                        info.province,
                        info.platform,
                        info.sex,
                        "0",
                        PhoneUtils2.getSpIMEI()), new NetworkResponse<CreateUserIndo>() {
                    @Override
                    public void onDataError(int type, int code, String errMsg) {
                        ToastUtils.showShort(errMsg);
                        LoadingDialog.dismissDialog(activityName, 3);
                    }

                    @Override
                    public void onDataReady(CreateUserIndo entity) {
                        LoadingDialog.dismissDialog(activityName, 3);
                        // Stored before the two follow-up requests are issued.
                        CommonPreference.saveToken(context, entity.getBody());
                        fetchImUserInfo();
                        fetchUserInfo();
                        // Records which social platform the user signed in with.
                        AppPrefs.saveSanFangType(LoginActivity.this, info.platform);
                    }
                });
    }

    /**
     * Caches the nickname and avatar URL; the avatar URL is saved both as the head image and as
     * the head tag. Errors are ignored, so a failure here does not block login, which
     * fetchUserInfo drives.
     */
    private void fetchImUserInfo() {
        NetWorkRequest.getInstance().asyncNetWork(activityName, 4,
                MainApplication.apiService.user_userinfo(), new NetworkResponse<ImUserInfo>() {
                    @Override
                    public void onDataReady(ImUserInfo entity) {
                        AppPrefs.saveUserNickName(LoginActivity.this, entity.getBody().getNickName());
                        AppPrefs.saveHeadImgurl(LoginActivity.this, entity.getBody().getHeadImgurl());
                        AppPrefs.saveHeadTag(LoginActivity.this, entity.getBody().getHeadImgurl());                    }

                    @Override
                    public void onDataError(int reqTag, int errCode, String errMsg) {

                    }
                });
    }

    /**
     * Final step shared by both login paths.
     */
    private void fetchUserInfo() {
        NetWorkRequest.getInstance().asyncNetWork(activityName, 2,
                MainApplication.apiService.user_getUser(), new NetworkResponse<GetUserInfo>() {
                    @Override
                    public void onDataReady(GetUserInfo loginInfo) {
                        // A null body skips saving the ids but still completes the login.
                        if (loginInfo.getBody() != null) {
                            AppPrefs.saveUserId(LoginActivity.this, String.valueOf(loginInfo.getBody().getUserId()));
                            AppPrefs.saveBabyId(LoginActivity.this, loginInfo.getBody().getUid());
                        }
                        // The pending callback runs before finish, because onDestroy clears
                        // pendingLoginCallback.
                        mLoginSuc();
                        finish();
                        // Subscribers registered for this tag receive the value 0.
                        EventBus.getDefault().post(0, "com.velralio.jywh.login");
                    }

                    @Override
                    public void onDataError(int reqTag, int errCode, String errMsg) {
                        // On error only a toast appears and the screen stays open.
                        ToastUtils.showShort(errMsg);
                    }
                });
    }

    /**
     * Sends the encrypted phone and code under tag 1, behind a loading dialog.
     */
    private void requestLogin() {
        LoadingDialog.showDialog(this, activityName, 1, getString(R.string.dialog_loading_msg));
        NetWorkRequest.getInstance().asyncNetWork(activityName, 1,
                MainApplication.apiService.login(
                        CommonUtils.encrypt(phoneNumber),
                        CommonUtils.encrypt(authCode),
                        "0",
                        PhoneUtils2.getSpIMEI()), new NetworkResponse<LoginInfo>() {
                    @Override
                    public void onDataReady(LoginInfo entity) {
                        LoadingDialog.dismissDialog(activityName, 1);
                        // Saved encrypted and before the body check, so the number is stored even
                        // when the body is null; in that case the screen stays open.
                        AppPrefs.savePhoneNum(LoginActivity.this, CommonUtils.encrypt(phoneNumber));
                        if (entity.getBody() != null) {
                            CommonPreference.saveToken(LoginActivity.this, entity.getBody().getToken());
                            CommonUtils.saveUserInfo(LoginActivity.this, entity.getBody().getNickName(), entity.getBody().getHeadImgurl());
                            fetchUserInfo();
                        }
                    }

                    @Override
                    public void onDataError(int reqTag, int errCode, String errMsg) {
                        LoadingDialog.dismissDialog(activityName, 1);
                        // Code 502 gets a fixed message, and any other code shows the server's
                        // text. Both branches then restore the code button unless a countdown is
                        // running.
                        if (errCode == 502) {
                            ToastUtils.showShort("手机号或验证码为空");
                            if (canRequestCode) {
                                btnAuthCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_circle_btn_red));
                                btnAuthCode.setClickable(true);
                                btnAuthCode.setText(getString(R.string.login_get_code));
                            }
                        } else {
                            ToastUtils.showShort(errMsg);
                            if (canRequestCode) {
                                btnAuthCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_circle_btn_red));
                                btnAuthCode.setClickable(true);
                                btnAuthCode.setText(getString(R.string.login_get_code));
                            }
                        }
                    }
                });
    }

    /**
     * No loading dialog is shown; the button's gray "获取中" text is the only progress sign until the
     * first tick.
     */
    private void requestVerifyCode() {
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0,
                MainApplication.apiService.send_verify_code(CommonUtils.encrypt(phoneNumber)), new NetworkResponse<BaseResponseEntity>() {
                    @Override
                    public void onDataReady(BaseResponseEntity entity) {
                        // Reset first so a repeat request starts a full countdown. The first tick,
                        // one second later, shows 59s.
                        countdownSeconds = 60;
                        countdownTimer = new Timer();
                        countdownTimer.schedule(createCountdownTask(), 1000, 1000);
                        // Blocks taps for the length of the countdown.
                        btnAuthCode.setClickable(false);
                    }

                    @Override
                    public void onDataError(int reqTag, int errCode, String errMsg) {
                        if (errCode == 502) {
                            ToastUtils.showShort(getString(R.string.login_phone_number));
                        } else {
                            ToastUtils.showShort(errMsg);
                        }
                        // On any failure the button returns to its red, clickable state with the
                        // get-code text.
                        btnAuthCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_circle_btn_red));
                        btnAuthCode.setClickable(true);
                        btnAuthCode.setText(getString(R.string.login_get_code));

                    }
                });
    }

    /**
     * TimerTask.run executes on the Timer's own thread, so each tick posts updateCountdown to the
     * UI thread before touching views.
     */
    TimerTask createCountdownTask() {
        return new TimerTask() {
            private void updateCountdown() {
                // Worked example: starting from 60, ticks show 59s down to 0s. The 61st tick
                // reaches -1 and briefly sets "-1s", but the branch below replaces it in the same
                // UI-thread pass, so the full cycle takes about 61 seconds.
                countdownSeconds--;
                btnAuthCode.setText(countdownSeconds + "s");
                btnAuthCode.setTextColor(getResources().getColor(R.color.whitef));
                btnAuthCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle_btn_gray));
                // Set on every tick, so the flag stays false for the whole countdown.
                canRequestCode = false;

                if (countdownSeconds < 0) {
                    canRequestCode = true;
                    // Ends this Timer for good; the next successful code request creates a new
                    // one.
                    countdownTimer.cancel();
                    btnAuthCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_circle_btn_red));
                    btnAuthCode.setClickable(true);
                    btnAuthCode.setText(getString(R.string.login_get_code));
                }
            }

            @Override
            public void run() {
                runOnUiThread(() -> updateCountdown());
            }
        };
    }

    // A large height change of the root layout means the soft keyboard was shown or hidden
    private void onKeyboardLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms are skipped to ignore the first layout pass. For example, with a threshold
        // of 800, a bottom going from 2400 to 1500 shrinks by 900, so the view scrolls to the end
        // and the third-party row hides. Growing back by more than 800 shows the row again, and
        // smaller changes do nothing.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyboardThreshold) {
            scrollToView(loginScrollView, 0);
            thirdPartyLayout.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyboardThreshold) {
            thirdPartyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void scrollToView(ScrollView scrollView, int delayTime) {
        // Posted so it runs after layout. It scrolls to a y equal to the view's own height, and
        // ScrollView clamps this to its furthest position.
        loginScrollView.postDelayed(() -> scrollView.smoothScrollTo(0, scrollView.getHeight()), delayTime);
    }

    private void setupTouchIntercept(final ScrollView sv, final Boolean b) {
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !b;
            }
        });
    }

    @Override
    public void onLoginComplete(UmLoginInfo info) {
        // Social OAuth succeeded, so the flow continues with account creation on the server.
        createUser(this, info);
    }

    /**
     * Errors and cancels do nothing, and the user stays on this screen.
     */
    @Override
    public void onLoginError() {
    }

    @Override
    public void onLoginCancel() {
    }

    /**
     * Entry point for features that need a login. It stores the callback, then opens this screen
     * when no token is saved, or runs the callback at once when a token exists. A later call
     * replaces a callback that has not run yet.
     */
    public static void loginCheck(Context context, SuccessCallback successCallback) {
        pendingLoginCallback = successCallback;
        if (TextUtils.isEmpty(CommonPreference.getUserToken(context))) {
            Intent i = new Intent(context, LoginActivity.class);
            context.startActivity(i);
        } else {
            mLoginSuc();
        }
    }

    /**
     * Runs the pending callback at most once and then clears it; with none pending it does
     * nothing.
     */
    public static void mLoginSuc() {
        if (pendingLoginCallback != null) {
            pendingLoginCallback.onSuccess();
            pendingLoginCallback = null;
        }
    }

}
