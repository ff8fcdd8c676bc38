/*
 * Exercises the question-and-answer screens through the app. Each test starts logged out, logs in
 * its own phone, opens "问答" from the main screen and uses until to wait for screens and texts that
 * depend on server answers. The type-and-text form of until asserts that a screen of a given class
 * shows a text, and the id-and-count form asserts a counter. Both rerun the app at most five times
 * before asserting. find matches shown text exactly, so tapText and until respond only to whole
 * labels.
 */
package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.faq.FaqActivity;
import com.ralnolio.familyhealth.ui.faq.SearchQuestionActivity;
import com.ralnolio.familyhealth.ui.faq.answer.NewAnswerActivity;
import com.ralnolio.familyhealth.ui.faq.answer_detail.AnswerDetailActivity;
import com.ralnolio.familyhealth.ui.faq.my.MyFaqActivity;
import com.ralnolio.familyhealth.ui.faq.question.NewQuestionActivity;
import com.ralnolio.familyhealth.ui.faq.question_detail.QuestionDetailActivity;
import com.ralnolio.familyhealth.utils.PreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The FAQ job (home menu "问答"): the square, asking, answering, commenting, search and likes, on the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so that the lists show every row
public class FaqTest {

    /**
     * Runs before each test, so the next start is logged out.
     */
    @Before
    public void signedOut() {
        PreUtils.getInstance().clearAll();
    }

    @Test
    public void askAnswerAndComment() {
        Activity main = AppStart.logIn(until(AppStart.startAgain(), NewMainActivity.class, null), "13833330001");
        // The square's seeded question shows the list has loaded.
        Activity faq = until(tapText(main, "问答"), FaqActivity.class, "空腹血糖6.5算高吗？");

        Activity ask = until(AppStart.tap(faq, R.id.faq_question_tv), NewQuestionActivity.class, null);
        ((EditText) ask.findViewById(R.id.question_title_et)).setText("孩子发烧39度怎么办？");
        ((EditText) ask.findViewById(R.id.question_detail_et)).setText("三岁，昨晚开始发烧");
        faq = until(AppStart.tap(ask, R.id.tvRightContent), FaqActivity.class, "孩子发烧39度怎么办？");
        // The new question shows under the user's own questions. Finishing this screen and running
        // the app gives the screen beneath it, where the question is tapped open.
        Activity mine = until(AppStart.tap(faq, R.id.faq_answer_tv), MyFaqActivity.class, "孩子发烧39度怎么办？");
        mine.finish();

        Activity question = until(tapText(AppStart.run(mine), "孩子发烧39度怎么办？"), QuestionDetailActivity.class, "当前没有任何回答哦~");
        Activity answer = until(AppStart.tap(question, R.id.faq_detail_answer_btn), NewAnswerActivity.class, null);
        ((EditText) answer.findViewById(R.id.new_answer_content_et)).setText("先物理降温，多喝水");
        question = until(AppStart.tap(answer, R.id.tvRightContent), QuestionDetailActivity.class, "先物理降温，多喝水");
        // One answer, so the count reads "1".
        assertEquals("1", text(question, R.id.faq_detail_answer_count_tn));

        Activity detail = until(tapText(question, "先物理降温，多喝水"), AnswerDetailActivity.class, "当前没有任何评论哦~");
        ((EditText) detail.findViewById(R.id.answer_detail_comment_et)).setText("谢谢，已经退烧了");
        detail = until(AppStart.tap(AppStart.run(detail), R.id.answer_detail_commit_stv), AnswerDetailActivity.class, "谢谢，已经退烧了");
        assertEquals("1", text(detail, R.id.faq_detail_answer_comment_count_tn));
    }

