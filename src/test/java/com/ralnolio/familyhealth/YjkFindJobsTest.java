package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolio.familyhealth.utils.PreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.MessageRoutes;

/** The older version's find tab (a topic's page, an article, the topic search) and messages tab, from its start. */
@RunWith(RobolectricTestRunner.class)
public class YjkFindJobsTest {

    @Before
    public void freshInstall() {
        // Every test starts from an empty preference store, so no token or userId from another
        // test carries over.
        PreUtils.getInstance().clearAll();
    }

    @Test
    public void aTopicOpensWithTheServersTabsAndAnArticleReadCounts() {
        Activity topic = AppStart.tap(AppStart.tap(logIn(), R.id.rl_find), R.id.ll_topic_one);
        assertTrue(topic instanceof com.ralnolio.yjkapp.ui.find.activity.GlamourThemeActivity);
        assertTrue(FamilyTest.shows(topic, "健身计划") && FamilyTest.shows(topic, "穿搭")); // the column's topics as tabs
        assertTrue(FamilyTest.shows(topic, "办公室里的五分钟拉伸"));

        Activity article = tapRow(topic, "办公室里的五分钟拉伸");
        assertTrue(article instanceof com.ralnolio.yjkapp.ui.base.WebViewActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the day's reading task: read for its time
        // Running the article lets the task's reward toast be posted before it is read.
        AppStart.run(article);
        assertTrue(FamilyTest.shows(ShadowToast.getLatestToast().getView(), "+3魅力分"));
        article.finish();
        // With the article finished, run returns the topic reloaded, and the row must show the
        // count raised by one.
        topic = AppStart.run(article);
        View row = (View) FamilyTest.find(topic.getWindow().getDecorView(), "办公室里的五分钟拉伸").getParent();
        assertEquals("97", ((TextView) row.findViewById(R.id.tv_page_view)).getText().toString()); // its read count, 96 before
    }

    @Test
    public void theMessagesTabShowsAChatTheServerSentAndANoticeOpenedIsMarkedRead() {
        Activity main = logIn();
        // Sent before the tab opens, so the recents list must show it as one unread, "(1)".
        MessageRoutes.sendIm("c2002", PreUtils.getInstance().getString("userId"), 0, "您好，我是李顾问");
        main = AppStart.tap(main, R.id.rl_message);
        View recents = main.findViewById(R.id.recent_contacts_fragment);
        assertTrue(FamilyTest.shows(recents, "李顾问 (1)") && FamilyTest.shows(recents, "您好，我是李顾问"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvRedOval).getVisibility()); // a notice not yet seen

        Activity notices = FamilyTest.tapText(AppStart.tap(main, R.id.item_system_message), "订单通知"); // its type's tab
        Activity notice = tapRow(notices, "您的药品已发货");
        assertTrue(FamilyTest.shows(notice, "SF1029384756"));
        notice.finish();
        // Each screen is finished in turn back to the main tab, which has to hide its red oval
        // once the notice was read.
        notices = AppStart.run(notice);
        notices.finish();
        main = AppStart.run(notices);
        assertEquals(View.GONE, main.findViewById(R.id.tvRedOval).getVisibility());
    }

    @Test
    public void theSystemNoticesOpenOnTheNewestTypeAndListTheOtherTypes() {
        Activity notices = AppStart.tap(AppStart.tap(logIn(), R.id.rl_message), R.id.item_system_message);
        ViewPager pages = notices.findViewById(R.id.viewpager);
        assertEquals(2, pages.getCurrentItem()); // 服务提醒, the type of the newest notice
        assertTrue(FamilyTest.shows(notices, "效果反馈：请填写今日服药反馈"));

        notices = FamilyTest.tapText(notices, "交易提醒");
        // Tab index 0 is 交易提醒, so tapping its title moves the pager there.
        assertEquals(0, pages.getCurrentItem());
        assertTrue(FamilyTest.shows(notices, "调理套餐（30天）") && FamilyTest.shows(notices, "299.00")); // the payment's order and amount
        assertTrue(FamilyTest.shows(notices, "YJK202612010011"));
    }

    @Test
    public void aTopicSearchWithNoMatchShowsTheEmptyView() {
        Activity search = AppStart.tap(AppStart.tap(logIn(), R.id.rl_find), R.id.ivRight);
        search = FamilyTest.tapText(search, "健身"); // a hot word
        assertTrue(FamilyTest.shows(search.findViewById(R.id.recyclerView), "健身新手的第一周"));
        RecyclerView found = search.findViewById(R.id.recyclerView);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) { // swiped up at the list's end: its next page
            // Down at y 400, then move and up at y 100: a 300 pixel drag upward at x 100, which
            // asks the list for its next page.
            found.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 400 : 100, 0));
        }
        AppStart.run(search);

        EditText words = search.findViewById(R.id.et_interests_content);
        words.requestFocus();
        shadowOf(search).setCurrentFocus(words); // the window's focus, which Robolectric leaves to the test
        words.setText("火星");
        // Only the key's ACTION_DOWN is sent; the search must start on it.
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppStart.run(search);
        assertEquals("火星", words.getText().toString()); // Enter searched, the box took no new line
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_list_nodata).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.recyclerView).getVisibility());
    }

    /** Taps the list row that shows this text (its item view, R.id.ll_item, which holds the text). */
    private static Activity tapRow(Activity screen, String text) {
        View row = FamilyTest.find(screen.getWindow().getDecorView(), text);
        // The text must lie inside an R.id.ll_item, otherwise the climb runs past the window's
        // root and fails.
        while (row.getId() != R.id.ll_item) {
            row = (View) row.getParent();
        }
        AppStart.touch(row);
        return AppStart.run(screen);
    }

    /** yjk's start, logged in by password (the seed's account): the home tab. */
    private static Activity logIn() {
        return YjkStartTest.logIn("13955550001", "yjk123456");
    }
}
