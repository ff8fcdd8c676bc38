/*
 * Covers the in-app web page container and its JavaScript bridge, push messages turned into
 * notifications, and sharing. Each test starts from cleared preferences and logs in a phone of its
 * own. Robolectric's WebView runs no script, so a test fetches the loaded page's HTML itself and
 * pulls a bridge call's argument out of it with call. It then invokes the bridge on a separate
 * thread through js before running the app to see the result. Push tests send a message through
 * PageRoutes and read the posted notifications from the shadow NotificationManager.
 */
package com.ralnolio.familyhealth;

import static com.ralnolio.familyhealth.FamilyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.ui.mine.NotificationListActivity;
import com.ralnolio.familyhealth.ui.order.ConfirmOrderActivity;
import com.ralnolio.familyhealth.utils.PreUtils;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.PageRoutes;

/** The H5 container and its bridge, push to a notification and its screen, share. */
@RunWith(RobolectricTestRunner.class)
public class H5PushShareTest {

    /**
     * Runs before each test, so the next start is logged out.
     */
    @Before
    public void freshInstall() {
        PreUtils.getInstance().clearAll();
    }

    @Test
    public void theHomeBannerPageBuysItsGoodsThroughTheBridge() throws Exception {
        Activity page = banner(AppStart.logIn(FamilyTest.start(), "13888880001"));
        String url = loadedUrl(page);
        // The URL must be the server base, then "/h5/topic/", a word-character id and a non-empty
        // token query.
        assertTrue(url, url.matches(BackendServer.baseUrl() + "/h5/topic/\\w+\\?token=.+"));
        String title = text(page, R.id.tvToolbarTitle); // the banner's title
        // The page is fetched over HTTP from the loaded URL, and its title must equal the
        // toolbar's.
        String html = get(url);
        assertTrue(html.contains("<title>" + title + "</title>"));

        js(() -> bridge(page).share(call(html, "share"))); // the page's 分享 shows the share button, which hands the page to QQ
        AppStart.run(page);
        AppStart.touch(shareDialog(page, R.id.v_share).findViewById(R.id.v_qq));
        // getNextStartedActivity takes the next intent off the shadow application's queue of
        // started activities.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(title));

        js(() -> bridge(page).confirmOrder(call(html, "confirmOrder"))); // the page's first 立即购买: 电子血压计 (each banner's page has it)
        Activity confirm = AppStart.run(page);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        assertEquals("电子血压计", text(confirm, R.id.tvGoodsName));
        assertEquals("x1", text(confirm, R.id.tvQuantity));
        // The receiver phone equals the phone that logged in.
        assertEquals("13888880001", text(confirm, R.id.tvReceiverPhone));
    }

