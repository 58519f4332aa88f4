/*
 * Shows the "mine" tab: avatar and nickname or a login entry, unread-message badges, an optional
 * activity link, and entries to other screens. Each time the tab becomes visible, refreshAll runs.
 * That happens in onResume while the fragment is shown, or in onHiddenChanged when it is shown
 * while resumed. refreshAll redraws the login state from the saved token, then starts the
 * unread-count and activity-link requests. Their callbacks update the views later and check the
 * view fields for null first. onClick dispatches on view id, usually sending an analytics event
 * first. The avatar and feedback entries go through LoginActivity.loginCheck.
 */
package com.velralio.jywh.mine.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.base.BaseFragment;
import com.velralio.jywh.common.activity.AgreementActivity;
import com.velralio.jywh.common.activity.AgreementAllActivity;
import com.velralio.jywh.common.activity.H5Activity;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.mine.activity.AvatarModifyActivity;
import com.velralio.jywh.mine.activity.CollectionActivity;
import com.velralio.jywh.mine.activity.FeedbackActivity;
import com.velralio.jywh.mine.activity.MessageActivity;
import com.velralio.jywh.mine.activity.SettingActivity;
import com.velralio.jywh.mine.activity.UserAboutActivity;
import com.velralio.jywh.mine.entity.ActivityLinkInfo;
import com.velralio.jywh.mine.entity.AllUnReadCountInfo;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * “我的”页面：头像昵称（未登录时显示登录入口）、未读消息数、活动链接和各功能入口
 */
public class UserCenterFragmentSecond extends BaseFragment {

    /**
     * 未读数回调，只在请求成功时调用
     */
    public interface UnreadCountCallback {
        /**
         * Receives a non-null body only, since getUnreadedCount checks the body before calling.
         */
        void onUnreadCount(AllUnReadCountInfo.BodyBean bean);
    }

    /**
     * View fields read by refreshAll, the badges and the click handler; the asynchronous callbacks
     * null-check them before use.
     */
    ImageView mIvPhoto;
    TextView mTvName;
    TextView mTvBaby;
    TextView tvNewsBrokeMsgCount;
    TextView mTvLogin;
    TextView mTvUnReadedCount;
    TextView activity_link;

    /**
     * Set only by refreshUserInfo from the saved token. Until the first refresh it is false, so
     * early clicks act as logged out and the news-broke badge shows 0.
     */
    private boolean isLoggedIn;
    /**
     * Last activity-link body received, kept so a click on activity_link can pass its url, title
     * and share info to H5Activity.
     */
    private ActivityLinkInfo.BodyBean activityLink;

