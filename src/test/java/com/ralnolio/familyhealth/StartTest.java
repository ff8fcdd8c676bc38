/*
 * Checks the app's start from SplashActivity: a first start through the agreement dialog and the
 * guide pager to NewMainActivity, later starts that skip both, an expired token being dropped, and
 * refusing the agreement closing the app. Every test begins from emptied preferences, and the
 * first_start and show_guide_page flags, set by the app or by the test, decide which screens
 * appear. Each screen is reached with AppStart.run, and a private recursive shows looks for a text
 * among visible views only.
 */
package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.SplashActivity;
import com.ralnolio.familyhealth.ui.guide.GuideActivity;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.widget.dialog.AgreementDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start job, through the app's own screens and the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshInstall() {
        PreUtils.getInstance().clearAll();
    }

    @Test
    public void firstStartGoesThroughAgreementAndGuideToTheHomeTab() {
        Activity screen = AppStart.run(AppStart.launch());
        assertTrue(screen instanceof SplashActivity);
        // On a first start, the latest dialog over the splash screen is the agreement.
        AgreementDialog agreement = (AgreementDialog) ShadowDialog.getLatestDialog();
        AppStart.touch(agreement.findViewById(R.id.yes));

        screen = AppStart.run(screen);
        assertTrue(screen instanceof GuideActivity);
        ViewPager pages = screen.findViewById(R.id.vp_guide);
        // Jumping straight to the last page, without smooth scrolling, leaves no animation to wait
        // for.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        AppStart.run(screen); // the last page is laid out before it is touched
        // The only guide image with a click listener belongs to the last page, so that one is
        // touched.
        AppStart.touch(lastGuidePage(pages));

        screen = AppStart.run(screen);
        assertTrue(screen instanceof NewMainActivity);
        // Finishing the guide stores show_guide_page, which later starts check.
        assertTrue(PreUtils.getInstance().getBoolean("show_guide_page"));
        assertTrue(shows(screen.getWindow().getDecorView(), "在线问诊")); // a home menu the server holds
    }

    @Test
    public void laterStartSkipsAgreementAndGuide() {
        // Both flags are stored as a finished first start leaves them.
        PreUtils.getInstance().putBoolean2("first_start", true);
        PreUtils.getInstance().putBoolean2("show_guide_page", true);

        Activity screen = AppStart.run(AppStart.launch());

        assertTrue(screen instanceof NewMainActivity);
        // With no dialog at all the latest is null, and null is not an instance, so this passes
        // too.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
    }

    @Test
    public void failedTokenRefreshEndsTheSessionAndOpensTheMainScreen() {
        PreUtils.getInstance().putBoolean2("first_start", true);
        PreUtils.getInstance().putBoolean2("show_guide_page", true);
        // A stored token the server refuses to refresh; after the start the token read back is
        // empty, while the main screen still opens.
        PreUtils.getInstance().putString2("token", "expired-token");

        Activity screen = AppStart.run(AppStart.launch());

        assertEquals("", PreUtils.getInstance().getStringOrDefault("token", ""));
        assertTrue(screen instanceof NewMainActivity);
    }

    @Test
    public void refusingTheAgreementClosesTheApp() {
        Activity screen = AppStart.run(AppStart.launch());
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.no));

        assertTrue(screen.isFinishing());
        // Refusing leaves first_start unset, so the next start shows the agreement again.
        assertFalse(PreUtils.getInstance().getBoolean("first_start"));
    }

    private static View lastGuidePage(ViewPager pages) {
        // Returns the first page child whose iv_guide has a listener, and fails when none has.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View image = pages.getChildAt(i).findViewById(R.id.iv_guide);
            if (image.hasOnClickListeners()) {
                return image;
            }
        }
        throw new AssertionError("the last guide page has no button");
    }

    /**
     * An invisible subtree is never searched, and the text test is a substring match on any
     * TextView.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
