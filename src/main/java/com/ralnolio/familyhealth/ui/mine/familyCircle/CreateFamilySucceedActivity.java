/*
 * Shown after a family circle is created, offering to invite members or skip. The family ID and
 * source name arrive under FAMILY_ID_KEY and ACTIVITY_KEY. The invite button forwards the ID to
 * InvateJoinFamilyActivity. The skip text and the toolbar's left control both close this screen,
 * and also close OpenFamilyCircleActivity when the flow began there.
 */
package com.ralnolio.familyhealth.ui.mine.familyCircle;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.StringUtils;

/**
 * 创建家庭成功
 */
public class CreateFamilySucceedActivity extends BaseActivity implements View.OnClickListener {
    public static final String FAMILY_ID_KEY = "familyId";
    public static final String ACTIVITY_KEY = "activity";

    /**
     * Set to the current screen in initView so that other code can reach it while it is open.
     */
    public static CreateFamilySucceedActivity instance;
    private String familyId;
    private Button inviteButton;
    private TextView noInviteView;
    private String sourceActivity = "";

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            familyId = bundle.getString(FAMILY_ID_KEY);
            sourceActivity = bundle.getString(ACTIVITY_KEY);
        }
    }

    @Override
    protected void initView() {
        instance = this;
        setToolbarContent("", getString(R.string.create_family_circle_title), "", true);
        inviteButton = (Button) findViewById(R.id.btnInviteFamily);
        noInviteView = (TextView) findViewById(R.id.tvNoInvite);
    }

    @Override
    protected void initListener() {
        inviteButton.setOnClickListener(this);
        noInviteView.setOnClickListener(this);
        // The toolbar's left control goes through onClick, so leaving through it follows the same
        // closing rule as the skip text.
        tvLeftContent.setOnClickListener(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_create_family_succeed;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnInviteFamily:
                Bundle bundle = new Bundle();
                bundle.putString("familyId", familyId);
                // Marks this screen as the caller for the invite screen, using the literal keys
                // "familyId" and "activity".
                bundle.putString("activity", "CreateFamilySucceedActivity");
                openActivity(InvateJoinFamilyActivity.class, bundle);
                break;
            case R.id.tvNoInvite:
                if(!StringUtils.isNullOrEmpty(sourceActivity) && sourceActivity.equals("OpenFamilyCircleActivity")) {
                    OpenFamilyCircleActivity.instance.finish();
                }
                finish();
                break;
            case R.id.tvLeftContent:
                if(!StringUtils.isNullOrEmpty(sourceActivity) && sourceActivity.equals("OpenFamilyCircleActivity")) {
                    OpenFamilyCircleActivity.instance.finish();
                }
                finish();
                break;
        }
    }
}
