/*
 * Shows a short banner over the current activity telling the user how many points a finished task
 * earned. The constructor inflates the banner and inserts it into the activity's content
 * hierarchy. The two request methods report a task completion to the server and pass the returned
 * task through handleTaskResponse to showTip, which fills in the texts and shows the banner for
 * three seconds. pause and resume let the host hold the banner back while it is not in the
 * foreground: while paused, showTip stores the task in pendingTask and resume shows it later.
 */
package com.ralnolio.familyhealth.ui.points;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.TaskInfoBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.utils.ValidateUtil;

public class HandlerTaskSuccessTip {

    private View tipView;
    private TextView pointsNumView;
    private TextView pointsTextView;
    private boolean paused = false;
    private TextView goView;
    /**
     * Holds the last task that arrived while paused, and stays null otherwise; a second task
     * arriving while paused replaces the first.
     */
    TaskInfoBean pendingTask;

    public HandlerTaskSuccessTip(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

        // The decor view is passed only so the inflated root gets layout params; attachToRoot is
        // false because the view is added by hand below.
        tipView = LayoutInflater.from(activity).inflate(R.layout.view_task_tip, decorView, false);

        // Relies on the decor view's first child having at least two children; the banner is added
        // to the second one, so it sits on top of the activity content.
        ViewGroup contentParent = (ViewGroup) ((ViewGroup) decorView.getChildAt(0)).getChildAt(1);
        contentParent.addView(tipView);
        contentParent.requestLayout();

        pointsNumView = tipView.findViewById(R.id.v_points_num);
        pointsTextView = tipView.findViewById(R.id.v_points_text);
        goView = tipView.findViewById(R.id.v_points_go);
        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch method sends logged-out users to the login screen instead of the
                // points screen.
                MyPointsActivity.launch(v.getContext());
            }
        });


    }


    /**
     * 上传业务任务完成
     */
    public void requestAndShowTip(int busiType, String busiId, boolean isRepeat, int repeatCount) {

        InterfaceAPI.getInstance().updateTask(busiType, busiId, isRepeat, repeatCount, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                handleTaskResponse(result);
            }

            // On failure nothing is shown and no error is reported to the user.
            @Override
            public void onReqFailed(JsonResponse response, String desc) {
            }
        });
    }

    public void requestAndShowTipById(int userTaskId) {

        InterfaceAPI.getInstance().completeTask(userTaskId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                handleTaskResponse(result);
            }

            @Override
            public void onReqFailed(JsonResponse response, String desc) {
            }
        });
    }

    public void handleTaskResponse(JsonResponse result) {
        // Parses the response data into a TaskInfoBean; the parsed value may be null, which
        // showTip handles.
        TaskInfoBean task = result.getData(new TypeToken<TaskInfoBean>() {
        });

        showTip(task);
    }

    public void showTip(TaskInfoBean task) {
        // Replacing null with an empty bean lets the name check below skip the banner instead of
        // throwing.
        if (task == null) {
            task = new TaskInfoBean();
        }

        // Shows the banner only when the task has a name; for example tipTaskVal 10 displays
        // "+10壹豆，" followed by the task name.
        if (ValidateUtil.isNotEmpty((Object) task.tipTaskName)) {
            pointsNumView.setText("+" + task.tipTaskVal + "壹豆，");
            pointsTextView.setText(task.tipTaskName);


            // The texts are set even while paused, so resume later shows the most recent task.
            if (paused) {
                pendingTask = task;
            } else {
                tipView.setVisibility(View.VISIBLE);
                // Each call posts its own hide timer, which makes the banner disappear 3000 ms
                // after it is shown.
                tipView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tipView.setVisibility(View.GONE);
                    }
                }, 3000);
            }

        }


    }

    public void pause() {
        paused = true;
    }


    /**
     * Shows the banner held back during pause with the same 3000 ms timer, then clears the pending
     * task. paused is reset whether or not a task was waiting.
     */
    public void resume() {
        if (pendingTask != null) {
            tipView.setVisibility(View.VISIBLE);
            tipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipView.setVisibility(View.GONE);
                }
            }, 3000);
            pendingTask = null;
        }
        paused = false;
    }
}
