/*
 * Drives the settings screen. On creation it reads the user token, the app version name, the cache
 * size and the saved push preference into the bound views, then shows the nickname, head image and
 * logout row only when a token is present. Row clicks arrive through OnClick, which opens an
 * editor, asks for login, clears the cache on a background thread, confirms logout or flips push
 * reception. The activity is registered with EventBus from initView until onDestroy.
 * receiveMsgEnabled, the switch icon and the saved preference are kept in step by toggleReceiveMsg
 * and applyReceiveMsg.
 */
package com.velralio.jywh.mine.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.callback.ConfirmListener;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CacheUtils;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.dialog.ConfirmDialog;
import com.velralio.jywh.utils.imageselector.view.ImageSelectorActivity;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Description:设置界面
 */
public class SettingActivity extends BaseActivity {

    //版本
    @BindView(R.id.tv_version_code)
    TextView mTvVersionCode;
    /**
     * Shown only while logged in, and filled from the saved nickname.
     */
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    //缓存
    @BindView(R.id.tv_clear_cache)
    TextView mTvClearCache;
    //头像
    @BindView(R.id.civ_head)
    ImageView mCivHead;

    /**
     * Logout row; refreshUserInfo makes it visible only while logged in.
     */
    @BindView(R.id.rl_loginout)
    RelativeLayout rLLoginOut;
    @BindView(R.id.rl_receive_msg)
    RelativeLayout rlReceiveMsg;
    /**
     * Its selected state mirrors receiveMsgEnabled.
     */
    @BindView(R.id.iv_receive_msg)
    ImageView mIvReceiveMsg;
    /**
     * Login prompt, visible only while logged out; a click starts the login check.
     */
    @BindView(R.id.LoginTv)
    TextView LoginTv;
    /**
     * True when a token was found in initView or a login callback has run; this class never sets
     * it back to false, because logout finishes the screen instead.
     */
    boolean isLoggedIn;
    /**
     * From the "head_load_mode" extra, default 1: 0 loads the local clipped image file, 1 loads
     * the remote head URL, and any other value loads no head.
     */
    private int headLoadMode;
    private IntentFilter intentFilter;

    /**
     * Obtained in initView and used by toggleReceiveMsg to enable or disable push.
     */
    private PushAgent pushAgent;

