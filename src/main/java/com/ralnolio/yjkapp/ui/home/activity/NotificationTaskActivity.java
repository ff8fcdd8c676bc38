/*
 * Displays one text task loaded by id and order id, and lets the user acknowledge it. initData
 * reads the extras, shows the passed title and calls getTaskContent. That response replaces the
 * toolbar title and fills the description and content views. initListener styles the submit button
 * from taskState. When the state is 1 the button is grey, reads as done and gets no listener.
 * Otherwise a tap calls getContentTask, which submits the task and then either shows a points
 * dialog that closes the activity once dismissed, or toasts success and closes at once.
 */
package com.ralnolio.yjkapp.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.TaskContentInfo;
import com.ralnolio.yjkapp.model.TaskScore;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.utils.SendIntegral;
import com.ralnolio.familyhealth.utils.ToastUtils;

public class NotificationTaskActivity extends BaseActivity implements View.OnClickListener {

    private Button btnSubmit;
    private TextView tvTextContent, tvDescription;
    /*任务id*/
    private int id, orderId;
    private String title;
    /**
     * Bundle keys read in initData; getInt falls back to 0 when an int key is absent.
     */
    public static final String TARSK_ID = "id";
    public static final String ORDER_ID = "orderId";
    public static final String TITLE = "title";
    public static final String TASK_STATE = "taskState";
    public static final String IS_CURRENT = "isCurrent";
    /**
     * 1 means the task is already completed; any other value leaves the button active.
     * initListener reads it, so the button reflects the extra only if initData has set it by then.
     */
    private int taskState = 0;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_notification_task;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt(TARSK_ID);
        orderId = bundle.getInt(ORDER_ID);
        title = bundle.getString(TITLE);
        taskState = bundle.getInt(TASK_STATE, 0);
        // The passed title shows until getTaskContent replaces it with the server's task name.
        setUpToolbar(title, true);
        getTaskContent();
    }

    @Override
    protected void initView() {
        tvTextContent = (TextView) findViewById(R.id.tvTextContent);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
    }

    @Override
    protected void initListener() {
        // With a null listener, a completed task cannot be submitted again from this screen.
        btnSubmit.setOnClickListener(taskState == 1 ? null : this);
        btnSubmit.setBackgroundResource(taskState == 1 ? R.drawable.login_btn_gray_bg : R.drawable.btn_click_bg);
        btnSubmit.setText(taskState == 1 ? "已完成" : "我知道了");
    }

    @Override
    public void onClick(View v) {
        getContentTask();
    }

    /**
     * 获取文本任务
     */
    private void getContentTask() {
        showLoadingDialog();
        // The submit request sends only the task id; orderId is used only when loading the
        // content.
        InterfaceAPI.getInstance().getContentTask(id, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                TaskScore taskScore = jsonResponse.getData(TaskScore.class);
                // An isShow of 1 means points are reported: the dialog shows the message and
                // points, and finish waits for the user's acknowledgement. Any other value toasts
                // and finishes immediately.
                if (taskScore.getIsShow() == 1) {
                    SendIntegral.makeDialog(NotificationTaskActivity.this, taskScore.getMsg(), taskScore.getPoints(),new SendIntegral.onDialogListener() {
                        @Override
                        public void onKownClick() {
                            finish();
                        }
                    }).show();
                } else {
                    ToastUtils.showToast("提交成功");
                    finish();
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 获取文本任务详情
     */
    private void getTaskContent() {
        showLoadingDialog();
        InterfaceAPI.getInstance().getTaskContent(id, orderId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                TaskContentInfo taskContentInfo = jsonResponse.getData(TaskContentInfo.class);
                TaskContentInfo.AppTaskContent appTaskContent = taskContentInfo.getAppTaskContent();
                // The server's task name overrides the title passed in the intent.
                setUpToolbar(appTaskContent.getTaskName(), true);
                tvDescription.setText(appTaskContent.getTaskDescription());
                tvTextContent.setText(appTaskContent.getTaskContent());
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }
}
