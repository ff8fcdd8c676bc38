/*
 * Collects a medication feedback form: two free-text durations, before and after taking the drug,
 * and nine single-choice items, each backed by its own grid adapter. Each adapter's click callback
 * writes the chosen content string into a fixed slot of answers. onClick checks that both texts
 * and all nine slots are filled, then sends everything in one save request together with orderId
 * and taskId from the intent. The page closes on success.
 */
package com.ralnolio.yjkapp.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.home.adapter.ErectioneHardnessAdapter;
import com.ralnolio.yjkapp.ui.home.adapter.ErectioneSpeedAdapter;
import com.ralnolio.yjkapp.ui.home.adapter.FrequentUrinationAdapter;
import com.ralnolio.yjkapp.ui.home.adapter.MicturitionSituationAdapter;
import com.ralnolio.yjkapp.ui.home.adapter.MonringErectioneAdapter;
import com.ralnolio.yjkapp.ui.home.adapter.NightErectioneAdapter;
import com.ralnolio.yjkapp.ui.home.adapter.SeminalSemenAdapter;
import com.ralnolio.yjkapp.ui.home.adapter.SexualImpulseAdapter;
import com.ralnolio.yjkapp.ui.home.adapter.SleepConditionAdapter;
import com.ralnolio.yjkapp.widget.view.MyGridView;

/**
 * 用药效果反馈 (话课计划的任务): 服药前后时长和九项情况, 每项单选
 */
public class EffectFeedbackActivity extends BaseActivity implements View.OnClickListener {

    // 晨勃, 夜勃, 性冲动, 勃起硬度, 勃起速度, 遗精, 排尿情况, 尿频, 睡眠
    private final String[] answers = new String[9];
    /**
     * Both fields are trimmed before the empty check, so input made only of spaces counts as
     * empty.
     */
    private EditText etBeforeDrug, etAfterDrug;
    private Button btnSubmit;
    /**
     * Read from the orderId and taskId extras. Bundle.getInt gives 0 when a key is missing, and 0
     * is then sent as is.
     */
    private int orderId, taskId;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_effect_feedback;
    }

    @Override
    protected void initView() {
        setUpToolbar("效果反馈", true);
        etBeforeDrug = findViewById(R.id.etBeforeDrug);
        etAfterDrug = findViewById(R.id.etAfterDrug);
        btnSubmit = findViewById(R.id.btnSubmit);

        // Each callback overwrites its own slot, so the last choice in a grid wins, and a slot
        // stays null until its grid is tapped. The slot index must match the argument position in
        // getSaveDrugFeedBack.
        MonringErectioneAdapter morning = new MonringErectioneAdapter(this);
        morning.registerOnClickButton((adapter, content) -> answers[0] = content);
        ((MyGridView) findViewById(R.id.grMorningErection)).setAdapter(morning);
        NightErectioneAdapter night = new NightErectioneAdapter(this);
        night.registerOnClickButton((adapter, content) -> answers[1] = content);
        ((MyGridView) findViewById(R.id.grNightErection)).setAdapter(night);
        SexualImpulseAdapter impulse = new SexualImpulseAdapter(this, 1);
        impulse.registerOnClickButton((adapter, content) -> answers[2] = content);
        ((MyGridView) findViewById(R.id.grSexImpulse)).setAdapter(impulse);
        ErectioneHardnessAdapter hardness = new ErectioneHardnessAdapter(this);
        hardness.registerOnClickButton((adapter, content) -> answers[3] = content);
        ((MyGridView) findViewById(R.id.grErectionSolidity)).setAdapter(hardness);
        ErectioneSpeedAdapter speed = new ErectioneSpeedAdapter(this, 2);
        speed.registerOnClickButton((adapter, content) -> answers[4] = content);
        ((MyGridView) findViewById(R.id.grErectionSpeed)).setAdapter(speed);
        SeminalSemenAdapter semen = new SeminalSemenAdapter(this);
        semen.registerOnClickButton((adapter, content) -> answers[5] = content);
        ((MyGridView) findViewById(R.id.grSpermatorrhea)).setAdapter(semen);
        MicturitionSituationAdapter micturition = new MicturitionSituationAdapter(this);
        micturition.registerOnClickButton((adapter, content) -> answers[6] = content);
        ((MyGridView) findViewById(R.id.grUrinateIssue)).setAdapter(micturition);
        FrequentUrinationAdapter frequent = new FrequentUrinationAdapter(this, 1);
        frequent.registerOnClickButton((adapter, content) -> answers[7] = content);
        ((MyGridView) findViewById(R.id.grUrinateFrequency)).setAdapter(frequent);
        SleepConditionAdapter sleep = new SleepConditionAdapter(this, 1);
        sleep.registerOnClickButton((adapter, content) -> answers[8] = content);
        ((MyGridView) findViewById(R.id.grSleepSituation)).setAdapter(sleep);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getInt("orderId");
            taskId = bundle.getInt("taskId");
        }
    }

    @Override
    protected void initListener() {
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Durations are read as plain strings. Nothing here checks that they are numbers.
        String before = etBeforeDrug.getText().toString().trim();
        String after = etAfterDrug.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(before) || StringUtils.isNullOrEmpty(after)) {
            ToastUtils.showToast("请填写服药前后的时长");
            return;
        }
        // Any null slot blocks submission. The durations are checked first, so their toast takes
        // precedence when both durations and choices are missing.
        for (String answer : answers) {
            if (answer == null) {
                ToastUtils.showToast("请完成所有选项");
                return;
            }
        }
        showLoadingDialog();
        // answers[0] to answers[8] are passed in index order, which matches the order listed in
        // the comment above the array.
        InterfaceAPI.getInstance().getSaveDrugFeedBack(before, after, answers[0], answers[1], answers[2], answers[3],
                answers[4], answers[5], answers[6], answers[7], answers[8], orderId, taskId, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        hideLoadingDialog();
                        ToastUtils.showToast("反馈已提交");
                        // The page closes only on success, so after a failed request the form and
                        // its choices stay on screen and the user can send again.
                        finish();
                    }

                    @Override
                    public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                        hideLoadingDialog();
                        ToastUtils.showToast(errorMsg);
                    }
                });
    }
}