    @Test
    public void searchListsOnlyMatchingQuestionsAndAnAnswerIsLikedThenUnliked() {
        Activity main = AppStart.logIn(until(AppStart.startAgain(), NewMainActivity.class, null), "13833330002");
        Activity faq = until(tapText(main, "问答"), FaqActivity.class, "空腹血糖6.5算高吗？");
        Activity search = until(AppStart.tap(faq, R.id.v_share), SearchQuestionActivity.class, null);
        EditText key = search.findViewById(R.id.etSearchContent);
        key.setText("血糖");
        // Calling onEditorAction with the search action acts as the keyboard's search key would.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search = until(search, SearchQuestionActivity.class, "饭后血糖多少正常？");
        // A second blood-sugar question is listed, while a question without "血糖" in it is not.
        assertTrue(find(search.getWindow().getDecorView(), "空腹血糖6.5算高吗？") != null);
        assertTrue(find(search.getWindow().getDecorView(), "高血压可以喝咖啡吗？") == null);

        Activity question = until(tapText(search, "空腹血糖6.5算高吗？"), QuestionDetailActivity.class, "空腹血糖6.1到7.0属于空腹血糖受损，先控制饮食、加强运动，三个月后复查。");
        // The like view is found by id, so this reads the first answer's count on the detail
        // screen.
        int likes = Integer.parseInt(text(question, R.id.faq_detail_answer_list_item_like_tv));
        // One tap adds a like, reopening shows the server's count, and another tap takes it back;
        // a start of 3 goes to 4, stays 4, then returns to 3.
        question = until(AppStart.tap(question, R.id.faq_detail_answer_list_item_like_tv), R.id.faq_detail_answer_list_item_like_tv, likes + 1);
        question.finish();
        question = until(tapText(AppStart.run(question), "空腹血糖6.5算高吗？"), R.id.faq_detail_answer_list_item_like_tv, likes + 1); // the server's count
        until(AppStart.tap(question, R.id.faq_detail_answer_list_item_like_tv), R.id.faq_detail_answer_list_item_like_tv, likes);
    }

    @Test
    public void anEmptyQuestionIsRefused() {
        Activity main = AppStart.logIn(until(AppStart.startAgain(), NewMainActivity.class, null), "13833330003");
        Activity faq = until(tapText(main, "问答"), FaqActivity.class, "空腹血糖6.5算高吗？");
        Activity ask = until(AppStart.tap(faq, R.id.faq_question_tv), NewQuestionActivity.class, null);
        ((EditText) ask.findViewById(R.id.question_detail_et)).setText("没有标题的问题");
        // With an empty title, the tap shows the toast and the question screen stays open.
        ask = AppStart.tap(ask, R.id.tvRightContent);
        assertEquals("请输入标题！", ShadowToast.getTextOfLatestToast());
        assertTrue(ask instanceof NewQuestionActivity && !ask.isFinishing());
    }

    private static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        // A missing view reads as "", so until keeps running instead of throwing while the screen
        // is still loading.
        return view == null ? "" : view.getText().toString();
    }

    /** Runs the app until this screen is on top showing this text: the answers of a busy server may come late. */
    private static Activity until(Activity screen, Class<? extends Activity> type, String text) {
        // The condition holds when the screen is of the type and, if a text is given, shows it. A
        // null text checks the type alone.
        for (int i = 0; i < 5 && !(type.isInstance(screen) && (text == null || find(screen.getWindow().getDecorView(), text) != null)); i++) {
            screen = AppStart.run(screen);
        }
        // Asserted again after the loop, with the class's simple name and the text as the failure
        // message.
        assertTrue(type.getSimpleName() + " " + text, type.isInstance(screen) && (text == null || find(screen.getWindow().getDecorView(), text) != null));
        return screen;
    }

    /** Runs the app until the view with this id shows this count. */
    private static Activity until(Activity screen, int id, int count) {
        for (int i = 0; i < 5 && !text(screen, id).equals(String.valueOf(count)); i++) {
            screen = AppStart.run(screen);
        }
        // Compared as strings: the count 4 must read "4".
        assertEquals(String.valueOf(count), text(screen, id));
        return screen;
    }

    /** Taps the view showing this text (or the nearest parent that listens for taps) and runs the app. */
    private static Activity tapText(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        AppStart.touch(view);
        return AppStart.run(screen);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Exact equality, unlike the contains checks in the other tests, so a longer text that
        // merely contains the string is not matched. EditTexts are matched too.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
