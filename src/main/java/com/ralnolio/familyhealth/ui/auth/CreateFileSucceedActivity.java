/*
 * Confirmation screen shown after a file is created: it posts an UpdateHomePageView event while
 * its views are set up, so the home page can refresh, then offers one button to open the device
 * list and one to go back to the main screen.
 */
package com.ralnolio.familyhealth.ui.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.event.UpdateHomePageView;
import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.devices.DeviceListActivity;

import org.greenrobot.eventbus.EventBus;

public class CreateFileSucceedActivity extends BaseActivity implements View.OnClickListener {
    private Button btnBindDevice, btnNoBind;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_create_file_succeed;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        btnBindDevice = findViewById(R.id.btnBindDevice);
        btnNoBind = findViewById(R.id.btnNoBind);
        // 通知首页刷新界面
        EventBus.getDefault().post(new UpdateHomePageView());
    }

    @Override
    protected void initListener() {
        btnBindDevice.setOnClickListener(this);
        btnNoBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each branch passes a Bundle: the device list gets isJumpHome set to true, and the main
        // screen gets index 0. Any other view id is ignored.
        switch (view.getId()) {
            case R.id.btnBindDevice: // 绑定设备-跳转设备列表
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJumpHome", true);
                openActivity(DeviceListActivity.class, bundle);
                break;
            case R.id.btnNoBind: // 暂不绑定-跳转首页
                Bundle tipBundle = new Bundle();
                tipBundle.putInt("index", 0);
                openActivity(NewMainActivity.class, tipBundle);
                break;
        }
    }
}
