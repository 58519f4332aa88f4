/*
 * Main screen: four bottom tabs whose fragments a FragmentController swaps, plus the startup work
 * in onCreate, which covers theme and layout, tab setup, a version check, a runtime permission
 * request, deep-link routing and a delayed push message. checkVersion stores the server's upgrade
 * status and download URL in fields that onResume reads to repeat the check while the status is 2.
 * isOnDown shows or hides the bottom bar with animations, gated by the inherited
 * quickControlVisible flag, and bottomShown records the last state so an animation plays only on a
 * change.
 */
package com.velralio.jywh.common.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jinrong.common.utils.PhoneUtils2;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.base.FragmentController;
import com.velralio.jywh.callback.DownListener;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.circle.activity.TopicDetailActivity;
import com.velralio.jywh.common.entity.CheckVersionInfo;
import com.velralio.jywh.config.AppConfig;
import com.velralio.jywh.hot.activity.AudioActivity;
import com.velralio.jywh.push.PushManager;
import com.velralio.jywh.starrySky.base.BaseMusicActivity;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.PermissionUtils;
import com.velralio.jywh.utils.StringSetCache;
import com.velralio.jywh.utils.WeakContextHandler;
import com.velralio.jywh.utils.dialog.UpgradeInfoDialog;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzx.starrysky.model.SongInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;

import com.orhanobut.logger.Logger;

import java.util.List;

public class HomeActivity extends BaseMusicActivity implements DownListener {
    /**
     * Each tab index is passed both to selectTab and to FragmentController.showFragment.
     */
    private static final int TAB_HOT = 0;           //最热
    private static final int TAB_ALERTS = 1;        //快讯
    private static final int TAB_CIRCLE = 2;        //新闻吧
    private static final int TAB_USER_CENTER = 3;   //我的

    /**
     * Requested together by permissionsRequest; afterward only READ_PHONE_STATE is checked again,
     * before reading the IMEI.
     */
    final String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_LOGS,
            Manifest.permission.SET_DEBUG_APP,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.WRITE_APN_SETTINGS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /*bottom_container的显示与隐藏标记位*/
    private boolean bottomShown = true;

    @BindView(R.id.tv_hot)
    TextView tv_hot;
    @BindView(R.id.tv_alerts)
    TextView tv_alerts;
    @BindView(R.id.tv_circle)
    TextView tv_circle;
    @BindView(R.id.tv_user_center)
    TextView tv_user_center;
    @BindView(R.id.bottom_container)
    FrameLayout bottom_container;        //主界面下面的tab
    @BindView(R.id.rl_home)
    FrameLayout rl_home;          //首页布局
    @BindView(R.id.tab_name)
    LinearLayout tab_name;       //tabName
    @BindView(R.id.tv_unreaded_message_count)
    View tv_unreaded_message_count;          //圆点标记

    //底部bar隐藏动画
    private Animation tabExitAnim;
    //底部bar显示动画
    private Animation tabEnterAnim;
    private FragmentController fragmentController;

    /**
     * Set from the last successful version check and empty before one; onResume uses it with
     * upgradeStatus to decide whether to check again.
     */
    String downloadUrl = "";
    /**
     * Server status: -1 and 2 show the upgrade dialog every time, 1 shows it only under the ignore
     * and date rules, and it is 0 until a response arrives.
     */
    int upgradeStatus;
    /**
     * Created on the first showUpgradeDialog call and reused, so later checks do not change its
     * type, message or URL.
     */
    UpgradeInfoDialog upgradeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate but before setContentView, so the layout is inflated with the
        // light theme.
        setTheme(R.style.Theme_Light);
        setContentView(R.layout.activity_home);
        MainApplication.getInstance().addActivity(this);
        CommonUtils.showNoNetworkDialog(this);

        // initView also starts the version check and the permission request, so both begin before
        // any deep link is handled.
        initView();
        AppConfig.initDynamicInfo();

        /*处理第三方链接跳转*/
        Intent intent = getIntent();

