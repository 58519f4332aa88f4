package com.velralio.jywh;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.lzx.starrysky.manager.MediaSessionConnection;
import com.lzx.starrysky.manager.MusicManager;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.service.PreLoadX5Service;
import com.velralio.jywh.config.JinbaApiService;
import com.velralio.jywh.playbar.artwork.ArtworkLoader;
import com.velralio.jywh.utils.AppPrefs;

import java.util.Stack;

/**
 * 应用入口：初始化网络服务、第三方库，并维护打开的Activity栈
 */
public class MainApplication extends Application {
    private static MainApplication instance;
    public static JinbaApiService apiService;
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
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public void addActivity(Activity activity) {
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
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            activityStack.clear();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
