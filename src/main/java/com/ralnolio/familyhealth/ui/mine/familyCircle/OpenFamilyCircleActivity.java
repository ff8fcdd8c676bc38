/*
 * Offers two ways into a family circle: one button opens the create-family screen and the other
 * opens the join-request screen. Views are looked up in initView and wired in initListener, so
 * initView has to run first or the listeners would be set on null buttons.
 */
package com.ralnolio.familyhealth.ui.mine.familyCircle;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseActivity;

public class OpenFamilyCircleActivity extends BaseActivity implements View.OnClickListener {
    private Button createFamilyButton;
    private Button joinFamilyButton;
    /**
     * Assigned in initView, so it refers to the most recently initialised screen of this type.
     */
    public static OpenFamilyCircleActivity instance;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        instance  = this;
        setToolbarContent("", getString(R.string.open_family_circle), "", true);
        createFamilyButton = (Button) findViewById(R.id.btnCreateFamilyCircle);
        joinFamilyButton = (Button) findViewById(R.id.btnJoinFamilyCircle);
    }

    @Override
    protected void initListener() {
        createFamilyButton.setOnClickListener(this);
        joinFamilyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCreateFamilyCircle:
                Bundle bundle = new Bundle();
                // Both branches pass this screen's name under the key "activity" to the screen
                // they open.
                bundle.putString("activity", "OpenFamilyCircleActivity");
                openActivityNotClose(CreateFamilyCircleActivity.class, bundle);
                break;
            case R.id.btnJoinFamilyCircle:
                Bundle bundle2 = new Bundle();
                bundle2.putString("activity", "OpenFamilyCircleActivity");
                openActivityNotClose(ApplyJoinFamilyActivity.class, bundle2);
                break;
        }

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_open_family_circle;
    }
    
}
