/*
 * Walks the family-circle screens as several users. Before each login, familyCircle clears stored
 * preferences so the start is logged out, then logs in the given phone and opens the circle from
 * the mine tab. One user creates a circle and invites someone or accepts an applicant, and the
 * test then logs in as that other phone to check the change from its side. tapText, shows and find
 * locate views by shown text, and text reads a view by id.
 */
package com.ralnolio.familyhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolio.familyhealth.ui.mine.familyCircle.ApplyJoinFamilyActivity;
import com.ralnolio.familyhealth.ui.mine.familyCircle.FamilyInfoActivity;
import com.ralnolio.familyhealth.ui.mine.familyCircle.MyFamilyCircleActivity;
import com.ralnolio.familyhealth.utils.PreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The family circle: mine tab → 我的家圈, through the app's screens and the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    @Test
    public void createInviteRemarkAndRename() {
        familyCircle("13877770002"); // the second user has an account
        Activity circle = familyCircle("13877770001");
        assertTrue(circle instanceof MyFamilyCircleActivity);

        // The title bar's right button opens a dialog whose tvNewCreateFamily starts the create
        // screen.
        AppStart.tap(circle, R.id.tvRightContent);
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.tvNewCreateFamily));
        Activity create = AppStart.run(circle);
        ((EditText) create.findViewById(R.id.etFamilyName)).setText("张家");
        Activity succeed = AppStart.tap(create, R.id.btnCreateFamilyCircle);
        Activity invite = AppStart.tap(succeed, R.id.btnInviteFamily);
        ((EditText) invite.findViewById(R.id.etFamilyName)).setText("13877770002");
        ((EditText) invite.findViewById(R.id.etSetRemark)).setText("爸爸");
        AppStart.tap(invite, R.id.btnSendInvite);
        // The invite asks for confirmation in a dialog; yes sends it, and the run returns to the
        // circle.
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        circle = AppStart.run(invite);
        assertTrue(shows(circle, "张家"));
        assertTrue(shows(circle, "爸爸"));

        Activity info = tapText(circle, "爸爸");
        assertTrue(info instanceof FamilyInfoActivity);
        assertEquals("13877770002", text(info, R.id.tvFamilyPhone));
        Activity remark = AppStart.tap(info, R.id.tvFamilySetRemark);
        ((EditText) remark.findViewById(R.id.etFamilyRemark)).setText("老爸");
        info = AppStart.tap(remark, R.id.tvRightContent);
        assertEquals("老爸", text(info, R.id.tvFamilyRemark));
        // Finishing the member page returns to the circle, which then shows the new remark.
        info.finish();
        circle = AppStart.run(info);
        assertTrue(shows(circle, "老爸"));

        Activity set = AppStart.tap(circle, R.id.tvFamilySet);
        Activity name = AppStart.tap(set, R.id.rlFamily);
        ((EditText) name.findViewById(R.id.etFamilyName)).setText("李家");
        AppStart.tap(name, R.id.tvRightContent);
        set.finish();
        circle = AppStart.run(set);
        assertTrue(shows(circle, "李家"));

        circle = familyCircle("13877770002"); // the member sees the family
        assertTrue(shows(circle, "李家"));
        assertEquals("退出家庭", text(circle, R.id.btnFamily));

        circle.finish();
        // Goes back from the member's circle to the main screen, whose vgMore opens the dashboard
        // of family cards.
        Activity dashboard = AppStart.tap(AppStart.run(circle), R.id.vgMore); // the creator's card beside the member's own
        RecyclerView cards = dashboard.findViewById(R.id.familyCard);
        // The card is scrolled to and laid out by a run first, because
        // findViewHolderForAdapterPosition returns null for a position without a bound holder.
        cards.scrollToPosition(1);
        AppStart.run(dashboard);
        AppStart.touch(cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivCall));
        // The creator's phone 13877770001 shows masked: 138, four stars, then its last four digits
        // 0001, followed by an opening bracket.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString().startsWith("138****0001("));
    }

    @Test
    public void alreadyAMemberCannotApplyAndAnEmptyNameIsRefused() {
        Activity circle = familyCircle("13877770003");
        Activity create = AppStart.tap(AppStart.tap(circle, R.id.btnOpenFamily), R.id.btnCreateFamilyCircle);
        // Tapped with the name still empty: the toast refuses it, and the run leaves the same
        // create screen on top.
        AppStart.tap(create, R.id.btnCreateFamilyCircle);
        assertEquals("请输入家庭圈名称", ShadowToast.getTextOfLatestToast());
        assertSame(create, AppStart.run(create));

        ((EditText) create.findViewById(R.id.etFamilyName)).setText("王家");
        // tvNoInvite skips inviting after creation and lands on the circle.
        circle = AppStart.tap(AppStart.tap(create, R.id.btnCreateFamilyCircle), R.id.tvNoInvite);
        // The label reads "ID: " followed by the id, so substring(4) drops those four characters;
        // "ID: 1024" gives "1024".
        String familyId = ((TextView) find(circle.getWindow().getDecorView(), "ID: ")).getText().toString().substring(4);

        AppStart.tap(circle, R.id.tvRightContent);
        AppStart.touch(ShadowDialog.getLatestDialog().findViewById(R.id.tvJoinFamily));
        Activity apply = AppStart.run(circle);
        assertTrue(apply instanceof ApplyJoinFamilyActivity);
        ((EditText) apply.findViewById(R.id.etFamilyId)).setText(familyId);
        AppStart.tap(apply, R.id.btnSendApply);
        // The refusal shows in a dialog, searched through its own window's views, and the apply
        // screen stays open.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你已在该家庭圈中"));
        assertFalse(apply.isFinishing());
    }

    @Test
    public void anApplicationReachesTheCreatorWhoAcceptsItFromTheNotices() {
        Activity circle = familyCircle("13877770004");
        Activity create = AppStart.tap(AppStart.tap(circle, R.id.btnOpenFamily), R.id.btnCreateFamilyCircle);
        ((EditText) create.findViewById(R.id.etFamilyName)).setText("赵家");
        circle = AppStart.tap(AppStart.tap(create, R.id.btnCreateFamilyCircle), R.id.tvNoInvite);
        String familyId = ((TextView) find(circle.getWindow().getDecorView(), "ID: ")).getText().toString().substring(4);

        Activity apply = AppStart.tap(AppStart.tap(familyCircle("13877770005"), R.id.btnOpenFamily), R.id.btnJoinFamilyCircle);
        ((EditText) apply.findViewById(R.id.etFamilyId)).setText(familyId);
        AppStart.tap(apply, R.id.btnSendApply);

        // Logs out so the creator can log in again on the next start and read the notices from the
        // message tab.
        PreUtils.getInstance().clearAll();
        Activity notices = AppStart.tap(AppStart.tap(AppStart.logIn(start(), "13877770004"), R.id.tv_message), R.id.rlNotiMsg);
        assertTrue(shows(notices, "申请加入家庭圈“赵家”"));
        AppStart.tap(notices, R.id.btnAgreen);
        assertTrue(shows(notices, notices.getString(R.string.accepted)));
        assertEquals("退出家庭", text(familyCircle("13877770005"), R.id.btnFamily)); // the applicant is a member
    }

    /** Logs this phone in from a new start (as on its own device) and opens mine tab → 我的家圈. */
    static Activity familyCircle(String phone) {
        PreUtils.getInstance().clearAll();
        Activity main = AppStart.logIn(start(), phone);
        return tapText(AppStart.tap(main, R.id.tv_mine), "我的家圈");
    }

    /** A later start; the first in a JVM may still wait on the splash's answers after startAgain's quiet spell. */
    static Activity start() {
        return AppStart.run(AppStart.startAgain());
    }

    static Activity tapText(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        // Climbs from the matched text to the nearest ancestor with a click listener. Text that is
        // not shown makes find return null and this loop throw.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppStart.touch(v);
        return AppStart.run(screen);
    }

    static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    static String text(Activity screen, int id) {
        // Not trimmed, unlike DevicesTest's text; H5PushShareTest imports this one.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // EditTexts are skipped, so text typed into a field, such as a remark being entered, is
        // never taken for text the screen shows.
        if (view instanceof TextView && !(view instanceof EditText)) {
            if (((TextView) view).getText().toString().contains(text)) {
                return view;
            }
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
