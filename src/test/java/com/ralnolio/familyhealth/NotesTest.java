/*
 * Checks a user's notes from publishing to auditing, editing, deleting, visibility, topics and
 * follows, switching between users inside one test. publish fills the publish screen with a
 * temporary picture handed to PictureSelector, publishes, and stores the new note's id in
 * lastNote. Tests pass that id to NotesRoutes.audit to pass the note, so audit must come after
 * publish. logIn wipes preferences on every call, which lets a test change user mid-way. Screens
 * are driven by exact trimmed text through find and click, and call and bytes read the server
 * directly to check what it stored.
 */
package com.ralnolio.familyhealth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.mine.fragment.MyAttentionFagment;
import com.ralnolio.familyhealth.ui.mine.fragment.MyFansFrgament;
import com.ralnolio.familyhealth.ui.mine.fragment.MyNoteAllFragment;
import com.ralnolio.familyhealth.ui.mine.fragment.MyNoteAuditFragment;
import com.ralnolio.familyhealth.utils.PreUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.NotesRoutes;

/** Notes: my notes, publish and edit, topics, follows and fans, a user's home page. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Test
    public void publishedNoteWithPickedPictureWaitsForAuditInMyNotes() throws Exception {
        // The class has no @Before method; logIn clears the preferences itself.
        Activity main = logIn("13822220001");
        AppStart.tap(main, R.id.tv_mine);
        // Publishing with no picture is refused with a toast and leaves the publish screen open.
        Activity publish = click(main, "发布笔记");
        click(publish, "发布");
        assertEquals("请上传图片或视频", ShadowToast.getTextOfLatestToast());

        // The same publish screen is reused after the refused attempt.
        File picture = publish(publish, "晨跑三公里", null);
        Activity notes = click(main, "我的笔记");
        assertNotNull(find(fragment(notes, MyNoteAllFragment.class).getView(), "晨跑三公里"));
        click(notes, "待审核");
        assertNotNull(find(fragment(notes, MyNoteAuditFragment.class).getView(), "晨跑三公里"));
        // The first entry of the server's note list for this user is the note just published. Its
        // picture URL is downloaded and must equal the temporary file byte for byte.
        JsonObject note = call("/app/myNote/myNoteList").getAsJsonArray("data").get(0).getAsJsonObject();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), bytes(note.get("pageUrl").getAsString()));
    }

    @Test
    public void aTopicListsItsPassedNotesWhoseAuthorIsFollowedFromTheirHomePage() throws Exception {
        Activity main = logIn("13822220003");
        AppStart.tap(main, R.id.tv_mine);
        // The first user publishes under the topic, and the audit passes that note.
        publish(click(main, "发布笔记"), "控压第一周", "我的控压日记");
        NotesRoutes.audit(lastNote, true);

        // The second logIn wipes the first user's session before signing in the second user.
        main = logIn("13822220004");
        AppStart.tap(main, R.id.tv_mine);
        publish(click(main, "发布笔记"), "控压第二周", "我的控压日记");
        Activity detail = click(click(main, "我的笔记"), "控压第二周");
        // The topic text is the note's first line of topics.
        TextView topics = (TextView) find(detail.getWindow().getDecorView(), "#我的控压日记#");
        ((Spanned) topics.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(topics);
        // The ClickableSpan covering the first character is invoked directly on the text view.
        // This run returns the topic screen it opens.
        Activity topic = AppStart.run(detail);
        assertNull(find(topic.getWindow().getDecorView(), "控压第二周")); // not passed yet
        // The passed note's title opens its page, and the author's name there opens the author's
        // home page.
        Activity home = click(click(topic, "控压第一周"), "用户0003");
        // The follow button's text flips to the followed state on the same home page that click
        // returns.
        assertEquals("已关注", ((TextView) click(home, "关注").findViewById(R.id.tvAttention)).getText().toString());
        // The count reads 1 because this is the author's only follower.
        assertEquals("1 粉丝", ((TextView) home.findViewById(R.id.tvFancNum)).getText().toString());

        // Screens are finished one at a time until the main screen is on top, each run returning
        // the screen now showing.
        while (!(home instanceof NewMainActivity)) {
            home.finish();
            home = AppStart.run(home);
        }
        // The follows tab on the second user's notes screen lists the author just followed.
        Activity follows = click(click(home, "我的笔记"), "关注");
        assertNotNull(find(fragment(follows, MyAttentionFagment.class).getView(), "用户0003"));

        // Back as the author, the fans tab lists the second user.
        main = logIn("13822220003");
        AppStart.tap(main, R.id.tv_mine);
        Activity fans = click(click(main, "我的笔记"), "粉丝");
        assertNotNull(find(fragment(fans, MyFansFrgament.class).getView(), "用户0004"));
    }

    @Test
    public void aPassedNoteIsEditedAndDeletedFromItsPage() throws Exception {
        Activity main = logIn("13822220005");
        AppStart.tap(main, R.id.tv_mine);
        publish(click(main, "发布笔记"), "午睡半小时", null);
        NotesRoutes.audit(lastNote, true);
        Activity notes = click(main, "我的笔记");

        Activity detail = click(notes, "午睡半小时");
        // The share button opens a dialog holding the edit, delete and visibility buttons.
        AppStart.tap(detail, R.id.iv_share);
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.v_editor));
        Activity edit = AppStart.run(detail);
        ((EditText) edit.findViewById(R.id.et_title)).setText("午睡二十分钟");
        // Publishing the edit returns the note's page, which is finished so the notes screen comes
        // back.
        click(edit, "发布").finish();
        AppStart.run(detail);
        click(click(notes, "待审核"), "全部"); // the list is refreshed by choosing its tab
        // The same fragment view is searched again after the delete below.
        View all = fragment(notes, MyNoteAllFragment.class).getView();
        assertNotNull(find(all, "午睡二十分钟"));
        assertNull(find(all, "午睡半小时"));

        detail = click(notes, "午睡二十分钟");
        AppStart.tap(detail, R.id.iv_share);
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.v_delete));
        AppStart.run(detail);
        // The delete asks for confirmation in a second dialog, the latest one shown.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // After the delete, the note's page closes and the notes screen is on top again.
        assertEquals(notes, AppStart.run(detail));
        click(click(notes, "待审核"), "全部");
        assertNull(find(all, "午睡二十分钟"));
    }

    @Test
    public void aNoteSeenOnlyByItsAuthorIsLeftOutOfItsTopicForOthers() throws Exception {
        Activity main = logIn("13822220006");
        AppStart.tap(main, R.id.tv_mine);
        publish(click(main, "发布笔记"), "周末爬山", "我的控压日记");
        NotesRoutes.audit(lastNote, true);
        Activity notes = click(main, "我的笔记");
        Activity detail = click(notes, "周末爬山");
        // Confirming the first toggle makes the note visible only to its author.
        click(visibility(detail, "确定设为仅自己可见？"), "确定");
        // The run returns a screen that is finished at once, and the second run settles back on
        // the notes screen.
        AppStart.run(detail).finish();
        AppStart.run(detail);
        // The second toggle now asks to make the note public. It is not confirmed, so the note
        // stays private.
        visibility(click(notes, "周末爬山"), "确定设为所有人可见？"); // the next toggle, from the note's details

        main = logIn("13822220007");
        AppStart.tap(main, R.id.tv_mine);
        publish(click(main, "发布笔记"), "每天八杯水", "我的控压日记");
        NotesRoutes.audit(lastNote, true);
        detail = click(click(main, "我的笔记"), "每天八杯水");
        TextView topics = (TextView) find(detail.getWindow().getDecorView(), "#我的控压日记#");
        ((Spanned) topics.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(topics);
        Activity topic = AppStart.run(detail);
        assertNotNull(find(topic.getWindow().getDecorView(), "每天八杯水"));
        // Another user's view of the topic lists their own passed note but leaves out the private
        // one.
        assertNull(find(topic.getWindow().getDecorView(), "周末爬山"));
    }

    /** A note's page → share → its visibility button: the confirmation, which asks this. */
    static View visibility(Activity detail, String asked) {
        // Each step runs the app so the next dialog is the latest one when it is looked up.
        AppStart.tap(detail, R.id.iv_share);
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.v_visible));
        AppStart.run(detail);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // asked is the failure message, so a different prompt names the text that was expected.
        assertNotNull(asked, find(dialog, asked));
        return dialog;
    }

    /**
     * Holds the id of the note most recently published by publish, read from the opened page's
     * infoId extra, or 0 if that extra is missing. Being static, it is shared by all tests in the
     * class.
     */
    private static long lastNote;

    /** Fills the publish screen: a title, a text, a picture picked from the gallery, a topic; publishes and goes back to the main screen. */
    static File publish(Activity publish, String title, String topic) throws Exception {
        ((EditText) publish.findViewById(R.id.et_title)).setText(title);
        ((EditText) publish.findViewById(R.id.et_dec)).setText("坚持一周，血压平稳");
        // The last byte is the low eight bits of the title's hash, so pictures for different
        // titles usually differ in content.
        File picture = File.createTempFile("run", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) title.hashCode()});
        // The file is handed to PictureSelector before the gallery option is chosen in the dialog
        // that follows.
        PictureSelector.pick(picture);
        AppStart.tap(publish, R.id.question_imgs_add_ib);
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.tvPhoto));
        AppStart.run(publish);
        if (topic != null) {
            // A topic opens the topic chooser, and choosing one returns to the publish screen.
            Activity select = click(publish, "#添加话题");
            click(select, topic);
        }
        // Publishing closes the publish screen and opens the new note's page.
        Activity detail = click(publish, "发布");
        assertTrue(publish.isFinishing());
        lastNote = detail.getIntent().getIntExtra("infoId", 0);
        // The note's page is closed and the app run, so the main screen is back for the caller.
        detail.finish();
        AppStart.run(detail);
        return picture;
    }

    /** A later start on a fresh install, logged in: the main screen (on a loaded machine the splash's ad may still be loading after one run). */
    static Activity logIn(String phone) {
        // Preferences are wiped on every call, so a second call signs in a different user from a
        // logged-out state.
        PreUtils.getInstance().clearAll();
        Activity main = AppStart.startAgain();
        for (int i = 0; i < 5 && !(main instanceof NewMainActivity); i++) {
            main = AppStart.run(main);
        }
        return AppStart.logIn(main, phone);
    }

    static Fragment fragment(Activity screen, Class<? extends Fragment> type) {
        // Only the activity's top-level fragments are searched, and the first one of the class
        // wins.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The server's answer to the app's own call with the logged-in user's session. */
    static JsonObject call(String path) throws Exception {
        // The request is a POST with an empty JSON object and the stored token as Authorization,
        // made as the logged-in user.
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", PreUtils.getInstance().getString("token"));
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        return new JsonParser().parse(new String(bytes(c), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * A plain GET, used to download a stored picture by its URL.
     */
    static byte[] bytes(String url) throws Exception {
        return bytes((HttpURLConnection) new URL(url).openConnection());
    }

    static byte[] bytes(HttpURLConnection c) throws Exception {
        // An error status makes getInputStream throw, which fails the test.
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Clicks the shown view whose text is this (or its clickable parent) and runs the app. */
    static Activity click(Activity screen, String text) {
        // The click is followed by a run, and the screen then on top is returned.
        click(screen.getWindow().getDecorView(), text);
        return AppStart.run(screen);
    }

    static void click(View root, String text) {
        // The text is the assertion message, so a missing view names what was looked for.
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppStart.touch(v);
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text is trimmed and must equal the given text as a whole. Hidden views and their
        // children are never matched.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
