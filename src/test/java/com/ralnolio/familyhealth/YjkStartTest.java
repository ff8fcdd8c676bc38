package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ralnolio.familyhealth.utils.PreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older version (com.ralnolio.yjkapp), started by the host by intent, against the replacement server's yjk paths. */
@RunWith(RobolectricTestRunner.class)
public class YjkStartTest {

    @Before
    public void freshInstall() {
        // Every test starts from empty preferences, so the roleType checked below can only come
        // from this test's log-in.
        PreUtils.getInstance().clearAll();
    }

    @Test
    public void theMainScreenAsksForALogInAndAPasswordLogInShowsTheHomeTab() {
        Activity login = AppStart.run(AppStart.launch("com.ralnolio.yjkapp.ui.MainActivity"));
        assertTrue(login instanceof com.ralnolio.yjkapp.ui.auth.LoginActivity);

        Activity password = AppStart.tap(login, R.id.btnPswLogin);
        ((EditText) password.findViewById(R.id.edPhone)).setText("13955550001");
        ((EditText) password.findViewById(R.id.etLoginPsw)).setText("yjk123456");
        Activity main = AppStart.tap(password, R.id.btnLogin);
        // At most five guide pages are tapped, so a guide that never moves on ends the loop
        // instead of hanging the test.
        for (int i = 0; i < 5 && main instanceof com.ralnolio.familyhealth.ui.guide.NoviceGuidePageActivity; i++) {
            main = AppStart.tap(main, R.id.ivGuide); // the first-run guide, tapped through
        }

        assertTrue(main instanceof com.ralnolio.yjkapp.ui.MainActivity);
        assertEquals("a", PreUtils.getInstance().getString("roleType"));
        assertTrue(FamilyTest.shows(main, "王顾问")); // the home tab's consultants, from the server
        assertTrue(main.findViewById(R.id.portrait).isShown()); // the fourth one's face, by 查看更多
    }

    @Test
    public void theConsultantListLoadsFromTheServer() {
        // Started directly after the preferences are cleared, so the list is expected to load with
        // no one logged in.
        Activity list = AppStart.run(AppStart.launch("com.ralnolio.yjkapp.ui.home.activity.ConsultantListActivity"));
        assertTrue(FamilyTest.shows(list, "王顾问"));
    }

    /** yjk's start (the host starts MainActivity) → password log-in → the first-run guide tapped through: the home tab. */
    static Activity logIn(String phone, String pwd) {
        Activity password = AppStart.tap(AppStart.run(AppStart.launch("com.ralnolio.yjkapp.ui.MainActivity")), R.id.btnPswLogin);
        ((EditText) password.findViewById(R.id.edPhone)).setText(phone);
        ((EditText) password.findViewById(R.id.etLoginPsw)).setText(pwd);
        Activity main = AppStart.tap(password, R.id.btnLogin);
        for (int i = 0; i < 5 && main instanceof com.ralnolio.familyhealth.ui.guide.NoviceGuidePageActivity; i++) {
            main = AppStart.tap(main, R.id.ivGuide);
        }
        // Still a guide page if five taps did not get past it.
        return main;
    }
}
