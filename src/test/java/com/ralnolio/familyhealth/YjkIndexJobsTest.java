package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ralnolio.familyhealth.utils.PreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The older version's log-in side from its start (PswLoginActivity): register, reset password, and what a new user meets first. */
@RunWith(RobolectricTestRunner.class)
public class YjkIndexJobsTest {

    @Before
    public void freshInstall() {
        PreUtils.getInstance().clearAll();
    }

    @Test
    public void aNewMobileRegistersAndLogsInByItsPassword() {
        String phone = "13955551234";
        Activity login = passwordLogIn();

        Activity register = AppStart.tap(login, R.id.btnRegister);
        type(register, R.id.edPhone, "13955550001"); // the server's account: refused whatever the code
        type(register, R.id.edAuthCode, "000000");
        type(register, R.id.edPsw, "new123456");
        AppStart.tap(register, R.id.btnRegister);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        type(register, R.id.edPhone, phone);
        AppStart.tap(register, R.id.btnVerifyingCode);
        type(register, R.id.edAuthCode, "000000".equals(BackendServer.smsCode(phone)) ? "111111" : "000000");
        AppStart.tap(register, R.id.btnRegister);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edAuthCode, BackendServer.smsCode(phone));
        assertTrue(AppStart.tap(register, R.id.btnRegister) == login);

        Activity first = logIn(login, phone, "new123456");
        // a new user is asked to evaluate first: the server's labels
        assertTrue(first instanceof com.ralnolio.yjkapp.ui.scantling.activity.HealthEvaluatActivity);
        assertTrue(FamilyTest.shows(first, "前列腺健康测评"));
    }

    @Test
    public void aResetPasswordLogsInAndTheOldOneIsRefused() {
        String phone = "13955550002";
        Activity login = passwordLogIn();
        type(login, R.id.edPhone, phone);

        Activity reset = AppStart.tap(login, R.id.btnForgetPsw);
        AppStart.tap(reset, R.id.btnVerifyingCode);
        type(reset, R.id.edAuthCode, BackendServer.smsCode(phone));
        type(reset, R.id.edPsw, "reset123456");
        type(reset, R.id.edPswAgain, "reset123456");
        assertTrue(AppStart.tap(reset, R.id.btnReset) == login);

        assertTrue(logIn(login, phone, "yjk654321") == login);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logIn(login, phone, "reset123456") instanceof com.ralnolio.yjkapp.ui.MainActivity);
    }

    /** yjk's start with no one logged in, on to its log-in by password. */
    private static Activity passwordLogIn() {
        Activity login = AppStart.run(AppStart.launch("com.ralnolio.yjkapp.ui.MainActivity"));
        return AppStart.tap(login, R.id.btnPswLogin);
    }

    /** Logs in on the password screen; the screen on top after the first-run guide. */
    private static Activity logIn(Activity password, String phone, String pwd) {
        type(password, R.id.edPhone, phone);
        type(password, R.id.etLoginPsw, pwd);
        Activity top = AppStart.tap(password, R.id.btnLogin);
        for (int i = 0; i < 5 && top instanceof com.ralnolio.familyhealth.ui.guide.NoviceGuidePageActivity; i++) {
            top = AppStart.tap(top, R.id.ivGuide);
        }
        return top;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
