/*
 * Drives the chat side of the app through Robolectric, from a password log-in to a listener's
 * chat. The tests check how a listener's published online state decides whether a voice call goes
 * ahead, and whether the paused-text notice opens or refuses the text service. Online states go in
 * through LocalIM events and server messages through MessageRoutes; both are picked up when an
 * activity is run. The helpers share one path: logIn publishes a state after log-in and runs home,
 * dot reads the resource behind a home dot, and voiceCall opens a chat and picks 语音通话 from its +
 * panel. Each step reads the newest dialog or toast right after a tap, so the order of taps
 * matters.
 */
package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nimlib.session.LocalIM;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.yjkapp.nim.event.OnlineStateCode;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MessageRoutes;

/** The older version's chat with a paid listener, from its start: his online state, the voice call and the text service. */
@RunWith(RobolectricTestRunner.class)
public class YjkChatJobsTest {

    @Before
    public void freshInstall() {
        // Wipes the stored preferences, the userId and token among them, so every test logs in as
        // on a fresh install and reads userId afresh.
        PreUtils.getInstance().clearAll();
    }

    @Test
    public void aVoiceCallToAnOnLineListenerWithMinutesLeftIsHandedToTheAVKitOnceConfirmed() {
        Activity main = logIn("mc3001", OnlineStateCode.Online);
        // The dot is read after logIn's event has run, so it shows the state published there.
        assertEquals(R.drawable.chat_online, dot(main, "小周"));

        Activity chat = voiceCall(main, "小周");
        // The subtitle is read while the confirmation dialog is still open, and shows the
        // listener's state at the call's start.
        assertEquals("空闲", FamilyTest.text(chat, R.id.tvSubTitle));
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.yes)); // the call's confirmation (not on WiFi): 继续
        // Running the chat after confirming lets the call start before lastCall is read.
        AppStart.run(chat);
        assertEquals("mc3001", AVChatKit.lastCall);
    }

    @Test
    public void aListenersStatePublishedBeforeTheLogInIsSyncedAtIt() {
        // Both states are delivered before anyone logs in, so the two dots asserted below can only
        // come from the log-in syncing them.
        LocalIM.INSTANCE.deliverEvent("mc3001", OnlineStateEventManager.buildOnlineStateEvent(0, OnlineStateCode.Online.getValue(), false, false, 3600));
        LocalIM.INSTANCE.deliverEvent("mc3003", OnlineStateEventManager.buildOnlineStateEvent(0, OnlineStateCode.Offline.getValue(), false, false, 3600));
        Activity main = AppStart.run(YjkStartTest.logIn("13955550001", "yjk123456"));
        assertEquals(R.drawable.chat_offline, dot(main, "暖暖"));
        assertEquals(R.drawable.chat_online, dot(main, "小周"));

        voiceCall(main, "小周");
        // Getting to the confirmation, not the refusal, shows the call used the state synced at
        // log-in.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.yes).isShown()); // the call's confirmation
    }

    @Test
    public void aVoiceCallToABusyOrOffLineListenerIsRefusedAndWithNoMinutesOffersAnOrder() {
        // He is published online, so his refusal below rests on his busy state, not on being off
        // line.
        Activity main = logIn("mc3002", OnlineStateCode.Online); // 阿杰, busy in the seed
        LocalIM.INSTANCE.deliverEvent("mc3001", OnlineStateEventManager.buildOnlineStateEvent(0, OnlineStateCode.Offline.getValue(), false, false, 3600));
        LocalIM.INSTANCE.deliverEvent("mc3003", OnlineStateEventManager.buildOnlineStateEvent(0, OnlineStateCode.Online.getValue(), false, false, 3600));
        // Both refusals carry the same message; finishing each chat lets AppStart.run(main) bring
        // home back for the next name.
        for (String listener : new String[]{"阿杰", "小周"}) {
            Activity chat = voiceCall(AppStart.run(main), listener);
            assertEquals("对方忙碌或不在线", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
            chat.finish();
        }

        Activity chat = voiceCall(AppStart.run(main), "暖暖"); // on line, no voice service with her: 立即下单
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        // The order screen is on top once the chat is run after the yes tap.
        Activity order = AppStart.run(chat);
        assertTrue(order instanceof com.ralnolio.yjkapp.ui.chatbusiness.PlaceOrderDialogActivity);
        assertEquals("(空闲)", FamilyTest.text(order, R.id.tv_state)); // her state, not (离线)
    }

    @Test
    public void aPausedTextServiceWithMinutesLeftStartsAndWithoutOneIsRefused() {
        Activity main = logIn("mc3003", OnlineStateCode.Online);
        LocalIM.INSTANCE.deliverEvent("mc3001", OnlineStateEventManager.buildOnlineStateEvent(0, OnlineStateCode.Online.getValue(), false, false, 3600));
        String paused = "{\"type\":21,\"data\":{\"msg\":\"解忧师正在服务中，文字订单已自动为您暂停\"}}"; // the back end's notice in her chat
        // The same notice comes from both listeners, so each chat holds a line to tap, and tapping
        // it is what asks for the text service.
        MessageRoutes.sendIm("mc3003", PreUtils.getInstance().getString("userId"), 100, paused);
        MessageRoutes.sendIm("mc3001", PreUtils.getInstance().getString("userId"), 100, paused);

        Activity chat = FamilyTest.tapText(FamilyTest.tapText(AppStart.run(main), "暖暖"), "文字订单已自动为您暂停");
        assertTrue(YjkHomeJobsTest.editText(chat.getWindow().getDecorView()).getHint().toString().startsWith("文字服务即将开启")); // seed-yjk-mine's text service with her runs
        chat.finish();
        // Finishing her chat brings home back; in his chat the same tap must end in the toast, not
        // the input hint.
        FamilyTest.tapText(FamilyTest.tapText(AppStart.run(chat), "小周"), "文字订单已自动为您暂停"); // none with him
        assertEquals("请先购买文字服务", ShadowToast.getTextOfLatestToast());
    }

    /** yjk's start, logged in by password (the seed's account), with a listener's online state published: the home tab. */
    private static Activity logIn(String listener, OnlineStateCode state) {
        Activity main = YjkStartTest.logIn("13955550001", "yjk123456");
        // Unlike the sync test, the event follows the log-in, so home must update while it is
        // showing.
        LocalIM.INSTANCE.deliverEvent(listener, OnlineStateEventManager.buildOnlineStateEvent(0, state.getValue(), false, false, 3600));
        return AppStart.run(main);
    }

    /** The drawable of the listener's online dot on home. */
    private static int dot(Activity main, String listener) {
        View name = FamilyTest.find(main.getWindow().getDecorView(), listener);
        // Goes up to the name's parent row, takes its ivChatLine image and asks the shadow which
        // drawable resource built it, so callers compare ids like R.drawable.chat_online.
        return shadowOf(((ImageView) ((View) name.getParent()).findViewById(R.id.ivChatLine)).getDrawable()).getCreatedFromResId();
    }

    /** The listener's chat from home, its + → 语音通话. */
    private static Activity voiceCall(Activity main, String listener) {
        Activity chat = FamilyTest.tapText(main, listener);
        // The + is found by its text inside the chat's rv_cotainer panel and touched.
        AppStart.touch(FamilyTest.find(chat.findViewById(R.id.rv_cotainer), "+"));
        // The chat is run so the opened panel is laid out before 语音通话 is looked for.
        return FamilyTest.tapText(AppStart.run(chat), "语音通话");
    }
}
