/*
 * Runs a WeChat or Weibo login through the Umeng social SDK and turns the returned user-info map
 * into an UmLoginInfo for the caller. The caller first calls init with its callback and a dialog
 * tag, then doOauthVerify. That call checks the platform app is installed, shows a loading dialog
 * and requests platform info. The SDK listener dismisses the dialog and reports completion, error
 * or cancellation through the callback. The singleton keeps that callback, the info object and the
 * tag between calls, and release clears them along with the instance itself.
 */
package com.velralio.jywh.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.velralio.jywh.R;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 友盟三方登陆管理器
 */
public class SocialLoginManager {
    private static SocialLoginManager instance;
    private UMShareAPI shareApi = null;
    private UmLoginInfo loginInfo;
    private LoginCallback callback;
    private SHARE_MEDIA platform;
    String dialogTag;

    public static SocialLoginManager getInstance() {

        if (instance == null) {
            instance = new SocialLoginManager();
        }

        return instance;
    }

    /**
     * Requires init first, because the listener writes into loginInfo and calls callback, and both
     * are null before init and after release. When the platform's app is not installed, no dialog
     * is shown and no callback fires.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platForm) {
        if (shareApi == null) {
            shareApi = UMShareAPI.get(activity);
        }


        boolean install;

        install = shareApi.isInstall(activity, platForm);


        if (install) {
            UMShareConfig config = new UMShareConfig();
            // Asks the SDK to authorize before it fetches user info, so the returned map can carry
            // the token fields read below.
            config.isNeedAuthOnGetUserInfo(true);
            shareApi.setShareConfig(config);
            LoadingDialog.showDialog(activity, dialogTag, 8, activity.getString(R.string.dialog_loading_msg));
            getPlatformInfo(activity, platForm);
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platForm) {
        shareApi.getPlatformInfo(activity, platForm, new UMAuthListener() {
            @Override public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                LoadingDialog.dismissDialog(dialogTag,8);

                // A null map only dismisses the dialog, and no callback is invoked.
                if (data != null) {

                    // Every branch breaks, so the loop body runs once and acts as a switch on
                    // platform. Any platform other than WeChat or Weibo reports nothing.
                    while (true) {
                        if (platform == SHARE_MEDIA.WEIXIN) {
                            loginInfo.accessToken = data.get("access_token");
                            loginInfo.unionId = data.get("unionid");
                            loginInfo.openId = data.get("openid");
                            loginInfo.nickname = data.get("screen_name");
                            loginInfo.headImgUrl = data.get("profile_image_url");
                            loginInfo.city = data.get("city");
                            loginInfo.country = data.get("country");
                            loginInfo.province = data.get("province");
                            loginInfo.platform = "WEIXIN";
                            loginInfo.sex = data.get("gender");
                            callback.onLoginComplete(loginInfo);
                            break;
                        } else if (platform == SHARE_MEDIA.SINA) {
                            // Weibo uses different keys: the token is read from accessToken, uid
                            // is stored as unionId and id as openId. City, province and country
                            // are not set for Weibo.
                            loginInfo.accessToken = data.get("accessToken");
                            loginInfo.unionId = data.get("uid");
                            loginInfo.openId = data.get("id");
                            loginInfo.nickname = data.get("screen_name");
                            loginInfo.headImgUrl = data.get("profile_image_url");


                            // Gender text 男 becomes "1" and 女 becomes "0". Any other value leaves
                            // sex as it was, which is null on the object created by init.
                            if (TextUtils.equals(data.get("gender"), "男")) {
                                loginInfo.sex = "1";
                            } else if (TextUtils.equals(data.get("gender"), "女")) {
                                loginInfo.sex = "0";
                            }

                            loginInfo.platform = "WEIBO";

                            callback.onLoginComplete(loginInfo);
                            break;
                        }else {
                            break;
                        }
                    }

                }

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                LoadingDialog.dismissDialog(dialogTag,8);
                callback.onLoginError();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

                LoadingDialog.dismissDialog(dialogTag,8);

                callback.onLoginCancel();
            }
        });
    }

    public void init(Activity activity,LoginCallback callback,String dialogTag) {
        this.dialogTag=dialogTag;
        this.callback = callback;
        loginInfo = new UmLoginInfo();
        if (shareApi == null) {
            shareApi = UMShareAPI.get(activity);
        }
    }
    /**
     * Clears the instance too, so the next getInstance builds a new manager with no shareApi, and
     * init must be called again before logging in.
     */
    public void release() {
        loginInfo = null;
        callback = null;
        instance=null;
    }

}
