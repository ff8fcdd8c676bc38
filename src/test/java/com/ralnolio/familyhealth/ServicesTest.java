/*
 * Drives the app under Robolectric from a fresh log-in through three service flows: an online
 * consultation whose chat earns task points and answers a score request, a live list whose rooms
 * open either the live player or the full-screen video, and a live being pushed that survives a
 * back key. Each step hands the activity returned by AppStart.run or AppStart.tap to the next, so
 * the screen in front is always the one a test works on. The private helpers share one depth-first
 * search over visible views, matched by contained text or by class, and tapText climbs from a
 * match to the nearest ancestor with a click listener before touching it.
 */
package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.recommend.FullScreenVideoActivity;
import com.ralnolio.familyhealth.ui.live.LivePlayerActivity;
import com.ralnolio.familyhealth.ui.live.LivePusherActivity;

import com.ralnolio.familyhealth.utils.PreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import server.ConsultRoutes;

/** Points and tasks, the online consultation and its service order, the live rooms. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void aConsultationStartedIsScoredListedAndItsChatEarnsTheTaskPointsOnce() {
        // Each test logs in with its own phone number, as the point totals and row counts asserted
        // below are those of an account with no earlier records.
        Activity main = AppStart.logIn(AppStart.startAgain(), "13899990001");
        Activity doctors = AppStart.run(tapText(main, "在线问诊"));
        tapText(doctors, "立即咨询");
        // Running the doctors screen lets the dialog opened by 立即咨询 be shown before its 联系顾问
        // button is searched in the latest dialog's decor view.
        AppStart.run(doctors);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "联系顾问");
        Activity chat = AppStart.run(doctors);
        assertTrue(chat instanceof MyP2PMessageActivity);
        // Two messages are sent, yet the points below stay at one +5, which is how the test checks
        // that the task pays only once.
        for (String text : new String[]{"最近总是头晕", "血压有点高"}) {
            find(chat.getWindow().getDecorView(), EditText.class).setText(text);
            tapText(chat, "发送");
            // Running after each send lets the message be handled before the edit box is filled
            // with the next text.
            AppStart.run(chat);
        }
        assertEquals("+5壹豆，", ((TextView) chat.findViewById(R.id.v_points_num)).getText().toString()); // the task's tip
        // The score request is raised for the logged-in user's imId, and the chat is run so it can
        // show the rating before the very-satisfied option is touched.
        String score = ConsultRoutes.askScore("service01", PreUtils.getInstance().getString("imId"));
        AppStart.run(chat);
        AppStart.touch(chat.findViewById(R.id.rbVerySatisfaction));
        AppStart.run(chat);
        assertEquals(1, ConsultRoutes.score(score));

        // Two backs leave the chat and the doctors list, so the main screen is in front again.
        main = back(back(chat));
        main = AppStart.tap(main, R.id.tv_mine);
        Activity records = AppStart.run(tapText(main, "我的问诊"));
        assertTrue(shows(records, "健康顾问小安") && shows(records, "待开始"));
        Activity services = AppStart.run(tapText(back(records), "我的服务"));
        Activity order = AppStart.run(tapText(services, "在线咨询"));
        assertTrue(shows(order, "健康顾问在线咨询"));

        // Two backs return from the service order to the mine tab, where v_my_jifen opens the
        // points screen.
        Activity points = AppStart.tap(back(back(order)), R.id.v_my_jifen);
        assertEquals("5", ((TextView) points.findViewById(R.id.v_sum)).getText().toString());
        Activity checklist = AppStart.tap(points, R.id.tvRightContent);
        RecyclerView rows = checklist.findViewById(R.id.v_recyclerview);
        // One checklist row for two sent messages: the consultation task is listed once.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(shows(checklist, "咨询健康顾问") && shows(checklist, "+5"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // both rooms on the screen
    public void aLiveRoomOpensItsPlayerAndAnEndedOneWithAVideoTheFullScreenPlayer() {
        Activity main = AppStart.logIn(AppStart.startAgain(), "13899990002");
        Activity lives = AppStart.run(tapText(main, "医生直播"));
        Activity room = AppStart.run(tapText(lives, "春季高血压防治"));
        assertTrue(room instanceof LivePlayerActivity);
        assertTrue(shows(room, "王医生"));

        // back finishes the player and returns the live list, whose ended room is tapped next.
        lives = back(room);
        Activity replay = AppStart.run(tapText(lives, "糖尿病饮食课"));
        assertTrue(replay instanceof FullScreenVideoActivity);
    }

    @Test
    public void theBackKeyDuringALiveAsksBeforeEndingIt() throws Exception {
        // Camera and microphone are granted before the pusher screen opens, so it finds them
        // already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity main = AppStart.tap(AppStart.logIn(AppStart.startAgain(), "13899990003"), R.id.tv_mine);
        Activity live = AppStart.run(tapText(main, "我要直播"));
        assertTrue(live instanceof LivePusherActivity);
        // A small cover file is written to the cache and handed to PictureSelector.pick before
        // tvUploadPic is tapped, then btnStartLive starts the live.
        File cover = new File(live.getCacheDir(), "cover.png");
        Files.write(cover.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        PictureSelector.pick(cover);
        live = AppStart.tap(AppStart.tap(live, R.id.tvUploadPic), R.id.btnStartLive);
        assertEquals(View.VISIBLE, live.findViewById(R.id.rlStartLive).getVisibility());

        // Activity handles the back key on its up event after a tracked down event, so both events
        // are dispatched.
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(live.isFinishing()); // it ends once the user confirms
    }

    /**
     * Finishing the screen and running the app returns the activity now in front, the one beneath
     * it.
     */
    private static Activity back(Activity screen) {
        screen.finish();
        return AppStart.run(screen);
    }

    /** Taps the view showing this text (or the first of its parents that handles taps). */
    static Activity tapText(Activity screen, String text) {
        // Returning the same screen lets callers wrap the tap in AppStart.run to get the screen it
        // opens.
        tapText(screen.getWindow().getDecorView(), text);
        return screen;
    }

    /**
     * Takes any root view, so it also serves dialog decor views.
     */
    static void tapText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        // The climb stops at the decor view, whose parent is not a View, and that view is touched
        // even without a listener.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        AppStart.touch(view);
    }

    static boolean shows(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text) != null;
    }

    /**
     * The match is a substring test, so "+5" also finds a view showing "+5壹豆，".
     */
    private static View find(View view, String text) {
        return find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // The cast holds because only views that pass type.isInstance are returned.
        return (T) find(view, type::isInstance);
    }

    /**
     * Pre-order depth-first search: a view that is GONE or INVISIBLE hides its whole subtree, the
     * first match in child order wins, and null means no visible match.
     */
    private static View find(View view, java.util.function.Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        // The instanceof test in the loop condition gives a plain view no children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
