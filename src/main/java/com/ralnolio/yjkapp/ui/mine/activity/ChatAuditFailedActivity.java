/*
 * Shows why a submitted audit record was rejected. The record id arrives as an intent extra and is
 * sent to the server when data initialisation runs. The reply fills the toolbar title and three
 * text views. The views are looked up in initView but written only from the request callback, so
 * they must be assigned before the reply arrives.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.AuditDataDetails;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;

public class ChatAuditFailedActivity extends BaseActivity {
    /**
     * Intent extra key read in initData; callers put the audit record id under it.
     */
    public static final String AUIT_ID = "auditDataId";
    private TextView tvAuditResult;
    private TextView tvAuditReason;
    private TextView tvAuditHint;
    private int auditDataId;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_chat_audit_failed;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing bundle or a missing key both leave the id at 0, and the request is still
            // sent with that 0.
            auditDataId = bundle.getInt(AUIT_ID, 0);
        }
        getauditDataDetails();
    }

    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.chat_persioninfo_audit), true);
        tvAuditResult = (TextView) findViewById(R.id.tvAuditResult);
        tvAuditReason = (TextView) findViewById(R.id.tvAuditReason);
        tvAuditHint = (TextView) findViewById(R.id.tvAuditHint);
    }

    @Override
    protected void initListener() {

    }

    private void getauditDataDetails() {
        InterfaceAPI.getInstance().getauditDataDetails(auditDataId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                AuditDataDetails auditDataDetails = jsonResponse.getData(AuditDataDetails.class);
                // Replaces the resource title set in initView with the title supplied by the
                // server.
                setUpToolbar(auditDataDetails.getTitle(), true);
                tvAuditResult.setText(auditDataDetails.getStarMsg());
                tvAuditReason.setText(auditDataDetails.getRemark());
                tvAuditHint.setText(auditDataDetails.getEndMsg());
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // A failed request only shows the error message, so the placeholder title and the
                // empty views stay as they were.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

}
