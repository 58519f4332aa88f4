package com.velralio.jywh;

import android.content.Intent;
import android.content.ServiceConnection;

/** The app as each test starts it (robolectric.properties): MainApplication, once what an earlier test left in statics is reset. */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        try {
            TestEnv.resetStatics();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }

    /**
     * As on a device, a service that the manifest doesn't declare can't be bound: Umeng's push SDK binds services of its
     * own, which this build's manifest doesn't declare (there is no manifest merger here); Robolectric would connect
     * them with no component name.
     */
    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return getPackageManager().resolveService(service, 0) != null && super.bindService(service, conn, flags);
    }
}
