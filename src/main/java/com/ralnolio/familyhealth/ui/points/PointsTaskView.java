/*
 * A single task row on the points screen. setData fills in the title, description, progress and
 * reward from a TaskVoList and decides whether the action button can be clicked. onClick then uses
 * the stored task's clientJump value to send the user to the screen where the task is done.
 */
package com.ralnolio.familyhealth.ui.points;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.PointsBean;
import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.devices.DeviceListActivity;
import com.ralnolio.familyhealth.ui.shop.ShopActivity180;
import com.ralnolio.familyhealth.utils.SPDataManager;
import com.ralnolio.familyhealth.utils.ShareUtil;

public class PointsTaskView extends ConstraintLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private TextView countView;
    private TextView pointsView;
    private TextView gotoView;
    /**
     * Set in setData and read by onClick. The click listener is attached only in setData, so the
     * task is already set whenever a click arrives.
     */
    private PointsBean.TaskVoList taskData;

    public PointsTaskView(Context context) {
        super(context);
        initViews();
    }

    public PointsTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflates the row layout with this view as parent and attaches it, so the lookups below
        // find the inflated children.
        inflate(getContext(), R.layout.view_pointstask, this);

        titleView = findViewById(R.id.v_title);
        contentView = findViewById(R.id.v_content);
        countView = findViewById(R.id.v_count);
        pointsView = findViewById(R.id.v_points);
        gotoView = findViewById(R.id.v_goto);

    }

    public void setData(PointsBean.TaskVoList taskVoList) {
        this.taskData = taskVoList;

        titleView.setText(taskVoList.taskName);
        contentView.setText(taskVoList.taskDesc);
        // Shows progress as done/total with the done count in red; for example curRate 1 and
        // taskRate 3 display "完成1/3".
        countView.setText(Html.fromHtml("<font  color='#333333'>完成</font><font  color='#FE6265'>" + taskVoList.curRate + "</font><font  color='#333333'>/" + taskVoList.taskRate + "</font>"));
        pointsView.setText("奖励" + taskVoList.taskVal + "壹豆");


        // taskState 3 marks the reward as claimed: the button shows 已领取 and its listener is
        // removed. Every other state shows 去完成 and stays clickable.
        if (taskVoList.taskState == 3) {
            gotoView.setText("已领取");
            gotoView.setBackgroundResource(R.drawable.bg_points_success);
            gotoView.setOnClickListener(null);
        } else {
            gotoView.setText("去完成");
            gotoView.setBackgroundResource(R.drawable.bg_points_go);
            gotoView.setOnClickListener(this);
        }

    }




    @Override
    public void onClick(View v) {

        // Values 1 to 6 are handled and any other value does nothing. Cases 3 and 5 finish the
        // current screen, so the view's context must be an Activity.
        switch (taskData.clientJump) {
            // Shares an invite link built from clientParam plus "?user=" and the current user id,
            // with a fixed icon, title and description.
            case 1:
                //分享
                ShareUtil.share(v.getContext(), true, R.mipmap.points_share, "好友邀请您，领取新人福利！", "您有一份新人福利待领取",
                        taskData.clientParam + "?user=" + SPDataManager.getInstance().getUserId(), null, null);
                break;
            case 2:
                // Cases 2, 4 and 6 all open NewMainActivity, each after posting a different tag:
                // "recommend", "home" or "message".
                NewMainActivity.postTagEvent("recommend");
                v.getContext().startActivity(new Intent(v.getContext(), NewMainActivity.class));
                break;
            case 3:
                v.getContext().startActivity(new Intent(v.getContext(), DeviceListActivity.class));
                ((Activity) v.getContext()).finish();

                break;
            case 4:
                NewMainActivity.postTagEvent("home");
                v.getContext().startActivity(new Intent(v.getContext(), NewMainActivity.class));
                break;
            case 5:
                // The shop screen is started and then this screen is finished, as case 3 does for
                // the device list.
                ShopActivity180.start(v.getContext());
                ((Activity) v.getContext()).finish();
                break;
            case 6:
                NewMainActivity.postTagEvent("message");
                v.getContext().startActivity(new Intent(v.getContext(), NewMainActivity.class));
                break;
        }
    }
}
