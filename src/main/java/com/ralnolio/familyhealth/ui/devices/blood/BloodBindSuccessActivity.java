/*
 * Confirms a successful blood pressure monitor binding. Its main button opens BloodDataActivity
 * and closes this screen, so pressing back from the readings skips the confirmation.
 */
package com.ralnolio.familyhealth.ui.devices.blood;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseActivity;

public class BloodBindSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView lookButton;
    private TextView settingButton;

    public static void start(Context context) {
        Intent starter = new Intent(context, BloodBindSuccessActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        // The title comes from a string resource, and the main button gets its own listener rather
        // than this class's empty onClick.
        setToolbarContent("", getResources().getString(R.string.bind_success), "", true);
        lookButton = findViewById(R.id.tvLook);
        settingButton = findViewById(R.id.tvSetting);
        findViewById(R.id.btnMain).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                BloodDataActivity.start(v.getContext());
                finish();
            }
        });
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search_blood_bindsuccess;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(android.view.View view) {

    }
}
