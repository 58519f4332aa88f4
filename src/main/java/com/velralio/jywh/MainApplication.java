/*
 * Sets up process-wide services once when the app starts and keeps a registry of open activities
 * that other screens use to find or close each other. onCreate stores the singleton first, then
 * builds the shared Retrofit service from the saved domain, prepares audio playback, and registers
 * push. The shared service is also what the push-token upload in initUmeng uses. Activities
 * register themselves through addActivity, getActivity looks one up by exact class, and AppExit
 * finishes every registered one before killing the process.
 */
package com.velralio.jywh;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.lzx.starrysky.manager.MediaSessionConnection;
import com.lzx.starrysky.manager.MusicManager;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jinrong.common.service.PreLoadX5Service;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.config.JinbaApiService;
import com.velralio.jywh.playbar.artwork.ArtworkLoader;
import com.velralio.jywh.utils.AppPrefs;

import java.util.Stack;

/**
 * 应用入口：初始化网络服务、第三方库，并维护打开的Activity栈
 */
public class MainApplication extends Application {
    private static final String TAG = "MainApplication";
    /**
     * Set in onCreate; until then both static getters return null.
     */
    private static MainApplication instance;
    /**
     * Public and static so screens call MainApplication.apiService directly. In this class it is
     * assigned only in onCreate, from the domain read at that moment.
     */
    public static JinbaApiService apiService;
    /**
     * Created by the first addActivity call, so getActivityStack returns null until some activity
     * has registered. AppExit is the only method here that empties it.
     */
    private Stack<Activity> activityStack;

    public static MainApplication getInstance() {
        return instance;
    }

    public static MainApplication getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls below, so code running during the rest of onCreate can
        // already reach the instance.
        instance = this;
        Utils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        // 服务器地址是一个设置（默认取 AppConfig.API_BASE_URL），指向本机
        apiService = NetWorkRequest.getInstance().init(this, AppPrefs.getDomian(this), JinbaApiService.class);
        // 音频播放
        MediaSessionConnection.initConnection(this);
        MusicManager.initMusicManager(this);
        MusicManager.setImageLoader(new ArtworkLoader());
        // 预加载X5内核
        startService(new Intent(this, PreLoadX5Service.class));
        initUmeng();
    }

    /**
     * 友盟统计与推送：appkey 和 message secret 取自清单的 meta-data；注册成功后把设备token报给服务器，
     * 点击自定义通知打开首页，由首页按 pushMsg 打开推送的内容
     */
    private void initUmeng() {
        Bundle meta;
        try {
            // Reads this package's manifest meta-data. If the lookup fails, push setup is skipped
            // and the app runs without it.
            meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e, "initUmeng");
            return;
        }
        UMConfigure.init(this, meta.getString("UMENG_APPKEY"), null, UMConfigure.DEVICE_TYPE_PHONE,
                meta.getString("UMENG_MESSAGE_SECRET"));
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.register(new IUmengRegisterCallback() {
            // Runs with the device token once registration succeeds. The token is uploaded under
            // request code 0; a success reply is ignored and a failure is only logged, so a lost
            // upload is not retried here.
            @Override
            public void onSuccess(String deviceToken) {
                // deviceType 同登录时的 "0"
                NetWorkRequest.getInstance().asyncNetWork(TAG, 0, apiService.updateUmengToken("0", deviceToken),
                        new NetworkResponse<BaseResponseEntity>() {
                            @Override
                            public void onDataReady(BaseResponseEntity response) {
                            }

                            @Override
                            public void onDataError(int requestCode, int errCode, String errString) {
                                Logger.e("updateUmengToken failed: " + errCode + " " + errString);
                            }
                        });
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.e("push register failed: " + code + " " + message);
            }
        });
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // NEW_TASK lets the start work from a non-activity context. msg.custom travels to
                // HomeActivity as the pushMsg extra.
                context.startActivity(new Intent(context, HomeActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("pushMsg", msg.custom));
            }
        });
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public void addActivity(Activity activity) {
        // Lazy creation, so the first registering activity also creates the stack.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * 栈中该类的Activity，没有时返回null
     */
    public Activity getActivity(Class<?> cls) {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                // Compares the exact runtime class, so a subclass of cls is not matched. With
                // several instances of the class, the earliest added one is returned, because a
                // Stack iterates from its bottom.
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 退出应用：关闭所有Activity并结束进程
     */
    public void AppExit() {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                // Skips null entries, which addActivity does not reject, and activities already
                // finishing, so finish is not called on them again.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            activityStack.clear();
        }
        // Ends the process immediately, so nothing after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