        if (intent != null) {
            Uri uri = intent.getData();

            // host stays "" when the Intent has no data URI, so the deep-link branch is skipped;
            // uri is only used inside that branch, where it is non-null.
            String host = "";
            if (uri != null) {
                host = uri.getHost();
            }
            // Routes by the "type" query parameter: artDetail and audio pass id on as a string,
            // while newsBroke and subject need a number, so id=42 opens item 42 and id=abc only
            // logs; any other type opens nothing.
            if (TextUtils.equals(host, "app-link.example")) {
                String urltype = uri.getQueryParameter("type");
                String id = uri.getQueryParameter("id");
                Logger.d("DeepLink", "type = " + urltype + "; id = " + id);
                if (TextUtils.equals(urltype, "artDetail")) {
                    Intent intent_article = new Intent(this, ArticleActivity.class);
                    intent_article.putExtra("article_id", id);
                    startActivity(intent_article);
                } else if (TextUtils.equals(urltype, "newsBroke")){
                    try {
                        // Integer.parseInt(null) also throws NumberFormatException, so a missing
                        // id is caught here as well.
                        CoffeeActivity.start(this, Integer.parseInt(id));
                    } catch (NumberFormatException e) {
                        Logger.e("DeepLink id is not numeric");
                    }
                } else if (TextUtils.equals(urltype, "subject")) {
                    try {
                        TopicDetailActivity.start(this, Integer.parseInt(id));
                    } catch (NumberFormatException e) {
                        Logger.e("DeepLink id is not numeric");
                    }
                } else if (TextUtils.equals(urltype, "audio")) {
                    Intent intent_audio = new Intent(this, AudioActivity.class);
                    intent_audio.putExtra("audio_id", id);
                    startActivity(intent_audio);
                }
            }

            /*是否收到推送消息延时2秒*/
            String pushmsg = intent.getStringExtra("pushMsg");
            if (!TextUtils.isEmpty(pushmsg)) {
                // The push message is parsed two seconds after onCreate, through
                // WeakContextHandler, not at once.
                WeakContextHandler.getInstance(this).postDelayed(() -> {
                    this.handlePushMsg(pushmsg);
                }, 2000L);
            }
        }
    }

    private void initView() {
        tv_hot.setOnClickListener(this);
        tv_alerts.setOnClickListener(this);
        tv_circle.setOnClickListener(this);
        tv_user_center.setOnClickListener(this);

        tabExitAnim = AnimationUtils.loadAnimation(this, R.anim.tab_exit);
        tabEnterAnim = AnimationUtils.loadAnimation(this, R.anim.tab_enter);
        // Must follow loading tabExitAnim, because the listener is attached to that object.
        setupTabExitListener();

        // Shows the hot tab's fragment in R.id.rl_fragment_manager; onDestroy releases the
        // controller.
        fragmentController = FragmentController.getInstance(this, R.id.rl_fragment_manager, true);
        fragmentController.showFragment(TAB_HOT);

        //设置默认
        selectTab(TAB_HOT);

        checkVersion();

        permissionsRequest();
    }

    private void checkVersion() {
        CommonUtils.getCurrentDayTimeStamp();
        // Sends the app's version name with a "V" prefix and the platform, e.g. version name 2.3.1
        // goes out as V2.3.1 with "android".
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.apiService.checkVersion("V" + AppUtils.getAppVersionName()
                , "android"), new NetworkResponse<CheckVersionInfo>() {
            @Override
            public void onDataReady(CheckVersionInfo checkVersionInfo) {
                // A null body ends here, before isSuc, so no failure message is shown in that
                // case.
                if (checkVersionInfo.getBody() == null) {
                    return;
                }
                if (checkVersionInfo.isSuc()) {
                    /*检查更新弹窗*/
                    if (checkVersionInfo.getBody() != null) {
                        String upgradeMessage = checkVersionInfo.getBody().getUpgradeMessage();
                        upgradeStatus = checkVersionInfo.getBody().getStatus();
                        downloadUrl = checkVersionInfo.getBody().getDownloadUrl();
                        // The fields are already updated, so an empty URL also turns off the
                        // onResume recheck.
                        if (TextUtils.isEmpty(downloadUrl)) {
                            return;
                        }
                        if (upgradeStatus == -1 || upgradeStatus == 2) {
                            showUpgradeDialog(upgradeMessage, downloadUrl, upgradeStatus);
                        } else if (upgradeStatus == 1) {
                            /*选择忽略和暂不更新再次创建dialog时都不提示更新*/
                            boolean ignored = TextUtils.equals(AppPrefs.getIgnoreVersionName(HomeActivity.this), AppUtils.getAppVersionName());
                            // For status 1 the dialog appears only when the user has not ignored
                            // this exact version name and moreThanTwoNaturalDay accepts the gap
                            // since the last open date; if the ignored name equals the current
                            // version, the dates do not matter.
                            boolean fitTimeCondition = CommonUtils.moreThanTwoNaturalDay(AppPrefs.getLastOpenAppDate(HomeActivity.this)
                                    , CommonUtils.getCurrentDayTimeStamp());
                            if (!ignored && fitTimeCondition) {
                                showUpgradeDialog(upgradeMessage, downloadUrl, upgradeStatus);
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort(checkVersionInfo.getMessage());
                }
            }

            // Errors are dropped; downloadUrl and upgradeStatus keep their earlier values.
            @Override
            public void onDataError(int requestCode, int state, String errorStr) {
            }
        });
    }

    private void handlePushMsg(String msg) {
        PushManager.getInstance().parseMsg(this, msg);
    }

    /**
     * Success stores the IMEI; a plain denial still stores it if READ_PHONE_STATE was not among
     * the denied ones; a never-ask-again denial only logs.
     */
    private void permissionsRequest() {
        com.velralio.jywh.utils.PermissionUtils.requestPermission(
                new PermissionUtils.PermissionCallback() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onRequestPermissionSuccess() {
                        PhoneUtils2.setSpIMEI(PhoneUtils2.getIMEI());
                    }

                    @Override
                    public void onRequestPermissionFailure(List<String> deniedPermissions) {
                        boolean phoneStateGranted = true;
                        // The loop compares case-insensitively and does not stop early; any match
                        // marks the phone permission as denied.
                        for (String permisson : deniedPermissions) {
                            if (permisson.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                                phoneStateGranted = false;
                            }
                        }
                        /*读取手机状态的权限被拒绝时不获取IMEI*/
                        if (!phoneStateGranted) {
                            return;
                        }
                        // Below API 23 permissions are granted at install time, so the IMEI is
                        // read without a runtime check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                PhoneUtils2.setSpIMEI(PhoneUtils2.getIMEI());
                            }
                        } else {
                            PhoneUtils2.setSpIMEI(PhoneUtils2.getIMEI());
                        }
                    }

                    @Override
                    public void onRequestPermissionFailureWithAskNeverAgain(List<String> deniedPermissions) {
                        Logger.e("onRequestPermissionFailureWithAskNeverAgain");
                    }
                }, new RxPermissions(this), permissions);
    }

    private void setupTabExitListener() {
        tabExitAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar is hidden only when the exit animation ends, so it stays visible while
                // sliding out; showing sets VISIBLE before the enter animation starts.
                bottom_container.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * type  接口返回的更新状态
     */
    private void showUpgradeDialog(String upgradeMessage, String downloadUrl, int type) {
        // No dialog is shown when CommonUtils.isActivityExist reports the activity as gone.
        if (!CommonUtils.isActivityExist(this)) {
            return;
        }
        if (upgradeDialog == null) {
            upgradeDialog = new UpgradeInfoDialog(this, R.style.CommonDialogStyle, type, upgradeMessage, downloadUrl);
        }
        if (upgradeDialog != null && !upgradeDialog.isShowing()) {
            // The upgrade dialog is shown only when UpgradeInfoDialog.loadingDialog is absent or
            // not showing, so it never opens on top of that dialog.
            if (UpgradeInfoDialog.loadingDialog == null) {
                upgradeDialog.show();
            } else if (UpgradeInfoDialog.loadingDialog != null && !UpgradeInfoDialog.loadingDialog.isShowing()) {
                upgradeDialog.show();
            }
        }
    }

    @Override
    public void onClickEvent(View view) {
        // Each case highlights the tab, swaps its fragment and sends the tab's analytics event
        // name.
        switch (view.getId()) {
            case R.id.tv_hot:
                selectTab(TAB_HOT);
                fragmentController.showFragment(TAB_HOT);
                AnalyticsEvents.sendEvent("Home_tab");
                break;
            case R.id.tv_alerts:
                selectTab(TAB_ALERTS);
                fragmentController.showFragment(TAB_ALERTS);
                AnalyticsEvents.sendEvent("QuickNews_Tab");
                break;
            case R.id.tv_circle:
                selectTab(TAB_CIRCLE);
                fragmentController.showFragment(TAB_CIRCLE);
                AnalyticsEvents.sendEvent("Gossip_Tab");
                break;
            case R.id.tv_user_center:
                selectTab(TAB_USER_CENTER);
                fragmentController.showFragment(TAB_USER_CENTER);
                AnalyticsEvents.sendEvent("Mine_Tab");
                break;
        }
    }

    /**
     * Exactly one tab is marked selected and pink while the rest use c_99; an index outside 0 to 3
     * leaves every tab unselected and grey.
     */
    private void selectTab(int index) {
        tv_hot.setSelected(index == TAB_HOT);
        tv_alerts.setSelected(TAB_ALERTS == index);
        tv_circle.setSelected(TAB_CIRCLE == index);
        tv_user_center.setSelected(TAB_USER_CENTER == index);

        tv_hot.setTextColor(getResources().getColor(index == TAB_HOT ? R.color.pink : R.color.c_99));
        tv_alerts.setTextColor(getResources().getColor(TAB_ALERTS == index ? R.color.pink : R.color.c_99));
        tv_circle.setTextColor(getResources().getColor(TAB_CIRCLE == index ? R.color.pink : R.color.c_99));
        tv_user_center.setTextColor(getResources().getColor(TAB_USER_CENTER == index ? R.color.pink : R.color.c_99));
    }

    /**
     * true shows the bar and false hides it; from bottomShown true, isDown false starts the exit
     * animation, and repeated false calls then do nothing.
     */
    @Override
    public void isOnDown(boolean isDown) {
        // While quickControlVisible is false, nothing moves and bottomShown is not updated either.
        if (quickControlVisible) {
            if (bottomShown != isDown){
                if (isDown) {
                    bottom_container.setVisibility(View.VISIBLE);
                    bottom_container.startAnimation(tabEnterAnim);
                } else {
                    bottom_container.startAnimation(tabExitAnim);
                }
            }
            bottomShown = isDown;
        }
    }

    /**
     * 为true时隐藏未读消息圆点
     */
    public void setHidden(Boolean red) {
        // red must not be null: auto-unboxing a null Boolean throws NullPointerException.
        if (red) {
            tv_unreaded_message_count.setVisibility(View.GONE);
        } else {
            tv_unreaded_message_count.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result on to UMShareAPI and to the fragment of the current tab position.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        fragmentController.getFragment(fragmentController.getPosition()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Calls onClick with the tab's view, the same listener a user tap triggers, analytics
     * included; TAB_HOT and unknown values do nothing.
     */
    public void tabSelector(int tab) {
        switch (tab) {
            case TAB_ALERTS:
                onClick(tv_alerts);
                break;
            case TAB_CIRCLE:
                onClick(tv_circle);
                break;
            case TAB_USER_CENTER:
                onClick(tv_user_center);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        /*更新状态为2时，onResume的时候重新请求接口*/
        if (!TextUtils.isEmpty(downloadUrl) && upgradeStatus == 2) {
            checkVersion();
        }
    }

    @Override
    protected void onPause() {
        // The cache is synced before super.onPause.
        StringSetCache.newInstance().syncCache();
        super.onPause();
    }

    @Override
    public void onMusicSwitch(SongInfo songInfo) {
        super.onMusicSwitch(songInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragmentController.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the video player consumed the key; otherwise an exit
        // confirmation replaces the default finish.
        if (JZVideoPlayer.backPress()) {
            return;
        }

        CommonUtils.appExitDialog(this);
    }
}
