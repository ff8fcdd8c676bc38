package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.utils.PreUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Log in, the profile, the mine tab, the account and log out, through the app's screens and the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Each test starts logged out with empty preferences.
     */
    @Before
    public void freshInstall() {
        PreUtils.getInstance().clearAll();
    }

    @Test
    public void logInOpensTheMessagesTab() {
        // Each test uses its own number, so the accounts the server keeps do not overlap between
        // tests.
        Activity main = AppStart.logIn(main(), "13800001111");

        assertTrue(PreUtils.getInstance().getString("userId").matches("100\\d\\d")); // the id the server gave, kept as a String
        // When logged in, the messages tab stays on the main screen. When logged out, the same tap
        // opens the log-in screen.
        assertTrue(AppStart.tap(main, R.id.tv_message) == main);
        assertTrue(shows(main, "系统通知")); // the messages tab, with the groups the server holds
    }

    @Test
    public void aWrongCodeOrAnEmptyPhoneIsRefused() {
        Activity login = AppStart.tap(main(), R.id.tv_message);
        // An empty phone number is refused before any code is requested.
        AppStart.tap(login, R.id.btnLogin);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.etPhone)).setText("13800001202");
        AppStart.tap(login, R.id.btnGetVerCode);
        ((EditText) login.findViewById(R.id.etVerCode)).setText("0000000");
        // The agreement is ticked, so the refusal below comes from the code alone.
        login.<android.widget.CompoundButton>findViewById(R.id.cbAgreement).setChecked(true);
        // A refused code leaves the log-in screen in front and stores no token.
        assertTrue(AppStart.tap(login, R.id.btnLogin) == login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreUtils.getInstance().getString("token"));
    }

    @Test
    public void profileChangesAreKeptAndTheNicknameShowsOnTheMineTab() {
        Activity main = AppStart.logIn(main(), "13800001201");
        AppStart.tap(main, R.id.tv_mine);
        // A new account's nickname is "用户" plus the number's last four digits: 13800001201 gives
        // 用户1201.
        assertTrue(shows(main, "用户1201"));

        Activity profile = AppStart.tap(main, R.id.rlInfo);
        Activity edit = AppStart.tap(profile, R.id.rlNickName);
        ((EditText) edit.findViewById(R.id.et_content)).setText("小明");
        AppStart.tap(edit, R.id.tvRightContent);
        Activity brief = AppStart.tap(profile, R.id.rlBrief);
        ((EditText) brief.findViewById(R.id.edBrief)).setText("爱跑步");
        AppStart.tap(brief, R.id.btnSubmitBrief);
        Activity tags = AppStart.tap(profile, R.id.rlTag);
        AppStart.tap(tags, R.id.btnAddTag);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEdTag)).setText("跑步");
        AppStart.touch(dialog.findViewById(R.id.btnYesTag));
        AppStart.run(tags);
        // Two back taps leave the tags and profile screens for the main screen.
        AppStart.tap(AppStart.tap(tags, R.id.tvLeftContent), R.id.tvLeftContent);
        assertTrue(shows(main, "小明"));

        // Reopening the screens reads the values back, so they must have been saved, not only
        // displayed.
        profile = AppStart.tap(main, R.id.rlInfo);
        brief = AppStart.tap(profile, R.id.rlBrief);
        assertEquals("爱跑步", ((EditText) brief.findViewById(R.id.edBrief)).getText().toString());
        tags = AppStart.tap(AppStart.tap(brief, R.id.tvLeftContent), R.id.rlTag);
        assertTrue(shows(tags, "跑步"));
    }

    @Test
    public void aChangedPhoneLogsOutAndLogsInByTheNewNumber() {
        Activity main = AppStart.logIn(main(), "13800001203");
        AppStart.tap(main, R.id.tv_mine);
        Activity change = AppStart.tap(AppStart.tap(AppStart.tap(main, R.id.ivSet), R.id.tvAccountManage), R.id.rlModifyAccount);
        ((EditText) change.findViewById(R.id.etPhoneNumber)).setText("13800001204");
        AppStart.tap(change, R.id.btnGetVerCode);
        ((EditText) change.findViewById(R.id.etVerCode)).setText(BackendServer.smsCode("13800001204"));

        main = afterLogOut(AppStart.tap(change, R.id.btnModifyPhoneNum));
        assertEquals("", PreUtils.getInstance().getString("token"));
        main = AppStart.logIn(main, "13800001204");
        AppStart.tap(main, R.id.tv_mine);
        // The old nickname stays after logging in by the new number, so the same account moved
        // rather than a new one being made.
        assertTrue(shows(main, "用户1203"));
    }

    @Test
    public void logOutFromSettingsAndACancelledAccountCannotLogInAgain() {
        Activity main = AppStart.logIn(main(), "13800001205");
        AppStart.tap(main, R.id.tv_mine);
        Activity settings = AppStart.tap(main, R.id.ivSet);
        Activity account = AppStart.tap(settings, R.id.tvAccountManage);
        AppStart.tap(account, R.id.tvCancelAccount);
        // Confirms the cancellation. run lets the account screen finish handling the request.
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        AppStart.run(account);
        assertEquals("您的申请已提交，请等待审核！", ShadowToast.getTextOfLatestToast());
        AppStart.tap(account, R.id.tvLeftContent);

        // Log out works while the cancellation waits for review. The next log-in by that number is
        // refused.
        main = afterLogOut(AppStart.tap(settings, R.id.btnLoginOut));
        AppStart.tap(main, R.id.tv_mine);
        assertTrue(shows(main, "登录/注册"));

        AppStart.logIn(main, "13800001205");
        assertEquals("该账号已注销", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreUtils.getInstance().getString("token"));
    }

    @Test
    public void aSessionTakenOverElsewhereLogsOut() throws Exception {
        Activity main = AppStart.logIn(main(), "13800001206");
        // A second device asks for a code and logs in with the same number, which takes the
        // session away from this one.
        request("GET", "/app/appUser/verifyCode?type=1&mobile=13800001206", null);
        request("POST", "/app/login", "{\"account\":\"13800001206\",\"code\":\"" + BackendServer.smsCode("13800001206") + "\"}");

        // The app learns of the takeover only on its next call to the server, here the one made by
        // opening the mine tab.
        main = afterLogOut(AppStart.tap(main, R.id.tv_mine)); // the mine tab reports the user online
        assertEquals("你的账号在其它设备登录，当前设备已下线", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreUtils.getInstance().getString("token"));
        AppStart.tap(main, R.id.tv_mine);
        assertTrue(shows(main, "登录/注册"));
    }

    /** The main screen of a later start (a slow first image load can keep the splash up past the start's wait). */
    static Activity main() {
        Activity screen = AppStart.startAgain();
        return screen instanceof NewMainActivity ? screen : AppStart.run(screen);
    }

    /** The main screen the app restarts on after a log out (closing the log-in screen it opens). */
    static Activity afterLogOut(Activity top) {
        // A log out may leave either screen in front. A log-in screen is closed to get back to the
        // main one.
        assertTrue(top instanceof NewMainActivity || top instanceof LoginActivity);
        return top instanceof LoginActivity ? AppStart.tap(top, R.id.ivCloseLogin) : top;
    }

    /** Another device's call to the server. */
    private static void request(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Only a 200 counts, so a refused code or log-in fails here instead of later.
        assertEquals(200, c.getResponseCode());
    }

    static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    static boolean shows(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, even when the text is inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Substring match, so "跑步" also matches "爱跑步".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
