package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralnolio.familyhealth.utils.PreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.MessageRoutes;

/** The older version's home tab, from its start: a consultant's page and chat, the charm mall's cart. */
@RunWith(RobolectricTestRunner.class)
public class YjkHomeJobsTest {

    @Before
    public void freshInstall() {
        PreUtils.getInstance().clearAll();
    }

    @Test
    public void aConsultantsPageShowsTheConsultantAndHisChatShowsTheTextSentAndHisReply() {
        Activity main = logIn();

        Activity page = AppStart.tap(main, R.id.rlPersonInfo); // the first consultant's face on home
        assertTrue(page instanceof com.ralnolio.yjkapp.ui.personal.activity.PersonalPageActivity);
        assertTrue(FamilyTest.shows(page, "王顾问"));
        assertTrue(FamilyTest.shows(page, "十年男性健康咨询经验"));

        page.finish();
        Activity chat = AppStart.tap(AppStart.run(page), R.id.llConsultInfo);
        assertTrue(chat instanceof com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity);
        assertEquals("王顾问", FamilyTest.text(chat, R.id.tvTitle));

        View root = chat.getWindow().getDecorView();
        editText(root).setText("最近总是失眠怎么办");
        AppStart.touch(FamilyTest.find(root, "发送"));
        MessageRoutes.sendIm("cs2001", PreUtils.getInstance().getString("userId"), 0, "睡前一小时别看手机");
        AppStart.run(chat);

        assertTrue(FamilyTest.shows(chat, "最近总是失眠怎么办"));
        assertTrue(FamilyTest.shows(chat, "睡前一小时别看手机"));
    }

    @Test
    public void aPointsGoodPutInTheCartIsCountedAndListed() {
        Activity main = logIn();
        View menu = FamilyTest.find(main.getWindow().getDecorView(), "魅力商城");
        AppStart.touch(((View) menu.getParent()).findViewById(R.id.llItem));
        Activity mall = AppStart.run(main);
        assertTrue(mall instanceof com.ralnolio.yjkapp.ui.mine.activity.CharmMallActivity);
        assertTrue(FamilyTest.shows(mall, "艾草足浴包"));

        Activity goods = AppStart.tap(mall, R.id.rl_item);
        goods = AppStart.tap(goods, R.id.btn_add_cart);
        goods.finish();
        mall = AppStart.run(goods);
        assertEquals("1", FamilyTest.text(mall, R.id.tvHintRedMessge));

        Activity cart = AppStart.tap(mall, R.id.tvRightContent);
        assertTrue(cart instanceof com.ralnolio.yjkapp.ui.mine.activity.ShoppingCartActivity);
        assertTrue(FamilyTest.shows(cart, "艾草足浴包"));
    }

    /** yjk's start, logged in by password (the seed's account): the home tab. */
    private static Activity logIn() {
        return YjkStartTest.logIn("13955550001", "yjk123456");
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
