package com.ralnolio.familyhealth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.mine.fragment.MyNoteAllFragment;
import com.ralnolio.familyhealth.ui.mine.fragment.MyNoteAuditFragment;
import com.ralnolio.familyhealth.ui.mine.myNotes.PublishNotesActivity;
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

/** Notes (job 7): my notes, publish and edit, topics, follows and fans, a user's home page. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Test
    public void publishedNoteWithPickedPictureWaitsForAuditInMyNotes() throws Exception {
        Activity main = logIn("13822220001");
        AppStart.tap(main, R.id.tv_mine);
        Activity publish = click(main, "发布笔记");
        assertTrue(publish instanceof PublishNotesActivity);
        ((EditText) publish.findViewById(R.id.et_title)).setText("晨跑三公里");
        ((EditText) publish.findViewById(R.id.et_dec)).setText("坚持一周，血压平稳");

        click(publish, "发布");
        assertEquals("请上传图片或视频", ShadowToast.getTextOfLatestToast());

        File picture = File.createTempFile("run", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        PictureSelector.pick(picture);
        AppStart.tap(publish, R.id.question_imgs_add_ib);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPhoto).performClick();
        AppStart.run(publish);
        Activity detail = click(publish, "发布");
        assertTrue(publish.isFinishing());
        detail.finish();
        AppStart.run(detail);

        Activity notes = click(main, "我的笔记");
        assertNotNull(find(fragment(notes, MyNoteAllFragment.class).getView(), "晨跑三公里"));
        click(notes, "待审核");
        assertNotNull(find(fragment(notes, MyNoteAuditFragment.class).getView(), "晨跑三公里"));
        JsonObject note = call("/app/myNote/myNoteList").getAsJsonArray("data").get(0).getAsJsonObject();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), bytes(note.get("pageUrl").getAsString()));
    }

    /** A later start, logged in: the main screen (on a loaded machine the splash's ad may still be loading after one run). */
    static Activity logIn(String phone) {
        Activity main = AppStart.startAgain();
        for (int i = 0; i < 5 && !(main instanceof NewMainActivity); i++) {
            main = AppStart.run(main);
        }
        return AppStart.logIn(main, phone);
    }

    static Fragment fragment(Activity screen, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The server's answer to the app's own call with the logged-in user's session. */
    static JsonObject call(String path) throws Exception {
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

    static byte[] bytes(String url) throws Exception {
        return bytes((HttpURLConnection) new URL(url).openConnection());
    }

    static byte[] bytes(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Clicks the shown view whose text is this (or its clickable parent) and runs the app. */
    static Activity click(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        return AppStart.run(screen);
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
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