    @Test
    public void aPageEndingTheSessionLogsOutAndItsNextOrderAsksForLogIn() throws Exception {
        Activity page = banner(AppStart.logIn(FamilyTest.start(), "13888880002"));
        String html = get(loadedUrl(page));
        BaseWebViewActivity.AndroidtoJs bridge = bridge(page);
        js(() -> bridge.telPhone("{\"data\":\"4000000000\"}")); // a number on the page: asks before dialling it
        AppStart.run(page);
        // The dialog's message is the number alone, and yes then starts the dial intent with a
        // tel: URI.
        assertEquals("4000000000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        assertEquals("tel:4000000000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        js(() -> bridge.logout("{\"data\":{\"code\":\"0\",\"msg\":\"\"}}")); // not a session's end: nothing happens
        // Identity check: the run leaves the very same page on top.
        assertTrue(AppStart.run(page) == page);

        js(() -> bridge.logout("{\"data\":{\"code\":\"001\",\"msg\":\"登录已失效\"}}"));
        Activity login = AppStart.run(page); // the restarted main screen, and the log-in screen above it
        // Once the session has ended, the stored token reads back as "".
        assertEquals("", PreUtils.getInstance().getString("token"));
        assertTrue(login instanceof LoginActivity);
        login.finish(); // back to the main screen, then to the page
        AppStart.run(login).finish();
        // Two screens finished, log-in then main, bring the run back to the same page object.
        assertTrue(AppStart.run(login) == page);

        js(() -> bridge.confirmOrder(call(html, "confirmOrder")));
        // Now logged out, the bridge's order call leads to the log-in screen instead of the order
        // screen.
        assertTrue(AppStart.run(page) instanceof LoginActivity);
    }

    @Test
    public void aPushedMessageShowsANotificationThatOpensItsScreen() throws Exception {
        Activity main = AppStart.logIn(FamilyTest.start(), "13888880003"); // the app reports its push client id
        // No notification exists yet, so get(0) below reads the one this push creates.
        assertEquals(0, notifications().size());
        // push returns true here; the other test expects false for a phone that never logged in.
        assertTrue(PageRoutes.push("13888880003", "{\"code\":5001,\"title\":\"订单已发货\",\"content\":\"您的订单已发货\",\"attach\":{}}"));
        AppStart.run(main);
        Notification notification = notifications().get(0);
        assertEquals("订单已发货", notification.extras.getString(Notification.EXTRA_TITLE));

        assertEquals(NotificationListActivity.class.getName(), tap(notification).getComponent().getClassName());
        assertTrue(AppStart.run(main) instanceof NotificationListActivity); // above the main screen it opens with
    }

    @Test
    public void pushesForOtherCodesAndForUsersWithoutAClientId() throws Exception {
        Activity main = AppStart.logIn(FamilyTest.start(), "13888880004");
        assertFalse(PageRoutes.push("13888880099", "{\"code\":5001}")); // never logged in: no client id reported
        assertTrue(PageRoutes.push("13888880004", "{\"code\":1001}")); // only refreshes the notice count
        AppStart.run(main);
        assertEquals(0, notifications().size());

        PageRoutes.push("13888880004", "{\"code\":4242,\"title\":\"活动提醒\",\"content\":\"新活动上线\",\"attach\":{}}");
        AppStart.run(main);
        Intent opened = tap(notifications().get(0)); // a code the app does not know opens the main screen
        assertEquals(NewMainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void shareFromANoteCopiesItsLinkAndHandsItToQq() {
        Activity details = HomeFeedTest.open(AppStart.logIn(FamilyTest.start(), "13888880005"), "高血压患者的日常监测");
        AppStart.touch(shareDialog(details, R.id.iv_share).findViewById(R.id.v_copy));
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the note's web address.
        assertEquals("https://web.example/info/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接复制成功，快去粘贴吧", ShadowToast.getTextOfLatestToast());

        AppStart.touch(shareDialog(details, R.id.iv_share).findViewById(R.id.v_wx));
        // The test expects the wechat_uninstall toast instead of an intent.
        assertEquals(details.getString(R.string.wechat_uninstall), ShadowToast.getTextOfLatestToast());
        AppStart.touch(shareDialog(details, R.id.iv_share).findViewById(R.id.v_qq));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://web.example/info/1"));
    }

    /** Taps the first home banner; its page needs a user logged in. */
    private static Activity banner(Activity main) {
        // The banner view's first child is a RecyclerView of pages. Its first laid-out child is
        // tapped through the first ImageView inside it.
        RecyclerView banners = (RecyclerView) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        AppStart.touch(find(banners.getChildAt(0), ImageView.class)); // the banner shown (it plays on by itself)
        Activity page = AppStart.run(main);
        assertTrue(page instanceof BaseWebViewActivity);
        return page;
    }

    /** The bridge object the page's script calls as "android" (Robolectric's WebView runs no script). */
    private static BaseWebViewActivity.AndroidtoJs bridge(Activity page) {
        return ((BaseWebViewActivity) page).new AndroidtoJs();
    }

    /** Calls the bridge as the page's script does, on the WebView's own thread. */
    static void js(Runnable call) throws InterruptedException {
        // A one-element array lets the lambda record the thread's failure, because a local it
        // captures must be effectively final.
        Throwable[] failed = new Throwable[1];
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.setUncaughtExceptionHandler((thread, e) -> failed[0] = e);
        bridge.start();
        // Joining waits for the call to end, so its effects are in place before the caller runs
        // the app.
        bridge.join();
        if (failed[0] != null) {
            // A throwable from the bridge thread is rethrown here as an AssertionError, so a
            // failing bridge call fails the test.
            throw new AssertionError(failed[0]);
        }
    }

    private static String loadedUrl(Activity page) {
        // Takes the first WebView in the page's tree; its shadow reports the URL last passed to
        // loadUrl.
        return shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    /** The argument the page's script hands to the bridge method. */
    private static String call(String html, String method) {
        // The lazy match stops at the first "))": in android.share(JSON.stringify({"t":1})), group
        // 1 is {"t":1}. The assert fails the test when the page has no such call.
        Matcher m = Pattern.compile("android\\." + method + "\\(JSON\\.stringify\\((.*?)\\)\\)").matcher(html);
        assertTrue(m.find());
        return m.group(1);
    }

    static String get(String url) throws Exception {
        // Reads the whole response body and decodes it as UTF-8.
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static View shareDialog(Activity screen, int opener) {
        AppStart.tap(screen, opener);
        // The dialog is found in the support FragmentManager under the tag "InputDialog", so the
        // screen must be a FragmentActivity. Its view holds the share items.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("InputDialog");
        return dialog.getView();
    }

    /** Taps a notification: the screen it starts (NotificationReceiver starts the main screen, then this one). */
    private static Intent tap(Notification notification) throws Exception {
        // Sending the PendingIntent and idling the main looper lets the started activities be
        // recorded. peek returns the next one without removing it from the queue.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static List<Notification> notifications() {
        // Lists the notifications currently posted through the app's NotificationManager, read
        // from its shadow.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first with no visibility check; the view itself is tested before its
        // children, and the first match wins.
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
