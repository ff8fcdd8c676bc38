/*
 * Shows the bracelet bind-success screen. It displays a task-success tip built from the serialized
 * taskInfo extra and offers two exits: one to the main screen followed by the home device list,
 * the other to the bracelet settings.
 */
package com.ralnolio.familyhealth.ui.devices.bracelet;

import android.view.View;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.TaskInfoBean;
import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.home.HomeDeviceActivity;

/**
 * description : 手环绑定成功页面
 *
 */

public class BraceletBindSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView lookButton;
    private TextView settingButton;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bracelet_bind_success;
    }

    @Override
    protected void initView() {
        setToolbarContent("", getResources().getString(R.string.bind_success), "", true);
        lookButton = (TextView) findViewById(R.id.tvLook);
        settingButton = (TextView) findViewById(R.id.tvSetting);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        lookButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        // The launching intent must carry extras, since getExtras() is dereferenced directly; the
        // taskInfo value is passed to the inherited tip handler.
        TaskInfoBean taskInfoBean = (TaskInfoBean)getIntent().getExtras().getSerializable("taskInfo");
        mHandlerTaskSuccessTip.showTip(taskInfoBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLook:
                // Both screens are opened in this order, so the device list is started after the
                // main screen.
                openActivity(NewMainActivity.class, null);
                openActivity(HomeDeviceActivity.class, null );
                break;
            case R.id.tvSetting:
                openActivity(BraceletSettingActivity.class, null);
                break;
        }
    }

}
