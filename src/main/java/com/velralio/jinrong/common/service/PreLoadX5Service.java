/*
 * Started service that asks QbSdk to set up the X5 web environment when it is created. It stops
 * itself once view initialization reports that the X5 core, rather than the system core, is in
 * use.
 */
package com.velralio.jinrong.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.QbSdk;

import com.orhanobut.logger.Logger;

public class PreLoadX5Service extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service runs only through startService.
        return null;
    }


    QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean isX5) {
            // If the system core is used instead, the service keeps running after this callback.
            if (isX5) {//x5内核加载成功，否则是系统内核
                stopSelf();
                Logger.e("PreLoadX5Service", "stopSelf");
            }
        }

        @Override
        public void onCoreInitFinished() {

        }
    };

    private void initX5() {
        QbSdk.initX5Environment(getApplicationContext(), cb);  //预加载x5内核
    }

    private void preinitX5WebCore() {

        // Only logs when the core is not yet initialized; it starts nothing itself.
        if (!QbSdk.isTbsCoreInited()) {
            // 内核尚未初始化时只记录日志
            Logger.e("PreLoadX5Service", "isTbsCoreInited");
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initX5 runs first, so the check below sees state right after initialization was
        // requested.
        initX5();
        preinitX5WebCore();
    }
}
