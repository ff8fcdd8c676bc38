package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolio.familyhealth.utils.PreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older version's mine tab and the screens it opens, from yjk's start, logged in by password. */
@RunWith(RobolectricTestRunner.class)
public class YjkMineJobsTest {

    @Before
    public void freshInstall() {
        PreUtils.getInstance().clearAll();
    }

    @Test
    public void signingInAddsItsPointsOnceADay() {
        Activity main = mineTab();
        int before = Integer.parseInt(FamilyTest.text(main, R.id.tvCharmScore));

        AppStart.tap(main, R.id.tv_daily_attendance);
        assertEquals(before + 5, Integer.parseInt(FamilyTest.text(main, R.id.tvCharmScore))); // seed-yjk's checkin points
        AppStart.tap(main, R.id.tv_daily_attendance); // the same day again: nothing more
        assertEquals(before + 5, Integer.parseInt(FamilyTest.text(main, R.id.tvCharmScore)));
    }

    /** yjk's start, log-in by password, the first-run guide tapped through, then the mine tab. */
    private static Activity mineTab() {
        Activity login = AppStart.run(AppStart.launch("com.ralnolio.yjkapp.ui.MainActivity"));
        Activity password = AppStart.tap(login, R.id.btnPswLogin);
        ((EditText) password.findViewById(R.id.edPhone)).setText("13955550001");
        ((EditText) password.findViewById(R.id.etLoginPsw)).setText("yjk123456");
        Activity main = AppStart.tap(password, R.id.btnLogin);
        for (int i = 0; i < 5 && main instanceof com.ralnolio.familyhealth.ui.guide.NoviceGuidePageActivity; i++) {
            main = AppStart.tap(main, R.id.ivGuide);
        }
        return AppStart.tap(main, R.id.rl_mine);
    }
}
