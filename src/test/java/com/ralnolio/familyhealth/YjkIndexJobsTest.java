/*
 * Exercises the log-in side of the app from the password screen: registering a new mobile,
 * resetting a password, the evaluation a new user meets, and the consultant and tasks that follow
 * from an evaluation. SMS codes are read straight from BackendServer after the app asks for one,
 * so every code step comes after its btnVerifyingCode tap. The quiz test leaves the app for a
 * moment: it fetches the quiz page's HTML, posts the answers as the page's script would, then
 * calls the page's JavaScript bridge to go back. The helpers passwordLogIn, logIn and type fill
 * fields by id and return whatever activity ends up on top.
 */
package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;
import com.ralnolio.yjkapp.ui.home.activity.TaskRemindActivity;
import com.ralnolio.yjkapp.ui.scantling.activity.EvaluationResultActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The older version's log-in side from its start (PswLoginActivity): register, reset password, what a new user meets first (the health evaluation), the user's consultant and tasks. */
@RunWith(RobolectricTestRunner.class)
public class YjkIndexJobsTest {

    @Before
    public void freshInstall() {
        // Clears the stored token, which the quiz post below takes from preferences after its own
        // log-in.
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
        // A code is requested, then one picked to differ from it: "111111" if the real code is
        // "000000", else "000000", so the toast must be 验证码错误.
        type(register, R.id.edAuthCode, "000000".equals(BackendServer.smsCode(phone)) ? "111111" : "000000");
        AppStart.tap(register, R.id.btnRegister);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edAuthCode, BackendServer.smsCode(phone));
        // The identity check shows that a successful registration closes its screen back onto the
        // very login activity it came from.
        assertTrue(AppStart.tap(register, R.id.btnRegister) == login);

        // The first log-in of the new mobile ends on the evaluation screen, past any guide pages.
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
        // A successful reset likewise closes back onto the same login activity.
        assertTrue(AppStart.tap(reset, R.id.btnReset) == login);

        // The old password leaves the login screen on top with the error toast, before the new
        // password reaches MainActivity.
        assertTrue(logIn(login, phone, "yjk654321") == login);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logIn(login, phone, "reset123456") instanceof com.ralnolio.yjkapp.ui.MainActivity);
    }

    @Test
    public void aLabelsQuizAnsweredShowsTheResultOfTheAnswersAndTheLabelListsAsEvaluated() throws Exception {
        Activity labels = YjkStartTest.logIn("13955550004", "yjk147258"); // a new user is asked to evaluate first
        Activity quiz = FamilyTest.tapText(labels, "睡眠质量测评"); // its quiz page, the server's
        // The quiz WebView's last loaded URL is the server page, whose query carries the label id
        // used below.
        String url = shadowOf((WebView) quiz.findViewById(R.id.web_view)).getLastLoadedUrl();
        String html = H5PushShareTest.get(url);
        assertTrue(html.contains("夜里醒来的次数？"));

        // 提交 as the page's script does: the options picked (scores 2+1+3+0) with the user's token, then back to the app
        Matcher submit = Pattern.compile("x\\.open\\('POST', '(.*?)'\\)").matcher(html);
        // The page's own script names its submit path in x.open('POST', ...), captured here.
        assertTrue(submit.find());
        // The captured path is relative, so the backend's base URL is put in front.
        HttpURLConnection post = (HttpURLConnection) new URL(BackendServer.baseUrl() + submit.group(1)).openConnection();
        post.setDoOutput(true);
        // The token stored by the log-in makes the post count for this user.
        post.setRequestProperty("Authorization", PreUtils.getInstance().getString("token"));
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Four answers scored 2, 1, 3 and 0 sum to 6, the score the result screen must show.
        post.getOutputStream().write("labelid=2&answers=2,1,3,0".getBytes(StandardCharsets.UTF_8));
        // Reading the input stream sends the request; its body must carry code "0".
        assertTrue(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":\"0\""));
        // "lablid=" is seven characters, so the substring is all that follows it, e.g. a URL
        // ending "lablid=2" gives "2", handed to the bridge's backToApp.
        H5PushShareTest.js(() -> ((WebViewActivity) quiz).new AndroidtoJs().backToApp(url.substring(url.indexOf("lablid=") + 7)));

        Activity result = AppStart.run(quiz);
        assertTrue(result instanceof EvaluationResultActivity);
        assertEquals("测评得分 6 分：睡眠质量一般，建议睡前少看手机、避免咖啡因。", FamilyTest.text(result, R.id.tv_evaluation_result));
        assertEquals("钱顾问", FamilyTest.text(result, R.id.tv_counselor_nickname)); // the user's own consultant
        // tvBack returns to the labels, where the row of the label just answered must now read
        // 查看结果.
        labels = AppStart.tap(result, R.id.tvBack);
        View row = (View) FamilyTest.find(labels.getWindow().getDecorView(), "睡眠质量测评").getParent();
        assertEquals("查看结果", ((TextView) row.findViewById(R.id.tv_evaluation_status)).getText().toString());
    }

    @Test
    public void theUsersConsultantLearntOnTheResultScreenLeadsHomeToHisCardAndItsTasks() {
        // rl_mine and then item_health open the account's evaluation labels.
        Activity labels = AppStart.tap(AppStart.tap(YjkStartTest.logIn("13955550001", "yjk123456"), R.id.rl_mine), R.id.item_health);
        Activity result = FamilyTest.tapText(labels, "前列腺健康测评"); // the seed's evaluated label: its result and the consultant
        assertEquals("王顾问", FamilyTest.text(result, R.id.tv_counselor_nickname));

        // MainActivity is launched anew, as on the app's next start, with the preferences this
        // log-in left.
        Activity home = AppStart.run(AppStart.launch("com.ralnolio.yjkapp.ui.MainActivity")); // the app's next start
        assertTrue(FamilyTest.shows(home, "【阅读：男性健康的五个习惯】读完点“我知道了”领积分")); // his card: the first task still to do
        // The task banner rlTaskRemind opens the task list.
        Activity tasks = AppStart.tap(home, R.id.rlTaskRemind);
        assertTrue(tasks instanceof TaskRemindActivity);
        assertTrue(FamilyTest.shows(tasks, "阅读：男性健康的五个习惯"));
    }

    /** yjk's start with no one logged in, on to its log-in by password. */
    private static Activity passwordLogIn() {
        // With preferences cleared no one is logged in, so the launch lands on a screen whose
        // btnPswLogin opens the password log-in.
        Activity login = AppStart.run(AppStart.launch("com.ralnolio.yjkapp.ui.MainActivity"));
        return AppStart.tap(login, R.id.btnPswLogin);
    }

    /** Logs in on the password screen; the screen on top after the first-run guide. */
    private static Activity logIn(Activity password, String phone, String pwd) {
        type(password, R.id.edPhone, phone);
        type(password, R.id.etLoginPsw, pwd);
        Activity top = AppStart.tap(password, R.id.btnLogin);
        // At most five guide pages are tapped through; a guide still on top after five is returned
        // as it is.
        for (int i = 0; i < 5 && top instanceof com.ralnolio.familyhealth.ui.guide.NoviceGuidePageActivity; i++) {
            top = AppStart.tap(top, R.id.ivGuide);
        }
        // A refused log-in returns the password screen itself, which the reset test checks by
        // identity.
        return top;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
