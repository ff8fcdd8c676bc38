/*
 * Checks the messages tab of a logged-in user against actions made outside the app. Another user's
 * follow is made by signing that user in through the server's HTTP API and calling it with their
 * token, and chat messages are pushed with MessageRoutes.sendIm to the IM id the login stored in
 * preferences. The tests then open the tab, the likes screen, the notices and the chats, and read
 * what they show. Helpers find views by exact text (shows) or by class (find), and text reads a
 * view only when it is visible. Looper time is moved on by hand so that a reply delayed by two
 * minutes arrives.
 */
package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.message.activity.ReceiveLikeAttentionActivity;
import com.ralnolio.familyhealth.ui.mine.NotificationListActivity;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.SPDataManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.MessageRoutes;

/** The messages tab: what other users did, the system notices, and the chats through the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Preferences are wiped before each test, so the user id and IM id read later always belong to
     * the user that test logs in.
     */
    @Before
    public void freshInstall() {
        PreUtils.getInstance().clearAll();
    }

    @Test
    public void tabShowsWhatOthersDidAndAChatWithTheConsultant() throws Exception {
        // Logging in comes first: the follow below targets this user's id, and the messages target
        // this user's IM id.
        Activity main = logIn("13844440001");
        // A second user follows the first through the server with the second user's own token.
        // This is the one action counted on the tab.
        call("POST", "/app/userattention/saveAcctionUser", "{\"attentionUserId\":" + SPDataManager.getInstance().getUserId() + "}",
                otherUser("13844440002"));
        // This message comes from the consultant's account and becomes the first row of the recent
        // contacts list.
        MessageRoutes.sendIm("service01", PreUtils.getInstance().getString("imId"), 0, "您好，我是健康顾问小安");

        main = AppStart.tap(main, R.id.tv_message);
        // The single follow shows as a count of 1.
        assertEquals("1", text(main, R.id.vLikeAttentionNum));
        RecyclerView recents = main.findViewById(R.id.recent_contacts_fragment);
        // The row shows the name with its unread count in parentheses and the last message; both
        // are matched as exact texts.
        assertTrue(shows(recents, "健康顾问小安 (1)") && shows(recents, "您好，我是健康顾问小安"));

        Activity likes = AppStart.tap(main, R.id.tvLikeAttention);
        assertTrue(likes instanceof ReceiveLikeAttentionActivity);
        assertTrue(shows(likes.getWindow().getDecorView(), "用户0002") && shows(likes.getWindow().getDecorView(), "关注了你"));
        // Finishing the likes screen and running returns the main screen that lies beneath it.
        likes.finish();
        main = AppStart.run(likes);

        // The first row of the recent contacts list is the consultant's chat, since it is the only
        // conversation so far.
        AppStart.touch(((RecyclerView) main.findViewById(R.id.recent_contacts_fragment)).getChildAt(0));
        Activity chat = AppStart.run(main);
        assertTrue(chat instanceof MyP2PMessageActivity);
        assertTrue(shows(chat.getWindow().getDecorView(), "您好，我是健康顾问小安"));
        // The chat's input box is the first EditText found in its window.
        EditText input = find(chat.getWindow().getDecorView(), EditText.class);
        input.setText("我最近血压有点高");
        // The send button is found by position, as the third child of the input box's parent.
        AppStart.touch(((ViewGroup) input.getParent()).getChildAt(2)); // 发送
        AppStart.run(chat);
        assertTrue(shows(chat.getWindow().getDecorView(), "我最近血压有点高"));
        assertEquals("+5壹豆，", ((TextView) chat.findViewById(R.id.v_points_num)).getText().toString()); // the day's chat task

        // the consultant answers and asks for a payment (an order's pay message), through the server
        MessageRoutes.sendIm("service01", PreUtils.getInstance().getString("imId"), 0, "请先完成问诊支付");
        // Order matters here: the text message is sent before the payment message. The screen
        // shows payNum 2500 as ￥25.00, so the amount is counted in hundredths.
        MessageRoutes.sendIm("service01", PreUtils.getInstance().getString("imId"), 100, "{\"type\":1,\"data\":{\"id\":7,\"payNum\":2500}}");
        AppStart.run(chat);
        assertTrue(shows(chat.getWindow().getDecorView(), "请先完成问诊支付"));
        assertEquals("￥25.00", text(chat, R.id.tvOnlinePayAmount));
        // two minutes after the consultant's last message the app asks the server for the automatic reply
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        AppStart.run(chat);
        // The automatic reply's text is the app's msg_reply string, compared as a whole.
        assertTrue(shows(chat.getWindow().getDecorView(), chat.getString(R.string.msg_reply)));

        chat.finish();
        main = AppStart.run(chat);
        // The recent contacts row now shows the automatic reply as the conversation's last
        // message.
        assertTrue(shows(main.findViewById(R.id.recent_contacts_fragment), chat.getString(R.string.msg_reply)));
    }

    @Test
    public void anUnreadCountDropsWhenRead() throws Exception {
        Activity main = logIn("13844440003");
        // The follow gives one unread like-or-follow notice, and the account also starts with one
        // unread system notice.
        call("POST", "/app/userattention/saveAcctionUser", "{\"attentionUserId\":" + SPDataManager.getInstance().getUserId() + "}",
                otherUser("13844440004"));
        main = AppStart.tap(main, R.id.tv_message);
        assertEquals("1", text(main, R.id.vLikeAttentionNum));
        assertEquals("1", text(main, R.id.tvRedOval)); // 系统通知: one unread

        Activity likes = AppStart.tap(main, R.id.tvLikeAttention);
        // row climbs from the first nickname to its list row, and touching that row marks the
        // entry read.
        AppStart.touch(row(likes.findViewById(R.id.tvNickName)));
        AppStart.run(likes);
        // text returns null for a hidden view, so the unread badge on the row is gone.
        assertEquals(null, text(likes, R.id.tvMsgNum));
        likes.finish();
        main = AppStart.run(likes);
        // Back on the main screen, the tab's own count badge is hidden as well.
        assertEquals(null, text(main, R.id.vLikeAttentionNum));

        // Opening the notice list is enough to clear its red badge once the list is left.
        Activity notices = AppStart.tap(main, R.id.rlNotiMsg);
        assertTrue(notices instanceof NotificationListActivity);
        assertTrue(shows(notices.getWindow().getDecorView(), "家庭健康月活动已开始"));
        notices.finish();
        main = AppStart.run(notices);
        assertEquals(null, text(main, R.id.tvRedOval));
    }

    @Test
    public void aRestingConsultantHandsTheChatToTheOneOnDuty() {
        Activity main = logIn("13844440005");
        // A message from this other consultant account puts its chat at the top of the list.
        MessageRoutes.sendIm("s3002", PreUtils.getInstance().getString("imId"), 0, "您好，我是健康顾问小周");
        main = AppStart.tap(main, R.id.tv_message);

        AppStart.touch(((RecyclerView) main.findViewById(R.id.recent_contacts_fragment)).getChildAt(0));
        Activity chat = AppStart.run(main);
        // Opening that chat raises a dialog, and its title says the consultant is resting.
        Dialog resting = ShadowDialog.getLatestDialog();
        assertEquals("当前顾问休息中", ((TextView) resting.findViewById(R.id.title)).getText().toString());
        // The main button hands the chat over. The run returns the screen now on top: a chat that
        // is not closing, opened for the service01 account.
        AppStart.touch(resting.findViewById(R.id.btnMain));
        chat = AppStart.run(chat);
        assertTrue(chat instanceof MyP2PMessageActivity && !chat.isFinishing());
        assertEquals("service01", chat.getIntent().getStringExtra("account"));
    }

    static Activity logIn(String phone) {
        Activity main = AppStart.startAgain();
        for (int i = 0; i < 5 && !(main instanceof NewMainActivity); i++) { // a loaded machine may be slow past the splash
            main = AppStart.run(main);
        }
        return AppStart.logIn(main, phone);
    }

    /** Another user, logged in through the server's API as their own phone would; answers their token. */
    static String otherUser(String phone) throws Exception {
        // A code is requested first, then the login uses the code the server keeps for that phone.
        call("GET", "/app/appUser/verifyCode?mobile=" + phone, null, null);
        String answer = call("POST", "/app/login", "{\"account\":\"" + phone + "\",\"code\":\"" + BackendServer.smsCode(phone) + "\"}", null);
        // The greedy regex keeps only the word characters of the token field. If the answer has no
        // such field, it comes back unchanged.
        return answer.replaceAll(".*\"token\":\"(\\w+)\".*", "$1");
    }

    static String call(String method, String path, String json, String token) throws Exception {
        // The token goes into the Authorization header as it is, with no scheme.
        HttpURLConnection http = (HttpURLConnection) new URL(BackendServer.baseUrl() + path).openConnection();
        http.setRequestMethod(method);
        if (token != null) {
            http.setRequestProperty("Authorization", token);
        }
        // A body is written only when json is given, which also marks the connection for output.
        if (json != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws an IOException here for an error status, so a refused call
        // fails the test.
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The list row a view is in. */
    static View row(View view) {
        // The climb stops at the direct child of a RecyclerView, which is the list row, and fails
        // if no ancestor is a list.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static String text(Activity screen, int id) {
        View view = screen.findViewById(id);
        // A view that is GONE or INVISIBLE gives null instead of its text, and the id must belong
        // to a TextView.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    /**
     * Only a whole-text equality counts, unlike a substring match. Hidden views and everything
     * beneath them are skipped.
     */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This returns the first view of the type in depth-first order, including hidden ones, or null
     * if none is found.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
