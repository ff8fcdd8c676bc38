/*
 * Sends an invitation to join a family group to a phone number, with an optional remark. initData
 * reads the group id and a source tag naming the screen that opened this one. The send button
 * checks that the phone is non-empty and is a valid phone number before calling inviteFamilyUser.
 * On success a one-button dialog confirms the notice, and acknowledging it posts a
 * FamilyCircleEvent, finishes the source screen through its static instance when the tag matches,
 * and closes this screen. A failure with code "010" and a parsable ExceptionHint shows the hint in
 * a dialog; any other failure shows the error message as a toast.
 */
package com.ralnolio.familyhealth.ui.mine.familyCircle;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.ExceptionHint;
import com.ralnolio.familyhealth.mode.event.FamilyCircleEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 邀请家人
 */

public class InvateJoinFamilyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * familyNameEdit is read as the invitee's phone number in onClick.
     */
    private EditText familyNameEdit, remarkEdit;
    private Button inviteButton;
    private String familyId;
    /**
     * Starts empty; a null or empty tag matches neither branch in sendInvite, so no other screen
     * is finished.
     */
    private String sourceActivity = "";
    public static final String EXTRA_FAMILY_ID = "familyId";
    public static final String EXTRA_ACTIVITY = "activity";

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            familyId = bundle.getString(EXTRA_FAMILY_ID);
            // The tag must match one of the compared strings exactly; FamilySetActivity, for
            // example, passes "FamilySetActivity".
            sourceActivity = bundle.getString(EXTRA_ACTIVITY);
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_invate_join_family;
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.invite_join_family), "", true);
        familyNameEdit = (EditText) findViewById(R.id.etFamilyName);
        remarkEdit = (EditText) findViewById(R.id.etSetRemark);
        inviteButton = (Button) findViewById(R.id.btnSendInvite);
    }

    @Override
    protected void initListener() {
        inviteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendInvite:
                String phone = familyNameEdit.getText().toString().trim();
                String remark = remarkEdit.getText().toString().trim();
                // The empty check comes first so blank input gets its own prompt before the format
                // check runs.
                if (StringUtils.isNullOrEmpty(phone)) {
                    ToastUtils.showToast(getString(R.string.input_family_circle_phone));
                    return;
                }
                if (!AppUtils.isPhoneNumber(phone)) {
                    ToastUtils.showToast(getString(R.string.input_right_phone_number));
                    return;
                }
                // A blank remark is sent as an empty string.
                sendInvite(phone, StringUtils.isNullOrEmpty(remark) ? "" : remark);
                break;
        }
    }

    /**
     * 发送邀请
     */
    private void sendInvite(String phone, String remark) {
        // The dialog is hidden in both callbacks before any dialog or toast is shown.
        showLoadingDialog();
        InterfaceAPI.getInstance().inviteFamilyUser(phone, remark, familyId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                TipsDialog.createOneButton(InvateJoinFamilyActivity.this, getString(R.string.dialog_send_notification), "", getString(R.string.know), new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        EventBus.getDefault().post(new FamilyCircleEvent());
                        // The source screen closes only after the user acknowledges, so an invite
                        // started from FamilySetActivity returns past both screens.
                        if(!StringUtils.isNullOrEmpty(sourceActivity)&&sourceActivity.equals("CreateFamilySucceedActivity")){
                            CreateFamilySucceedActivity.instance.finish();
                        }else if(!StringUtils.isNullOrEmpty(sourceActivity)&&sourceActivity.equals("FamilySetActivity")){
                            FamilySetActivity.instance.finish();
                        }
                        finish();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
                hideLoadingDialog();
                // The failure payload is parsed as an ExceptionHint; the dialog appears only when
                // the hint exists and the code is "010".
                ExceptionHint exceptionHint = response.getData(ExceptionHint.class);
                if (exceptionHint != null && response.getCode().equals("010")) {
                    // Title and content go on separate lines, so title "A" and content "B" give
                    // "A\nB".
                    String message = exceptionHint.getTitle() + "\n" + exceptionHint.getContent();
                    TipsDialog.createOneButton(InvateJoinFamilyActivity.this, message, "", getString(R.string.know), new TipsDialog.onDialogListener() {
                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void onOkClick() {

                        }
                    }).show();
                } else {
                    ToastUtils.showToast(errorMsg);
                }

            }
        });
    }
}
