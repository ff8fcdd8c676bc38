/*
 * Lets the user edit a personal introduction. It pre-fills the text field from the launching
 * Intent's BRIEF_KEY extra and sends the trimmed text to the server through
 * InterfaceAPI.updateIntroduction. On success it hands the text back to the caller as a RESULT_OK
 * result under the same key and closes. Submitting empty input closes the screen without a request
 * or a result.
 */
package com.ralnolio.familyhealth.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

public class PersionBriefActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Extra key used both for the incoming brief and for the brief returned to the caller in the
     * result Intent.
     */
    public static final String BRIEF_KEY = "Brief";
    private String brief;
    private EditText briefInput;

    private Button submitButton;
    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.persion_biref), "", true);
        briefInput = findViewById(R.id.edBrief);
        submitButton = findViewById(R.id.btnSubmitBrief);

    }

    @Override
    protected void initData() {
        // Expects the launching Intent to carry an extras bundle; if no brief is stored under
        // BRIEF_KEY, the field stays empty. Relies on initView having already set briefInput.
        brief = getIntent().getExtras().getString(BRIEF_KEY);
        if (!StringUtils.isNullOrEmpty(brief))
            briefInput.setText(brief);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_persion_brief;
    }

    @Override
    protected void initListener() {
        submitButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSubmitBrief:

                // Trimming means input of only spaces counts as empty, so it closes the screen
                // without sending anything or setting a result.
                String str = briefInput.getText().toString().trim();
                if (!TextUtils.isEmpty(str)){
                    submitBrief(str);
                }else {
                    finish();
                }

                break;
        }
    }

    private void submitBrief(final String briefText){

        // The loading dialog stays up until one of the two callbacks hides it.
        showLoadingDialog();
        InterfaceAPI.getInstance().updateIntroduction(briefText, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                ToastUtils.show("提交成功");
                // The caller gets back the text that was submitted, not data from the response, so
                // it can update its display without reloading.
                Intent i = new Intent();
                i.putExtra(BRIEF_KEY,briefText);
                setResult(RESULT_OK,i);
                finish();
            }

            @Override
            public void onReqFailed(JsonResponse error, String msg) {
                // On failure the screen stays open with the input kept, so the user can try again.
                ToastUtils.show(msg);
                hideLoadingDialog();
            }
        });
    }
}
