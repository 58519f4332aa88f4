package com.velralio.jywh;

/** The app as each test starts it (robolectric.properties): MainApplication, once what an earlier test left in statics is reset. */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        try {
            TestEnv.resetStatics();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Umeng's push SDK binds services of its own that this build's manifest doesn't declare (there is no manifest
        // merger here), so they can't be bound; Robolectric would otherwise connect them with no component name
        for (String service : new String[]{"com.taobao.accs.ChannelService", "com.umeng.message.UmengIntentService"}) {
            org.robolectric.Shadows.shadowOf(this).declareComponentUnbindable(new android.content.ComponentName(this, service));
        }
        super.onCreate();
    }
}
