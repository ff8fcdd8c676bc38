/*
 * Lets the user view and submit allergy, disease and surgery history. initData requests the stored
 * history and, when one exists, copies it into the three edit fields. The submit button checks
 * that no field is empty, then posts all three together with the task id taken from the launching
 * intent. On success, the score data in the reply decides between two endings: a points dialog is
 * shown before the screen closes, or the screen closes at once with RESULT_OK.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.DiseaseHistory;
import com.ralnolio.yjkapp.model.TaskScore;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.yjkapp.utils.SendIntegral;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

public class DiseasesHistoryActivity extends BaseActivity implements View.OnClickListener {
    public static final String TASK_ID = "taskId";
    private EditText etAllergicHistory;
    private EditText etDiseasesHistory;
    private EditText etOperationHistory;
    private Button btnSubmit;
    /**
     * Stays 0 when the intent carries no TASK_ID extra, and is sent with every submission either
     * way.
     */
    private int taskId = 0;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_diseases_history;
    }

    @Override
    protected void initData() {
        InterfaceAPI.getInstance().getDiseaseHistory(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                DiseaseHistory diseaseHistory = jsonResponse.getData(DiseaseHistory.class);
                DiseaseHistory.DiseaseHistoryInfo diseaseHistoryInfo = diseaseHistory.getAppDiseaseHistory();
                // A reply without the nested history record leaves all three fields empty, the
                // same as a first-time entry.
                if (diseaseHistoryInfo != null) {
                    refreshView(diseaseHistoryInfo);
                }
            }

            // Load failures are ignored without any message, so the user just sees blank fields
            // and can still fill them in and submit.
            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }

    private void refreshView(DiseaseHistory.DiseaseHistoryInfo diseaseHistoryInfo) {
        etAllergicHistory.setText(diseaseHistoryInfo.getAllergyHistory());
        // Places the cursor after the loaded allergy text so typing continues at its end; the
        // other two fields get no explicit selection.
        etAllergicHistory.setSelection(etAllergicHistory.length());
        etDiseasesHistory.setText(diseaseHistoryInfo.getDiseaseHistory());
        etOperationHistory.setText(diseaseHistoryInfo.getSurgeryHistory());
    }

    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.fill_disease_history), true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskId = bundle.getInt(TASK_ID, 0);
        }
        etAllergicHistory = (EditText) findViewById(R.id.etAllergicHistory);
        etDiseasesHistory = (EditText) findViewById(R.id.etDiseasesHistory);
        etOperationHistory = (EditText) findViewById(R.id.etOperationHistory);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
    }

    @Override
    protected void initListener() {
        btnSubmit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                String allergicHistoryStr = etAllergicHistory.getText().toString();
                String diseasesHistoryStr = etDiseasesHistory.getText().toString();
                String operationHistoryStr = etOperationHistory.getText().toString();

                // Checks run in field order and stop at the first empty field. For example, with
                // allergy filled but disease empty, only the disease prompt appears and nothing is
                // sent; all three must be non-empty before submitDiseasesHistory is called.
                if (StringUtils.isNullOrEmpty(allergicHistoryStr)) {
                    ToastUtils.showToast(getString(R.string.please_input_allergic_history));
                } else if (StringUtils.isNullOrEmpty(diseasesHistoryStr)) {
                    ToastUtils.showToast(getString(R.string.please_input_disease_history));
                } else if (StringUtils.isNullOrEmpty(operationHistoryStr)) {
                    ToastUtils.showToast(getString(R.string.please_input_operation_history));
                } else {
                    submitDiseasesHistory(allergicHistoryStr, diseasesHistoryStr, operationHistoryStr);
                }
                break;
            default:
                break;
        }
    }

    private void submitDiseasesHistory(String allergicHistory, String diseasesHistory, String operationHistory) {
        InterfaceAPI.getInstance().postDiseaseHistory(allergicHistory, diseasesHistory, operationHistory, taskId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtils.logInfo("mira", "jsonResponse----->" + jsonResponse);
                ToastUtils.showToast(getString(R.string.diseases_history_submit_success));
                TaskScore taskScore = jsonResponse.getData(TaskScore.class);
                // An isShow value of 1 selects the points dialog, and any other value skips it. In
                // the dialog branch the activity finishes when the user acknowledges the dialog,
                // without calling setResult, so the caller receives the default RESULT_CANCELED.
                // RESULT_OK is set only in the other branch.
                if (taskScore.getIsShow() == 1) {
                    SendIntegral.makeDialog(DiseasesHistoryActivity.this, taskScore.getMsg(), taskScore.getPoints(), new SendIntegral.onDialogListener() {
                        @Override
                        public void onKownClick() {
                            finish();
                        }
                    }).show();
                }else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            // Submit failures show nothing and leave the form open with its text, so the user can
            // press submit again.
            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }
}
