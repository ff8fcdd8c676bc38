/*
 * Points centre screen: it loads the user's points balance and task list from the server and shows
 * either a three-day newcomer track or a regular task list. BaseActivity drives it through
 * provideContentViewId, initView, initData and initListener. The network callback in initData
 * stores the PointsBean, and bindPoints picks a layout from indexDay. Each task becomes a
 * PointsTaskView. launch is the entry point and sends logged-out users to the login screen
 * instead.
 */
package com.ralnolio.familyhealth.ui.points;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.PointsBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.SPDataManager;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

public class MyPointsActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView ruleView;
    private TextView sumView;
    private ImageView dayOneIcon;
    private ImageView dayThreeIcon;
    private View dayOneTab;
    private View dayTwoTab;
    private View dayThreeTab;
    private LinearLayout newTasksLayout;
    private LinearLayout normalTasksLayout;
    private ImageView dayTwoIcon;
    private ImageView successTasksIcon;
    private TextView kefuView;
    private View backView;
    /**
     * Stays null until the task list request succeeds; the customer-service click reads imId from
     * it.
     */
    PointsBean pointsBean;

    public static void launch(Context context) {
        if (SPDataManager.getInstance().isLogin()) {
            context.startActivity(new Intent(context, MyPointsActivity.class));
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_mypoints;
    }


    @Override
    protected void initView() {
        // tvRightContent is inherited from BaseActivity; it is the toolbar's right-hand text,
        // which initListener wires to the points history screen.
        tvRightContent = findViewById(R.id.tvRightContent);
        titleView = findViewById(R.id.v_title);
        ruleView = findViewById(R.id.v_rule);
        sumView = findViewById(R.id.v_sum);
        dayOneIcon = findViewById(R.id.v_dayone);
        dayOneTab = findViewById(R.id.v_dayone_tab);
        dayTwoIcon = findViewById(R.id.v_daytwo);
        dayTwoTab = findViewById(R.id.v_daytwo_tab);
        dayThreeIcon = findViewById(R.id.v_daythree);
        dayThreeTab = findViewById(R.id.v_daythree_tab);
        newTasksLayout = findViewById(R.id.v_new_tasks);
        normalTasksLayout = findViewById(R.id.v_normal_tasks);
        successTasksIcon = findViewById(R.id.v_success_tasks);
        backView = findViewById(R.id.v_back);
        kefuView = findViewById(R.id.v_kefu);

    }

    @Override
    protected void initData() {
        // The dialog is hidden in both the success and the failure callback, so it never stays on
        // screen after the request ends.
        showLoadingDialog();
        InterfaceAPI.getInstance().getTaskList(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();

                // Kept in a field as well as bound, because the click handler needs it after
                // binding.
                pointsBean = result.getData(new TypeToken<PointsBean>() {
                });
                bindPoints(pointsBean);

            }

            @Override
            public void onReqFailed(JsonResponse response, String desc) {

                hideLoadingDialog();
                ToastUtils.showToast("网络异常");
            }
        });

    }

    private void bindPoints(PointsBean pointsBean) {
        sumView.setText(String.valueOf(pointsBean.integral));


        // indexDay 0 shows the regular list and 1 to 3 show that day of the newcomer track. Any
        // other value leaves the inflated layout as it is and updates only the balance.
        switch (pointsBean.indexDay) {
            case 0:
                bindDayZero(pointsBean);
                break;
            case 1:
                bindDayOne(pointsBean);
                break;
            case 2:
                bindDayTwo(pointsBean);
                break;
            case 3:
                bindDayThree(pointsBean);
                break;
            default:
                break;
        }
    }

    /**
     * Day one leaves the day tabs as they are in the layout and only hides the regular list. The
     * day-one icon switches to its success image when indexStates[0] is true.
     */
    private void bindDayOne(PointsBean pointsBean) {

        normalTasksLayout.setVisibility(View.GONE);

        if (pointsBean.indexStates[0]) {
            dayOneIcon.setImageResource(R.mipmap.oneday_success);
        }

        addTaskViews(newTasksLayout, pointsBean.taskVoList);
    }

    private void bindDayTwo(PointsBean pointsBean) {
        // The in-progress image is set first so that the success check below can overwrite it;
        // reversing the order would hide a completed day.
        dayTwoIcon.setImageResource(R.mipmap.twoday_ing);

        // indexStates must hold at least as many entries as the current day number, since indices
        // up to indexDay minus one are read.
        if (pointsBean.indexStates[0]) {
            dayOneIcon.setImageResource(R.mipmap.oneday_success);
        }
        if (pointsBean.indexStates[1]) {
            dayTwoIcon.setImageResource(R.mipmap.twoday_success);
        }
        normalTasksLayout.setVisibility(View.GONE);
        // Swaps the visible tab from day one to day two so only the current day's tab shows.
        dayOneTab.setVisibility(View.GONE);
        dayTwoTab.setVisibility(View.VISIBLE);
        addTaskViews(newTasksLayout, pointsBean.taskVoList);
    }

    /**
     * Day three follows day two's pattern: it sets in-progress images, overwrites them with
     * success images for finished days, and shows only the day-three tab.
     */
    private void bindDayThree(PointsBean pointsBean) {

        dayTwoIcon.setImageResource(R.mipmap.twoday_ing);
        dayThreeIcon.setImageResource(R.mipmap.threeday_ing);

        if (pointsBean.indexStates[0]) {
            dayOneIcon.setImageResource(R.mipmap.oneday_success);
        }
        if (pointsBean.indexStates[1]) {
            dayTwoIcon.setImageResource(R.mipmap.twoday_success);
        }
        if (pointsBean.indexStates[2]) {
            dayThreeIcon.setImageResource(R.mipmap.threeday_success);
        }
        dayOneTab.setVisibility(View.GONE);
        dayTwoTab.setVisibility(View.GONE);
        dayThreeTab.setVisibility(View.VISIBLE);
        normalTasksLayout.setVisibility(View.GONE);

        // When all three days are done, the task list is replaced by a reward image loaded from
        // rewardUrl with corner radius 6 and a customer-service link. Otherwise the remaining
        // tasks are listed.
        if (pointsBean.indexStates[0] && pointsBean.indexStates[1] && pointsBean.indexStates[2]) {
            successTasksIcon.setVisibility(View.VISIBLE);
            kefuView.setVisibility(View.VISIBLE);
            newTasksLayout.setVisibility(View.GONE);
            // Only the "联系客服" part is coloured red (#FE6265); the surrounding text is grey
            // (#666666).
            kefuView.setText(Html.fromHtml("<font  color='#666666'>如有疑问，请</font><font  color='#FE6265'>联系客服</font><font  color='#666666'>！</font>"));
            ImageUtils.loadCroppedRoundedImage(successTasksIcon, pointsBean.rewardUrl, 6);
        } else {
            addTaskViews(newTasksLayout, pointsBean.taskVoList);
        }
    }

    /**
     * Day zero means the newcomer track does not apply: every day icon, tab and the newcomer list
     * are hidden, and the tasks go into the regular list under a new title.
     */
    private void bindDayZero(PointsBean pointsBean) {
        dayOneIcon.setVisibility(View.GONE);
        dayOneTab.setVisibility(View.GONE);
        dayTwoIcon.setVisibility(View.GONE);
        dayTwoTab.setVisibility(View.GONE);
        dayThreeIcon.setVisibility(View.GONE);
        dayThreeTab.setVisibility(View.GONE);
        newTasksLayout.setVisibility(View.GONE);
        normalTasksLayout.setVisibility(View.VISIBLE);


        titleView.setText("天天赚壹豆，购物能抵现");
        addTaskViews(normalTasksLayout, pointsBean.taskVoList);
    }

    /**
     * Appends one PointsTaskView per entry after any existing children without clearing the
     * layout, so the list must be non-null and binding twice would duplicate rows.
     */
    private void addTaskViews(LinearLayout layout, List<PointsBean.TaskVoList> taskVoLists) {

        for (PointsBean.TaskVoList taskVoList : taskVoLists) {
            PointsTaskView taskView = new PointsTaskView(this, null);
            taskView.setData(taskVoList);
            layout.addView(taskView);
        }

    }

    @Override
    protected void initListener() {

        kefuView.setOnClickListener(this);
        ruleView.setOnClickListener(this);
        tvRightContent.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvRightContent:
                MyPointsChecklistActivity.launch(this);
                break;
            case R.id.v_rule:
                MyPointsRuleActivity.launch(this);
                break;
            case R.id.v_back:
                finish();
                break;
            case R.id.v_kefu:
                // Opens a chat with the customer-service account whose id comes from the loaded
                // PointsBean.
                MyP2PMessageActivity.start(this, pointsBean.imId, NimUIKitImpl.commonP2PSessionCustomization, null);
                break;
            default:
                break;
        }


    }
}
