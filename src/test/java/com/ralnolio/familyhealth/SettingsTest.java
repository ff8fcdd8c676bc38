/*
 * Tests the update check, its download and install, and the settings pages through the running
 * app, using AppStart and AccountTest helpers and the replacement server. Each test starts as a
 * new install: @Before clears preferences, the dialog order and FileProvider's cached roots.
 * download() routes AsyncTask work into a list and runs it itself, so the tap, a device turn and
 * the download happen in a fixed order. appVersion sets the version the app reports before it
 * starts.
 */
package com.ralnolio.familyhealth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.ui.mine.SettingCentralActivity;
import com.ralnolio.familyhealth.utils.DialogOrderManager;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.SdCardUtil;
import com.ralnolio.familyhealth.widget.dialog.UpdateDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.BackendServer;

/** Settings and the update check, through the app's screens and the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void freshInstall() throws Exception {
        PreUtils.getInstance().clearAll();
        DialogOrderManager.getInstance().clear();
        Field roots = FileProvider.class.getDeclaredField("sCache"); // a new process reads its roots (folders) again
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void theUpdateFromTheStartDownloadsThePackageAndStartsTheInstaller() throws Exception {
        // Two rounds: a failed download, then a good one. The apk path is made a folder first, so
        // writing the package fails and the failure dialog shows.
        Activity main = AccountTest.main();
        File apk = new File(SdCardUtil.getStorageDir(main), "家健康.apk");
        assertTrue(apk.mkdirs()); // a folder in the package's place: it cannot be written
        download(updateDialog(), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载失败!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()); // no installer for a failed download
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the folder gone the path can be written; the dialog order is reset and the app
        // started again, so the update dialog shows a second time.
        assertTrue(apk.delete());
        DialogOrderManager.getInstance().clear();
        AccountTest.main();
        Dialog update = updateDialog();
        assertTrue(AccountTest.shows(update.getWindow().getDecorView(), "新增健康报告，优化消息提醒"));
        // The cancel button shows for this update, unlike for the forced one in the next test.
        assertEquals(View.VISIBLE, update.findViewById(R.id.btnCancel).getVisibility());
        download(update, true); // the device turned while the package downloads: the one download goes on
        Intent install = waitForStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.ralnolio.yjkapp.FileProvider", install.getData().getAuthority());
        // The saved package must equal, byte for byte, what the server serves for 3.6.0.
        try (InputStream served = new URL(BackendServer.baseUrl() + "/apk/3.6.0.apk").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void aCurrentAppGetsNoDialogAndAForcedUpdateHasNoCancel() {
        // 3.6.0 is the version whose package the server serves, and the app gets no update dialog.
        appVersion("3.6.0");
        AccountTest.main();
        assertNull(updateDialog());

        DialogOrderManager.getInstance().clear();
        appVersion("3.4.0"); // below the seed's forced 3.5.0
        AccountTest.main();
        // A forced update hides its cancel button, whether gone or invisible.
        assertTrue(updateDialog().findViewById(R.id.btnCancel).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aboutAndPrivacyOpenTheServersPagesAndClearCacheEmptiesTheCache() throws Exception {
        Activity main = AccountTest.main();
        Activity settings = settings(main);
        assertTrue(settings instanceof SettingCentralActivity);

        for (int id : new int[]{R.id.tvAboutUs, R.id.tvPrivacyPolicy}) {
            // Each row opens a web page whose URL sits under the server's /inner/#/ path; fetching
            // it must return the page's title, then the left button goes back.
            Activity page = AppStart.tap(settings, id);
            String url = page.getIntent().getStringExtra(BaseWebViewActivity.KEY_URL);
            assertTrue(url, url.startsWith(BackendServer.baseUrl() + "/inner/#/"));
            try (InputStream served = new URL(url).openStream()) {
                assertTrue(new String(served.readAllBytes(), "UTF-8").contains(id == R.id.tvAboutUs ? "关于我们" : "隐私政策"));
            }
            AppStart.tap(page, R.id.tvLeftContent);
        }

        File pages = new File(settings.getCacheDir(), "pages");
        // 1000 files of 4 bytes each, 4000 bytes in all, so the cache size can't read 0KB.
        assertTrue(pages.mkdir());
        for (int i = 0; i < 1000; i++) { // a folder whose clearing takes a while
            Files.write(new File(pages, i + ".tmp").toPath(), new byte[4]);
        }
        AppStart.tap(settings, R.id.tvLeftContent);
        // Settings are left and opened again so that the cache size is computed with the new
        // files.
        settings = settings(main);
        assertTrue(!"0KB".equals(((TextView) settings.findViewById(R.id.tvCache)).getText().toString()));
        AppStart.tap(settings, R.id.RlClearCache);
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        // Read right after the confirm touch, with no run: the size must already be 0KB.
        assertEquals("0KB", ((TextView) settings.findViewById(R.id.tvCache)).getText().toString());
    }

    private static Dialog updateDialog() {
        // The first UpdateDialog that is showing, or null when none is up.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpdateDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    private static void appVersion(String name) {
        Context app = RuntimeEnvironment.getApplication();
        // Edits the installed package's versionName in Robolectric's package manager: the version
        // the app reports.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
    }

    /** The mine tab's row "系统设置" (it needs no log-in). */
    private static Activity settings(Activity main) {
        AppStart.tap(main, R.id.tv_mine);
        ViewGroup rows = main.findViewById(R.id.rcMineMenu);
        // Each row holding the text gets its rlSet touched; rows are searched, not picked by
        // position.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AccountTest.shows(rows.getChildAt(i), "系统设置")) {
                AppStart.touch(rows.getChildAt(i).findViewById(R.id.rlSet));
            }
        }
        return AppStart.run(main);
    }

    /** Taps "update"; the download starts once its dialog is drawn, as on a device, turned or not while it runs. */
    private static void download(Dialog update, boolean turned) {
        List<Runnable> downloads = new ArrayList<>();
        // AsyncTask work goes into this list instead of running, so the download waits until the
        // end.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        AppStart.touch(update.findViewById(R.id.btnUpdate));
        // One second of main-looper time draws the dialog. When turned, the top screen is
        // recreated before the held download runs on this thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (turned) {
            AppStart.turn();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        downloads.forEach(Runnable::run);
    }

    /** Runs the app until it starts an activity (an installer's intent names no class for the start to open). */
    private static Intent waitForStartedActivity() {
        // At most 100 rounds, each of 100 ms of looper time and a 100 ms real sleep, so about ten
        // seconds of real waiting.
        for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // getNext removes the intent that peek only looked at; null here fails the test.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }
}
