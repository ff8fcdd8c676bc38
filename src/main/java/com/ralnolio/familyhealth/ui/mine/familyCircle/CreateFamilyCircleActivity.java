/*
 * Creates a new family circle from a name the user types. A text watcher greys the button while
 * the field is empty, and the click trims and validates the name before requestCreateFamily sends
 * it behind a loading dialog. On success it posts FamilyCircleEvent and UpdateHomePageView on the
 * default EventBus so subscribers can refresh. It also closes OpenFamilyCircleActivity when the
 * flow began there, then opens CreateFamilySucceedActivity with the new family ID and the same
 * source name.
 */
package com.ralnolio.familyhealth.ui.mine.familyCircle;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.FamilyCircleInfo;
import com.ralnolio.familyhealth.mode.event.FamilyCircleEvent;
import com.ralnolio.familyhealth.mode.event.UpdateHomePageView;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建家庭圈
 */
public class CreateFamilyCircleActivity extends BaseActivity implements View.OnClickListener {
    private EditText familyNameInput;
    private Button createButton;
    private String sourceActivity = "";

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Uses the literal key "activity", the same string that ApplyJoinFamilyActivity and
            // CreateFamilySucceedActivity hold in ACTIVITY_KEY.
            sourceActivity = bundle.getString("activity");
        }
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.create_family_circle_title), "", true);
        familyNameInput = (EditText) findViewById(R.id.etFamilyName);
        createButton = (Button) findViewById(R.id.btnCreateFamilyCircle);
    }

    @Override
    protected void initListener() {
        createButton.setOnClickListener(this);
        familyNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String familyName = s.toString();
                // Only the background changes, and the button stays clickable either way; the text
                // here is not trimmed, so spaces alone count as non-empty.
                createButton.setBackgroundResource(StringUtils.isNullOrEmpty(familyName)?R.drawable.bg_btn_gray_radius:R.drawable.btn_click_bg);
            }
        });
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_create_family_circle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCreateFamilyCircle:
                // Empty input gets the plain prompt first, then anything StringUtils.isAllChinese
                // rejects gets the R.string.intput_family_name message; only a name that passes
                // both checks is sent.
                String familyName = familyNameInput.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(familyName)) {
                    ToastUtils.show("请输入家庭圈名称");
                } else if(!StringUtils.isAllChinese(familyName)) {
                    ToastUtils.show(getString(R.string.intput_family_name));
                }else {
                    requestCreateFamily(familyName);
                }
                break;
        }
    }


    private void requestCreateFamily(String familyName) {
        showLoadingDialog();
        InterfaceAPI.getInstance().createFamily(familyName, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                // Parsed before any navigation because the returned family ID is forwarded to the
                // success screen below.
                FamilyCircleInfo info = result.getData(FamilyCircleInfo.class);
                ToastUtils.show("创建成功");
                // Both events are posted before the next screen opens, so subscribers can refresh
                // their family data and the home page while the flow continues.
                EventBus.getDefault().post(new FamilyCircleEvent());
                EventBus.getDefault().post(new UpdateHomePageView());
                if(!StringUtils.isNullOrEmpty(sourceActivity) && sourceActivity.equals("OpenFamilyCircleActivity")) {
                    OpenFamilyCircleActivity.instance.finish();
                }
                Bundle bundle = new Bundle();
                bundle.putString(CreateFamilySucceedActivity.FAMILY_ID_KEY, info.getFamilyId());
                // The source name is passed on so the success screen can also finish
                // OpenFamilyCircleActivity when the user leaves it.
                bundle.putString(CreateFamilySucceedActivity.ACTIVITY_KEY, sourceActivity);
                openActivity(CreateFamilySucceedActivity.class, bundle);
            }

            @Override
            public void onReqFailed(JsonResponse errorResult, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.show(errorMsg);
            }
        });
    }
}
