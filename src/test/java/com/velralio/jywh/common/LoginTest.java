/*
 * Exercises sign-in and phone binding under Robolectric against one StubServer started for the
 * class. The first test goes through LoginActivity.loginCheck while logged out, then the consent
 * dialog, the agreement links, the social buttons, and a wrong and then the right SMS code. It
 * checks that the held action runs exactly once, only after a successful login. The second test
 * creates an account the way third-party sign-in does, then follows BindPhoneActivity.mobileCheck
 * through phone entry and code confirmation until the ResultCallback reports success. Issued codes
 * are read back from the server, and a wrong code is whichever of 000000 and 111111 differs from
 * the issued one.
 */
package com.velralio.jywh.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jinrong.common.utils.PhoneUtils2;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.callback.ResultCallback;
import com.velralio.jywh.common.activity.AgreementActivity;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.common.activity.bind.BindPhoneActivity;
import com.velralio.jywh.common.activity.bind.BindPhoneConfirmActivity;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone login through loginCheck, the consent gate, social sign-in on the stand-in, phone binding. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestEnv.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void phoneLoginThroughLoginCheckThenRunsTheAction() throws Exception {
        MainApplication app = MainApplication.getInstance();
        // A blank token makes loginCheck treat the user as logged out.
        CommonPreference.saveToken(app, "");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> ran = new ArrayList<>();
        // Logged out, loginCheck only starts the login screen and holds the action, so ran stays
        // empty until login succeeds.
        LoginActivity.loginCheck(host, () -> ran.add("first"));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ran.isEmpty());
        LoginActivity login = (LoginActivity) AccountUi.open(next);

        // consent asked on open: refusing it blocks login and the social buttons
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertEquals("不同意", ((TextView) consent.findViewById(R.id.tv_left)).getText().toString());
        // Refusing consent leaves the agreement box unticked, so the login tap below only toasts
        // and sends nothing.
        AccountUi.click(consent.findViewById(R.id.tv_left));
        EditText phone = login.findViewById(R.id.tv_phone_num);
        EditText code = login.findViewById(R.id.tv_auth_code);
        phone.setText("13800000000");
        code.setText("123456");
        AccountUi.click(login.findViewById(R.id.btn_login));
        assertEquals("请先阅读并同意协议", AccountUi.toast());
        // Ticking the agreement marks the view selected, which login requires from here on.
        AccountUi.click(login.findViewById(R.id.tv_agreement));
        assertTrue(login.findViewById(R.id.tv_agreement).isSelected());

        // agreement links
        AccountUi.click(login.findViewById(R.id.tv_agreement_user));
        Intent agreement = shadowOf(login).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // protocolType "0" opens the user agreement and "3" the privacy policy. StartTest checks
        // that the same codes lead to the matching pages.
        assertEquals("0", agreement.getStringExtra("protocolType"));
        AccountUi.click(login.findViewById(R.id.tv_agreement_privacy));
        assertEquals("3", shadowOf(login).getNextStartedActivity().getStringExtra("protocolType"));

        // WeChat and Weibo can't sign in on the stand-in: nothing signs in, nothing crashes
        AccountUi.click(login.findViewById(R.id.iv_weixin));
        AccountUi.click(login.findViewById(R.id.iv_weibo));
        // Neither social tap stored a token or closed the screen.
        assertEquals("", CommonPreference.getUserToken(app));
        assertFalse(login.isFinishing());

        // code requested for the typed phone; a wrong code is refused by the server
        AccountUi.click(login.findViewById(R.id.btn_auth_code));
        // The code button has the server issue a code for the phone typed above. The test reads
        // that code back from the server instead of from the screen.
        TestEnv.waitFor(() -> server.lastCode("13800000000") != null);
        String issued = server.lastCode("13800000000");
        // Picks a code sure to be wrong: if 000000 was issued, 111111 is typed; otherwise 000000
        // is.
        code.setText(issued.equals("000000") ? "111111" : "000000");
        AccountUi.click(login.findViewById(R.id.btn_login));
        TestEnv.waitFor(() -> "验证码错误".equals(AccountUi.toast()));
        assertEquals("", CommonPreference.getUserToken(app));
        // A refused code must not run the held action.
        assertTrue(ran.isEmpty());

        code.setText(issued);
        AccountUi.click(login.findViewById(R.id.btn_login));
        // Success finishes the screen, stores a token and the seeded user id "1", and runs the
        // held action exactly once.
        TestEnv.waitFor(login::isFinishing);
        assertFalse(CommonPreference.getUserToken(app).isEmpty());
        assertEquals("1", AppPrefs.getUserId(app));
        assertEquals("[first]", ran.toString());

        // the saved token goes with later calls; logged in, loginCheck runs the action at once
        assertEquals("财经小编", MainApplication.apiService.user_userinfo().execute().body().getBody().getNickName());
        LoginActivity.loginCheck(host, () -> ran.add("second"));
        // Logged in, loginCheck starts no screen and runs the action directly, so ran grows to two
        // entries.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("[first, second]", ran.toString());
    }

    @Test
    public void socialAccountBindsAPhoneThroughMobileCheck() throws Exception {
        MainApplication app = MainApplication.getInstance();
        // an account made by third-party sign-in, as LoginActivity.createUser makes it
        String token = MainApplication.apiService.user_create(CommonUtils.encrypt("uid-9"), CommonUtils.encrypt("open-9"),
                CommonUtils.encrypt("at"), "v", "微博用户", "", "", "", "", "WEIBO", "1", "0", PhoneUtils2.getSpIMEI())
                .execute().body().getBody();
        // The body of user_create is the new account's token. The ids and access token were passed
        // through CommonUtils.encrypt before sending.
        CommonPreference.saveToken(app, token);
        // With no phone saved, mobileCheck is expected to send the user to the binding screen.
        AppPrefs.savePhoneNum(app, "");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> result = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess() {
                result.add("bound");
            }

            @Override
            public void onFail() {
                result.add("failed");
            }
        };
        BindPhoneActivity.mobileCheck(host, "test", callback);
        // mobileCheck waits on a server reply before starting the binding screen. peek waits
        // without taking the intent, which the next line then takes.
        TestEnv.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        BindPhoneActivity bind = (BindPhoneActivity) AccountUi.open(shadowOf(host).getNextStartedActivity());
        // Ten digits keep the button disabled; with eleven it becomes enabled.
        bind.tv_phone_num.setText("1370000000");
        assertFalse(bind.btn_login.isEnabled());
        bind.tv_phone_num.setText("13700000000");
        AccountUi.click(bind.btn_login);
        // The tap issues a code for the number and opens the confirm screen, passing the number as
        // the "mobile" extra.
        TestEnv.waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        Intent confirmIntent = shadowOf(bind).getNextStartedActivity();
        assertEquals(BindPhoneConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());
        assertEquals("13700000000", confirmIntent.getStringExtra("mobile"));
        Activity confirm = AccountUi.open(confirmIntent);
        String issued = server.lastCode("13700000000");

        TextView err = confirm.findViewById(R.id.tv_err);
        ((EditText) confirm.findViewById(R.id.et_auth_code)).setText(issued.equals("000000") ? "111111" : "000000");
        AccountUi.click(confirm.findViewById(R.id.btn_confirm));
        // On the confirm screen a wrong code shows an inline error rather than a toast, and the
        // callback is not called.
        TestEnv.waitFor(() -> err.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", err.getText().toString());
        assertTrue(result.isEmpty());

        ((EditText) confirm.findViewById(R.id.et_auth_code)).setText(issued);
        AccountUi.click(confirm.findViewById(R.id.btn_confirm));
        // The right code finishes the confirm screen and the bind screen beneath it, and calls
        // onSuccess once.
        TestEnv.waitFor(confirm::isFinishing);
        assertEquals("[bound]", result.toString());
        assertTrue(bind.isFinishing());
        // The server now reports the account as bound.
        assertEquals(Boolean.TRUE, MainApplication.apiService.mobileCheck(false).execute().body().getBody());
        // bound now: the next check passes at once
        BindPhoneActivity.mobileCheck(host, "test", callback);
        assertEquals("[bound, bound]", result.toString());
    }
}
