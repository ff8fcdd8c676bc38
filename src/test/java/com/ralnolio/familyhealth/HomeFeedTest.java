/*
 * Exercises the home feed, note details, comments, likes, follows, search and video through the
 * running app under Robolectric. AppStart starts the app, taps views and runs it until it waits.
 * Most tests begin with start(), and each test that logs in uses its own phone number. withText
 * finds views by their visible text with a depth-first search. open climbs from that text to the
 * nearest ancestor with a click listener, touches it, and returns the screen on top once the app
 * is quiet again.
 */
package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.VideoView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.ui.home.SearchNotesListAcivity;
import com.ralnolio.familyhealth.ui.home.video_play.CommentFullBottomActivity;
import com.ralnolio.familyhealth.ui.home.video_play.VideoPlayActivity;
import com.ralnolio.familyhealth.ui.recommend.VideoDetailsActivity;
import com.ralnolio.familyhealth.ui.home.Information_details.InformationDetailsActivity;
import com.ralnolio.familyhealth.utils.PreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/** The home feed, a note's details and comments, search and the note video, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen, so that the comments below a note's header are laid out
public class HomeFeedTest {

    /**
     * Preferences are cleared before each test; startAgain clears them once more and then sets the
     * agreement and guide flags.
     */
    @Before
    public void freshInstall() {
        PreUtils.getInstance().clearAll();
    }

    @Test
    public void aNoteFromTheHomeFeedOpensWithItsCommentsAndTakesANewOne() {
        // The comment total starts at the server's 2, becomes 3 after the send and returns to 2
        // after the delete.
        Activity main = AppStart.logIn(start(), "13811110001");
        Activity details = open(main, "高血压患者的日常监测");
        assertTrue(details instanceof InformationDetailsActivity);
        assertTrue(shows(details, "早晚各测一次，坚持记录很有帮助")); // a comment the server holds
        assertEquals("2", ((TextView) details.findViewById(R.id.tvCommentTotal)).getText().toString());

        ((EditText) details.findViewById(R.id.etComment)).setText("我也每天测");
        // Run first so the shown send button gets laid out: touch refuses a view of zero width or
        // height.
        AppStart.tap(AppStart.run(details), R.id.btnSend); // the send button shows once there is text

        assertTrue(shows(details, "我也每天测"));
        assertEquals("3", ((TextView) details.findViewById(R.id.tvCommentTotal)).getText().toString());

        // Climb from the comment's text to its row, the view that takes the long click.
        View own = withText(details.getWindow().getDecorView(), "我也每天测");
        while (own.getId() != R.id.llCommentClick) {
            own = (View) own.getParent();
        }
        own.performLongClick(); // one's own comment can be deleted
        AppStart.run(details); // the dialog is laid out before its button is touched
        // The latest dialog is the delete confirmation opened by the long click.
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        AppStart.run(details);
        assertFalse(shows(details, "我也每天测"));
        assertEquals("2", ((TextView) details.findViewById(R.id.tvCommentTotal)).getText().toString());
    }

    @Test
    public void anEmptyCommentIsRefusedByTheScreen() {
        Activity details = open(AppStart.logIn(start(), "13811110002"), "控糖早餐怎么吃");
        EditText comment = details.findViewById(R.id.etComment);

        // Three spaces count as empty and the send button stays gone; a single character shows it,
        // with no run in between.
        comment.setText("   ");
        assertEquals(View.GONE, details.findViewById(R.id.btnSend).getVisibility());
        comment.setText("好");
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnSend).getVisibility());
    }

    @Test
    public void aLikeAndAFollowShowInTheCountsAndOnTheAttentionTab() {
        Activity main = AppStart.logIn(start(), "13811110003");
        Activity details = open(main, "夏季饮水指南");
        CheckBox like = details.findViewById(R.id.cbGiveLikeNum);
        // The like count is read as a number, so the test holds for whatever count the server
        // starts with.
        int before = Integer.parseInt(like.getText().toString());

        AppStart.tap(details, R.id.cbGiveLikeNum);
        assertEquals(String.valueOf(before + 1), like.getText().toString());
        AppStart.tap(details, R.id.tvTitleAttention);
        assertEquals("已关注", ((TextView) details.findViewById(R.id.tvTitleAttention)).getText().toString());

        // Back to the main screen, then the attention tab, which lists only the followed talent's
        // notes, with the count raised by the like.
        main = attentionTab(AppStart.tap(details, R.id.ivBack));
        assertTrue(shows(main, "少量多次，不要等口渴再喝。")); // the followed talent's notes
        assertTrue(shows(main, "营养师李静"));
        assertFalse(shows(main, "高血压患者的日常监测")); // a talent not followed
        assertTrue(shows(main, String.valueOf(before + 1)));
    }

    @Test
    @Config(qualifiers = "h600dp") // a screen on which the followed talent's notes scroll
    public void aFollowedTalentsVideoPlaysItsUrlOnTheAttentionTab() {
        // The method's h600dp replaces the class's tall screen, so the followed talent's notes are
        // longer than the feed and it scrolls.
        Activity details = open(AppStart.logIn(start(), "13811110006"), "高血压患者的日常监测");
        AppStart.tap(details, R.id.tvTitleAttention);
        Activity main = attentionTab(AppStart.tap(details, R.id.ivBack));
        RecyclerView feed = main.findViewById(R.id.fragment_container).findViewById(R.id.recyclerView);
        // Scroll 200 pixels, then run so the scroll and the video it starts can settle.
        feed.smoothScrollBy(0, 200); // swiped up a little: the next note's video plays
        AppStart.run(main);
        View item = withText(feed, "坐姿、袖带位置和测量时间。");
        // Climb to the feed's direct child, the item view that holds this note's video view.
        while (item.getParent() != feed) {
            item = (View) item.getParent();
        }
        assertEquals("https://web.example/video/4.mp4", shadowOf((VideoView) item.findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void aClosedTalentCardStaysAwayForThatUser() {
        Activity main = attentionTab(AppStart.logIn(start(), "13811110005"));
        View card = withText(main.getWindow().getDecorView(), "王医生"); // no follows yet: the talents' cards
        // Climb to the card itself, the child of rvCardList, so that its own close button is
        // found.
        while (((View) card.getParent()).getId() != R.id.rvCardList) {
            card = (View) card.getParent();
        }
        AppStart.touch(card.findViewById(R.id.ivCloseAttention));
        AppStart.run(main);
        assertFalse(shows(main, "王医生"));

        // Leaving for the recommend tab and coming back must keep the closed card gone while
        // another talent's card still shows.
        AppStart.tap(main, R.id.tv_recommend);
        AppStart.tap(main, R.id.tv_home); // the home tab opens on the attention tab again
        assertTrue(shows(main, "营养师李静"));
        assertFalse(shows(main, "王医生"));
    }

    @Test
    public void aLikeThenAnUnlikeGoBackToTheCount() {
        Activity details = open(AppStart.logIn(start(), "13811110004"), "控糖早餐怎么吃");
        CheckBox like = details.findViewById(R.id.cbGiveLikeNum);
        String before = like.getText().toString();

        // Two taps: checked, then unchecked, and the text must return to the exact count read
        // before.
        AppStart.tap(details, R.id.cbGiveLikeNum);
        assertTrue(like.isChecked());
        AppStart.tap(details, R.id.cbGiveLikeNum);

        assertFalse(like.isChecked());
        assertEquals(before, like.getText().toString());
    }

    @Test
    public void aGuestsLikeAsksForLogIn() {
        Activity main = start();
        View item = withText(main.getWindow().getDecorView(), "控糖早餐怎么吃");
        // The like box is looked up in the title's parent, next to the title.
        CheckBox like = ((View) item.getParent()).findViewById(R.id.cbGiveLikeNum);
        String before = like.getText().toString();

        // Touched with no log-in: the tap opens the log-in screen, and neither the box nor its
        // count changes.
        AppStart.touch(like);

        assertTrue(AppStart.run(main) instanceof LoginActivity);
        assertFalse(like.isChecked());
        assertEquals(before, like.getText().toString());
    }

    @Test
    public void searchListsOnlyTheNotesThatMatch() {
        Activity search = AppStart.tap(start(), R.id.ivHomeSearch);
        assertTrue(search instanceof SearchNotesListAcivity);
        EditText word = search.findViewById(R.id.etSearchContent);

        word.setText("血压");
        // The search runs from the keyboard's search action, with no button touched.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.run(search);

        // Only notes containing the word are listed: two match and two don't.
        assertTrue(shows(search, "高血压患者的日常监测"));
        assertTrue(shows(search, "三分钟学会正确量血压"));
        assertFalse(shows(search, "控糖早餐怎么吃"));
        assertFalse(shows(search, "夏季饮水指南"));
    }

    @Test
    public void aVideoNotePlaysItsUrl() {
        Activity player = open(start(), "三分钟学会正确量血压");
        assertTrue(player instanceof VideoPlayActivity);

        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        // START is the shadow's state once the video view has been told to start.
        assertEquals("https://web.example/video/4.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The comment count opens the full comment list, which shows the server's comment on this
        // video.
        Activity comments = AppStart.tap(player, R.id.tvVideoCommentNum);
        assertTrue(comments instanceof CommentFullBottomActivity);
        assertTrue(shows(comments, "袖带位置讲得很清楚"));
    }

    @Test
    public void theRecommendTabOpensAVideosDetailsWithItsRecommendList() {
        Activity main = AppStart.tap(start(), R.id.tv_recommend);
        Activity details = open(main, "三分钟学会正确量血压");

        assertTrue(details instanceof VideoDetailsActivity);
        // The no-data view must be gone, and only the note sharing the video's tag is listed.
        assertEquals(View.GONE, details.findViewById(R.id.v_nodata).getVisibility());
        assertTrue(shows(details, "高血压患者的日常监测")); // shares the tag 高血压
        assertFalse(shows(details, "控糖早餐怎么吃"));
    }

    /** A later start, run on while the splash still loads its ad (Glide loads it in real time, slower on a cold JVM). */
    static Activity start() {
        // startAgain runs the app until it is quiet once. Up to five more runs follow while the
        // top screen isn't NewMainActivity, so there are at most six runs of up to sixteen
        // half-second rounds each.
        Activity screen = AppStart.startAgain();
        for (int i = 0; i < 5 && !(screen instanceof NewMainActivity); i++) {
            screen = AppStart.run(screen);
        }
        return screen;
    }

    /** The attention tab: shown with the home tabs once the home header has scrolled away. */
    static Activity attentionTab(Activity main) {
        ((AppBarLayout) main.findViewById(R.id.appBarLayout)).setExpanded(false, false);
        AppStart.run(main);
        return open(main, "关注");
    }

    /** Taps the feed item that shows this text and runs the app; returns the screen it opens. */
    static Activity open(Activity screen, String text) {
        View item = withText(screen.getWindow().getDecorView(), text);
        // Climb from the text to the first ancestor with a click listener, such as a whole feed
        // item.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        AppStart.touch(item);
        return AppStart.run(screen);
    }

    static boolean shows(Activity screen, String text) {
        // True when any visible view's text contains this text, not only when it equals it.
        return withText(screen.getWindow().getDecorView(), text) != null;
    }

    static View withText(View view, String text) {
        // Gone and invisible subtrees are skipped, so hidden text never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        // The search goes depth first with children in order: the first match in layout order
        // wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
