/*
 * Lets the user ask to join a family by typing its ID. The button click trims and checks the
 * input, then requestJoinFamily sends it through InterfaceAPI behind a loading dialog. The
 * callback either shows a one-button notice or reports the error. The caller may pass a source
 * name under ACTIVITY_KEY; when it is "OpenFamilyCircleActivity", acknowledging the success notice
 * also finishes that screen's static instance before this one closes.
 */
package com.ralnolio.familyhealth.ui.mine.familyCircle;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.ExceptionHint;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

/**
 * 申请加入家庭
 */
public class ApplyJoinFamilyActivity extends BaseActivity implements View.OnClickListener {
    public static final String ACTIVITY_KEY = "activity";

    private TextView familyIdView;
    private Button sendButton;
    /**
     * Starts as an empty string and takes the ACTIVITY_KEY value only when the intent has extras;
     * a missing key makes Bundle.getString return null, which the null-or-empty check in the
     * dialog handles.
     */
    private String sourceActivity = "";

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sourceActivity = bundle.getString(ACTIVITY_KEY);
        }
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.apply_join_family), "", true);
        familyIdView = (TextView) findViewById(R.id.etFamilyId);
        sendButton = (Button) findViewById(R.id.btnSendApply);
    }

    @Override
    protected void initListener() {
        sendButton.setOnClickListener(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_apply_join_family;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendApply: //发送申请
                // Trimming makes input of only spaces count as empty, so it never reaches the
                // server.
                String familyId = familyIdView.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(familyId)) {
                    ToastUtils.show(getString(R.string.input_family_id));
                } else {
                    requestJoinFamily(familyId);
                }

                break;
        }
    }

    private void requestJoinFamily(String familyId) {
        showLoadingDialog();
        InterfaceAPI.getInstance().applyJoinFamily(familyId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                // This screen closes only from the dialog's button, after the user acknowledges
                // the pending-audit notice; cancel does nothing.
                TipsDialog dialog = TipsDialog.createOneButton(ApplyJoinFamilyActivity.this, getString(R.string.apply_join_family_audit), "", getString(R.string.know), new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        // The null-or-empty check runs first so an absent source never reaches
                        // equals; only a flow started from OpenFamilyCircleActivity closes that
                        // screen too.
                        if(!StringUtils.isNullOrEmpty(sourceActivity) && sourceActivity.equals("OpenFamilyCircleActivity")) {
                            OpenFamilyCircleActivity.instance.finish();
                        }
                        finish();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.show();
            }

            @Override
            public void onReqFailed(JsonResponse errorResult, String errorMsg) {
                hideLoadingDialog();

                // The error body is read as an ExceptionHint; the titled dialog appears only when
                // that yields an object and the code is exactly "010", otherwise the plain error
                // message is toasted.
                ExceptionHint exceptionHint = errorResult.getData(ExceptionHint.class);
                if (exceptionHint != null && errorResult.getCode().equals("010")) {
                    // Title and content are joined with a newline so they show as two lines in the
                    // dialog body.
                    String content = exceptionHint.getTitle() + "\n" + exceptionHint.getContent();

                    TipsDialog dialog = TipsDialog.createOneButton(ApplyJoinFamilyActivity.this, content, "", getString(R.string.know), new TipsDialog.onDialogListener() {
                        @Override
                        public void onOkClick() {

                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }
}
