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
        super.onCreate();
    }
}
