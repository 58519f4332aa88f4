/*
 * Drives the settings screen, opened from the home screen's me tab, to check the push-message
 * switch. The switch starts selected. Tapping its row raises a confirm dialog, and confirming
 * clears both the switch and the stored accept-push preference. A settings screen opened
 * afterwards shows the switch off. The home controller is torn down in finally, so a failed
 * assertion still ends the activity.
 */
package com.velralio.jywh.mine;

import android.view.View;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.mine.activity.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The push switch in the settings, asked before turning off and kept for the next visit. */
@RunWith(RobolectricTestRunner.class)
public class PushSwitchTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.port(); // base URL on the test port before the app starts
    }

    /**
     * Taps the me tab's settings entry and returns the SettingActivity that tap started; the test
     * calls it twice to get two separate screens.
     */
    private static SettingActivity openSettings(HomeActivity home) throws Exception {
        MeFlow.tap(MeFlow.meTab(home).findViewById(R.id.tv_setting));
        return MeFlow.open(home, SettingActivity.class);
    }

    @Test
    public void pushSwitchAsksBeforeOffAndIsKept() throws Exception {
        ActivityController<HomeActivity> home = MeFlow.home();
        try {
            SettingActivity screen = openSettings(home.get());
            View push = screen.findViewById(R.id.iv_receive_msg);
            assertTrue(push.isSelected());
            MeFlow.tap(screen.findViewById(R.id.rl_receive_msg));
            // Confirms through the right button of the dialog raised by the row tap; only after
            // this are the view and the preference checked.
            MeFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
            assertFalse(push.isSelected());
            assertFalse(CommonPreference.getAcceptPushMsgStatus(MainApplication.getInstance()));
            screen.finish();
            // A second settings screen, opened after the first finished, must read the off state
            // back from the stored preference rather than from the old view.
            assertFalse(openSettings(home.get()).findViewById(R.id.iv_receive_msg).isSelected());
        } finally {
            home.pause().stop().destroy();
        }
    }
}