    /**
     * Current push switch state, first read from the saved preference in initView.
     */
    private boolean receiveMsgEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initView must run first, because it sets isLoggedIn and headLoadMode, which
        // refreshUserInfo reads.
        initView();
        refreshUserInfo();
    }

    private void initView() {
        pushAgent = PushAgent.getInstance(this);
        initTitleBar();
        headLoadMode = getIntent().getIntExtra("head_load_mode", 1);
        // A null or empty token counts as logged out.
        isLoggedIn = !TextUtils.isEmpty(CommonPreference.getUserToken(this));
        if (AppUtils.getAppVersionName() != null)
            mTvVersionCode.setText(String.format("V%s", AppUtils.getAppVersionName()));
        // Fallback label. If the size lookup throws, the finally block still writes this value, so
        // the label is never left blank.
        String size = "0.00M";
        try {
            size = CacheUtils.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mTvClearCache.setText(size);
        }
        // Lets userChange receive posts tagged user_info; onDestroy removes the registration.
        EventBus.getDefault().register(this);

        //推送开关
        receiveMsgEnabled = CommonPreference.getAcceptPushMsgStatus(this);
        mIvReceiveMsg.setSelected(receiveMsgEnabled);
    }

    private void refreshUserInfo() {
        // When logged out, the nickname text and the head image are left as they are, and only the
        // visibility switches below apply.
        if (isLoggedIn) {
            mTvNickname.setText(AppPrefs.getUserNickName(this));
            // 0: local clipped head image, 1: remote head image url
            if (headLoadMode == 0) {
                // The clipped head is a local file path, so it is wrapped as a file Uri before
                // Glide loads it.
                loadHead(Uri.fromFile(new File(AppPrefs.getCLipHeadImgurl(this))));
            } else if (headLoadMode == 1) {
                loadHead(AppPrefs.getHeadImgurl(this));
            }
        }
        // The login prompt and the logged-in views are opposite, so exactly one group is visible.
        LoginTv.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
        mTvNickname.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        rLLoginOut.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
    }

    private void initTitleBar() {
        toolbar_back_image.setVisibility(View.VISIBLE);
        v_line.setVisibility(View.VISIBLE);
        title_image.setVisibility(View.GONE);
        tv_Logo.setText("设置");
        tv_Logo.setTextColor(getResources().getColor(R.color.c_33));
        widget_toolbar.setBackgroundColor(getResources().getColor(R.color.c_title_bar));
    }

    @OnClick({R.id.rl_setting_nickname, R.id.rl_setting_head, R.id.rl_clear_cache, R.id.rl_loginout,
            R.id.rl_version_info, R.id.rl_receive_msg, R.id.LoginTv})
    public void OnClick(View view) {
        switch (view.getId()) {
            //修改昵称
            case R.id.rl_setting_nickname:
                if (isLoggedIn) {
                    AnalyticsEvents.sendEvent("Setting_ChangeName");
                    startActivity(new Intent(this, NicknameModifyActivity.class));
                } else {
                    // On a successful login the callback sets isLoggedIn and re-runs
                    // refreshUserInfo. The screen stays on the settings page and does not go on to
                    // the nickname editor.
                    LoginActivity.loginCheck(this, this::onNicknameLoginSuccess);
                }
                break;
            //修改头像
            case R.id.rl_setting_head:
                if (isLoggedIn) {
                    AnalyticsEvents.sendEvent("Setting_ChangeAvatar");
                    ImageSelectorActivity.start(this, 1, 2,
                            true, false, false, "head_pic", "setting_center_entr");
                } else {
                    LoginActivity.loginCheck(this, this::onHeadLoginSuccess);
                }
                break;
            //清除缓存
            case R.id.rl_clear_cache:
                AnalyticsEvents.sendEvent("ClearCache");
                try {
                    // The clearing thread starts only when the reported size differs from
                    // "0.00MB". The toast is shown right after this check, whether or not a thread
                    // was started.
                    if (!TextUtils.equals(CacheUtils.getTotalCacheSize(this), "0.00MB")) {
                        // Clearing runs off the main thread, and clearCache posts the label update
                        // back to the UI thread.
                        new Thread(() -> clearCache()).start();
                    }
                    Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //登出
            case R.id.rl_loginout:
                AnalyticsEvents.sendEvent("LogOut");
                new ConfirmDialog(this, getString(R.string.loginout_title),
                        getString(R.string.dialog_ok), getString(R.string.dialog_cancel),
                        new ConfirmListener() {
                            @Override
                            public void onCancelClick() {
                            }

                            @Override
                            public void onOKClick() {
                                // Wipes all saved user preferences, then posts TRUE under the
                                // user_info tag. Subscribers, including this still-registered
                                // activity, receive it before finish closes the screen.
                                AppPrefs.removeAll(SettingActivity.this);
                                // 发送登出通知
                                EventBus.getDefault().post(Boolean.TRUE, "com.velralio.jywh.common.modify.user_info");
                                finish();
                            }
                        }
                ).show();
                break;
            case R.id.rl_receive_msg:
                // Turning push on happens at once; turning it off first asks for confirmation.
                if (!receiveMsgEnabled) {
                    toggleReceiveMsg();
                } else {
                    new ConfirmDialog(this, getString(R.string.dialog_close_push),
                            getString(R.string.dialog_ok), getString(R.string.dialog_cancel),
                            new ConfirmListener() {
                                @Override
                                public void onCancelClick() {
                                }

                                @Override
                                public void onOKClick() {
                                    toggleReceiveMsg();
                                }
                            }
                    ).show();
                }
                break;
            case R.id.LoginTv:
                // Uses the same success callback as the nickname row, so a login here only
                // refreshes this screen.
                LoginActivity.loginCheck(this, this::onNicknameLoginSuccess);
                break;
            default:
                break;
        }
    }

    /**
     * Local state, icon and saved preference flip at once; a failure reported by the push service
     * flips them back.
     */
    private void toggleReceiveMsg() {
        // The branch reads the state before the flip below: true requests disable, false requests
        // enable.
        if (receiveMsgEnabled) {
            pushAgent.disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    ToastUtils.showLong("关闭成功");
                }

                @Override
                public void onFailure(String s, String s1) {
                    applyReceiveMsg(true);
                    ToastUtils.showLong("关闭失败，请重试");
                }
            });
        } else {
            pushAgent.enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    ToastUtils.showLong("打开成功");
                }

                @Override
                public void onFailure(String s, String s1) {
                    applyReceiveMsg(false);
                    ToastUtils.showLong("打开失败，请重试");
                }
            });
        }
        // The flip happens at once, without waiting for the callback. If a request fails, the
        // callback passes the pre-toggle value to applyReceiveMsg. For example, with true, disable
        // is requested, state, icon and preference become false, and onFailure restores true.
        receiveMsgEnabled = !receiveMsgEnabled;
        mIvReceiveMsg.setSelected(receiveMsgEnabled);
        CommonPreference.saveAcceptPushMsgStatus(this, receiveMsgEnabled);
    }

    /** The push service reports on its own thread, possibly after this screen has closed. */
    private void applyReceiveMsg(boolean enabled) {
        runOnUiThread(() -> {
            receiveMsgEnabled = enabled;
            CommonPreference.saveAcceptPushMsgStatus(this, enabled);
            // The bound view is null once the binding's unbind has run, so only the field and the
            // preference are updated then.
            if (mIvReceiveMsg != null) {
                mIvReceiveMsg.setSelected(enabled);
            }
        });
    }

    /**
     * Sets the login flag and redraws the logged-in views; identical to onNicknameLoginSuccess.
     */
    private void onHeadLoginSuccess() {
        isLoggedIn = true;
        refreshUserInfo();
    }

    private void onNicknameLoginSuccess() {
        isLoggedIn = true;
        refreshUserInfo();
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Runs on the background thread started by OnClick; only the label refresh is posted to
        // the UI thread.
        CacheUtils.clearAllCache(this);
        runOnUiThread(() -> refreshCacheSize());
    }

    /**
     * 更新缓存大小
     */
    private void refreshCacheSize() {
        try {
            String size = CacheUtils.getTotalCacheSize(this);
            // An empty size string leaves the previous label in place.
            if (TextUtils.isEmpty(size)) return;
            mTvClearCache.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives every post under this tag. The boolean is not read: the head is reloaded,
     * preferring a non-empty clipped local path over the remote URL, and the nickname is replaced
     * only when a non-empty one is saved.
     */
    @Subscriber(tag = "com.velralio.jywh.common.modify.user_info")
    private void userChange(boolean loggedOut) {
        if (!TextUtils.isEmpty(AppPrefs.getCLipHeadImgurl(this))) {
            loadHead(Uri.fromFile(new File(AppPrefs.getCLipHeadImgurl(this))));
        } else {
            loadHead(AppPrefs.getHeadImgurl(this));
        }
        if (!TextUtils.isEmpty(AppPrefs.getUserNickName(this))) {
            mTvNickname.setText(AppPrefs.getUserNickName(this));
        }
    }

    /**
     * Does nothing for a null source or when the activity is no longer alive. Otherwise Glide
     * circle-crops the image, uses a random default head as placeholder and on error, cross-fades
     * it in, and first shows a thumbnail at 10% size.
     */
    public void loadHead(Object url) {
        if (url == null) return;
        if (!CommonUtils.isActivityExist(this)) return;
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(BitmapUtils.getRandomHead())
                        .error(BitmapUtils.getRandomHead())
                        .circleCrop()
                )
                .transition(new DrawableTransitionOptions().crossFade())
                .thumbnail(0.1f)
                .into(mCivHead);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the EventBus registration made in initView.
        EventBus.getDefault().unregister(this);
    }
}
