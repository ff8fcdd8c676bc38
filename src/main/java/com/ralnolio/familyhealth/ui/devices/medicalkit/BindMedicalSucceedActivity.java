/*
 * Shows a bind-success screen. initListener reads the serialized "taskInfo" extra and passes it to
 * the inherited task-tip handler. The single button opens the main screen and then the home device
 * screen.
 */
package com.ralnolio.familyhealth.ui.devices.medicalkit;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.TaskInfoBean;
import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.home.HomeDeviceActivity;

/**
 * 描述：绑定成功
 */
public class BindMedicalSucceedActivity extends BaseActivity implements View.OnClickListener {
    private Button lookDataButton;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bind_medical_succeed;
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.bind_succeed), "", true);
        lookDataButton = findViewById(R.id.btnLookData);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        lookDataButton.setOnClickListener(this);
        // The launching intent must carry extras holding "taskInfo"; the bundle is used without a
        // null check.
        Bundle bundle = getIntent().getExtras();
        TaskInfoBean taskInfo = (TaskInfoBean)bundle.getSerializable("taskInfo");
        mHandlerTaskSuccessTip.showTip(taskInfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLookData:
                // Both screens are opened one after the other, with NewMainActivity first and
                // HomeDeviceActivity second.
                openActivity(NewMainActivity.class,null);
                openActivity(HomeDeviceActivity.class,null);
                break;
        }
    }
}