    /**
     * 获取未读消息数；系统消息只计上次进入消息中心之后发布的
     */
    public static void getUnreadedCount(UnreadCountCallback callback) {
        // The saved time goes with the request, so the server counts only system messages after
        // it; the message-center click writes it.
        String lastTime = AppPrefs.getRequestMessageLastTime(MainApplication.getInstance());
        // onDataError does nothing, so on failure the callback never runs and the badges keep
        // their previous state.
        NetWorkRequest.getInstance().asyncNetWork("getUnreadedCount", 0,
                MainApplication.apiService.message_allUnReadCount(lastTime),
                new NetworkResponse<AllUnReadCountInfo>() {
                    @Override
                    public void onDataReady(AllUnReadCountInfo response) {
                        if (response.getBody() != null && callback != null) {
                            callback.onUnreadCount(response.getBody());
                        }
                    }

                    @Override
                    public void onDataError(int requestCode, int errCode, String errString) {

                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on first creation; later calls reuse mRootView, and the returned view
        // comes from BaseFragment.onCreateView.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_user_center_second, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // tv_login and activity_link are not bound to onClick by the binding
        mTvLogin.setOnClickListener(this::onClick);
        activity_link.setOnClickListener(this::onClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从登录、设置、头像等页面返回时刷新
        if (!isHidden()) {
            refreshAll();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onResume is skipped while hidden, so a hidden tab that becomes shown refreshes here;
        // isResumed keeps a non-resumed fragment from refreshing.
        if (!hidden && isResumed()) {
            refreshAll();
        }
    }

    private void refreshAll() {
        // Returns until the views are bound, so an early lifecycle call does nothing.
        if (mIvPhoto == null) return;
        // Runs first so isLoggedIn is current before the unread callback reads it.
        refreshUserInfo();
        refreshUnreadCount();
        loadActivityLink();
    }

    /**
     * 按本地保存的token切换登录/未登录显示
     */
    private void refreshUserInfo() {
        // Any non-empty token counts as logged in; nothing checks it with the server here.
        isLoggedIn = !TextUtils.isEmpty(CommonPreference.getUserToken(mActivity));
        if (isLoggedIn) {
            mTvLogin.setVisibility(View.GONE);
            mTvName.setVisibility(View.VISIBLE);
            mTvName.setText(AppPrefs.getUserNickName(mActivity));
            String uid = AppPrefs.getBabyId(mActivity);
            // The ID line is hidden when no id is saved.
            mTvBaby.setVisibility(TextUtils.isEmpty(uid) ? View.GONE : View.VISIBLE);
            mTvBaby.setText("ID：" + uid);
            // 本地裁剪过的头像优先
            if (getHeadLoadMode() == 0) {
                loadHead(Uri.fromFile(new File(AppPrefs.getCLipHeadImgurl(mActivity))));
            } else {
                loadHead(AppPrefs.getHeadImgurl(mActivity));
            }
        } else {
            mTvLogin.setVisibility(View.VISIBLE);
            mTvName.setVisibility(View.GONE);
            mTvBaby.setVisibility(View.GONE);
            // Hidden when logged out; showUnreadCount also passes 0 for this badge then.
            tvNewsBrokeMsgCount.setVisibility(View.GONE);
            loadHead(BitmapUtils.getRandomHead());
        }
    }

    /**
     * 0：本地裁剪的头像文件，1：头像url
     */
    private int getHeadLoadMode() {
        // The mode depends only on whether the saved clip path is empty, not on whether the file
        // exists. The same value is passed as "head_load_mode" to the avatar and settings screens.
        return TextUtils.isEmpty(AppPrefs.getCLipHeadImgurl(mActivity)) ? 1 : 0;
    }

    private void loadHead(Object url) {
        if (url == null) return;
        // Nothing loads once the hosting activity no longer exists. Placeholder and error image
        // are both a random default head, and circleCrop makes the avatar round.
        if (!CommonUtils.isActivityExist(mActivity)) return;
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(BitmapUtils.getRandomHead())
                        .error(BitmapUtils.getRandomHead())
                        .circleCrop())
                .into(mIvPhoto);
    }

    private void refreshUnreadCount() {
        getUnreadedCount(bean -> showUnreadCount(bean));
    }

    private void showUnreadCount(AllUnReadCountInfo.BodyBean bean) {
        // 视图可能已解绑
        if (mTvUnReadedCount == null) return;
        // User and system counts share one badge; for example, 60 + 50 = 110 shows "99+".
        int total = bean.getUserUnReadCount() + bean.getSystemUnReadCount();
        showCount(mTvUnReadedCount, total);
        showCount(tvNewsBrokeMsgCount, isLoggedIn ? bean.getNewsBrokeMsgCount() : 0);
    }

    private void showCount(TextView view, int count) {
        // Zero or negative hides the badge, and anything above 99 is capped: 99 shows "99", 100
        // shows "99+".
        if (count > 0) {
            view.setText(count > 99 ? "99+" : String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 活动链接：status为1且有链接时显示
     */
    private void loadActivityLink() {
        // Uses the fragment's name as tag and request code 1.
        NetWorkRequest.getInstance().asyncNetWork(fragmentName, 1,
                MainApplication.apiService.activity_link(), new NetworkResponse<ActivityLinkInfo>() {
                    @Override
                    public void onDataReady(ActivityLinkInfo response) {
                        // The response may arrive after the views are unbound, and activityLink is
                        // then left unchanged.
                        if (activity_link == null) return;
                        activityLink = response.getBody();
                        // Shown only for status 1 with a non-empty link, using shareTitle as text;
                        // any other body, or an error, hides it.
                        if (activityLink != null && activityLink.getStatus() == 1
                                && !TextUtils.isEmpty(activityLink.getLinkRUL())) {
                            activity_link.setText(activityLink.getShareTitle());
                            activity_link.setVisibility(View.VISIBLE);
                        } else {
                            activity_link.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onDataError(int requestCode, int errCode, String errString) {
                        if (activity_link != null) {
                            activity_link.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * The flag picks which list CollectionActivity opens: disclose, history or collection.
     */
    private void openCollection(String flag) {
        Intent intent = new Intent(mActivity, CollectionActivity.class);
        intent.putExtra(CollectionActivity.EXTRA_FRAGMENT_FLAG, flag);
        startActivity(intent);
    }

    /**
     * Public so it can serve as a click listener; onViewCreated attaches it to tv_login and
     * activity_link.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                AnalyticsEvents.sendEvent(AnalyticsEvents.MINE_AVATAR);
                // A logged-in user goes to the avatar editor with the current head mode; otherwise
                // loginCheck gets refreshUserInfo as its callback.
                if (isLoggedIn) {
                    Intent intent = new Intent(mActivity, AvatarModifyActivity.class);
                    intent.putExtra("head_load_mode", getHeadLoadMode());
                    startActivity(intent);
                } else {
                    LoginActivity.loginCheck(mActivity, this::refreshUserInfo);
                }
                break;
            case R.id.tv_login:
                AnalyticsEvents.sendEvent(AnalyticsEvents.MINE_LOGIN_BUTTON);
                LoginActivity.loginCheck(mActivity, this::refreshUserInfo);
                break;
            case R.id.rl_message_info:
                AnalyticsEvents.sendEvent(AnalyticsEvents.MINE_NEWS);
                // 记下进入消息中心的时间，之后的系统消息才计为未读
                AppPrefs.saveRequestMessageLastTime(mActivity, String.valueOf(System.currentTimeMillis()));
                MessageActivity.start(mActivity);
                break;
            case R.id.tv_setting: {
                AnalyticsEvents.sendEvent(AnalyticsEvents.SETTINGS);
                Intent intent = new Intent(mActivity, SettingActivity.class);
                intent.putExtra("head_load_mode", getHeadLoadMode());
                startActivity(intent);
            }
            break;
            case R.id.tv_feedback:
                AnalyticsEvents.sendEvent(AnalyticsEvents.FEEDBACK);
                // FeedbackActivity is started from the callback passed to loginCheck.
                LoginActivity.loginCheck(mActivity, () -> startActivity(new Intent(mActivity, FeedbackActivity.class)));
                break;
            case R.id.tv_setting_agreement:
                AnalyticsEvents.sendEvent(AnalyticsEvents.AGREEMENTS);
                startActivity(new Intent(mActivity, AgreementAllActivity.class));
                break;
            // Sends no analytics event; it opens AgreementActivity with protocolType "3".
            case R.id.tv_privacy_agreement: {
                Intent intent = new Intent(mActivity, AgreementActivity.class);
                intent.putExtra("protocolType", "3");
                startActivity(intent);
            }
            break;
            case R.id.tv_disclose:
                AnalyticsEvents.sendEvent(AnalyticsEvents.MINE_GOSSIP_TOPIC);
                openCollection(CollectionActivity.DISCLOSE_FRAGMENT);
                break;
            case R.id.tv_history:
                AnalyticsEvents.sendEvent(AnalyticsEvents.MINE_BROWSING_HISTORY);
                openCollection(CollectionActivity.HISTORY_FRAGMENT);
                break;
            case R.id.tv_collect:
                AnalyticsEvents.sendEvent(AnalyticsEvents.MINE_COLLECTION);
                openCollection(CollectionActivity.COLLECTION_FRAGMENT);
                break;
            case R.id.tv_about:
                AnalyticsEvents.sendEvent(AnalyticsEvents.ABOUT);
                startActivity(new Intent(mActivity, UserAboutActivity.class));
                break;
            case R.id.activity_link:
                // Nothing happens until an activity-link body has arrived.
                if (activityLink != null) {
                    AnalyticsEvents.sendEvent(AnalyticsEvents.MINE_ACTIVITIES);
                    Intent intent = new Intent(mActivity, H5Activity.class);
                    intent.putExtra("messageUrl", activityLink.getLinkRUL());
                    intent.putExtra("h5_titlebar_name", activityLink.getShareTitle());
                    intent.putExtra("shareInfo", activityLink.getShareInfoBean());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
