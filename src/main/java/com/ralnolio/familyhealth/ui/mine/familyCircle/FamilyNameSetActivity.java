/*
 * Edits the name of an existing family circle. The current name and family ID arrive under
 * FAMILY_NAME_KEY and FAMILY_ID_KEY, and the name prefills the input. A watcher shows the clear
 * icon only while the trimmed text is non-empty. The toolbar's right finish control validates the
 * trimmed name and submits it through updateFamilyInfo. On success it posts FamilyCircleEvent,
 * returns the new name to the caller as RESULT_OK data under FAMILY_NAME_KEY, and closes.
 */
package com.ralnolio.familyhealth.ui.mine.familyCircle;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.event.FamilyCircleEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class FamilyNameSetActivity extends BaseActivity implements View.OnClickListener {
    public static final String FAMILY_NAME_KEY = "familyName";
    public static final String FAMILY_ID_KEY = "familyId";

    private EditText nameInput;
    private ImageView clearView;
    private String familyName;
    private String familyId;

    @Override
    protected void initData() {
        if (getIntent().getExtras() != null) {
            familyName = getIntent().getExtras().getString(FAMILY_NAME_KEY);
            familyId = getIntent().getExtras().getString(FAMILY_ID_KEY);
        }
        // nameInput must already be bound here, so this needs initView to run before initData;
        // setText also fires the watcher, so a prefilled name shows the clear icon.
        nameInput.setText(familyName);
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.family_name_set), getString(R.string.finish), true);
        nameInput = (EditText) findViewById(R.id.etFamilyName);
        clearView = (ImageView) findViewById(R.id.ivClear);
        addNameWatcher();
    }

    @Override
    protected void initListener() {
        clearView.setOnClickListener(this);
        tvRightContent.setOnClickListener(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_family_name_set;
    }

    /**
     * 监听名字输入
     */
    private void addNameWatcher() {
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a field holding only spaces keeps the clear icon hidden.
                String name = nameInput.getText().toString().trim();
                clearView.setVisibility(StringUtils.isNullOrEmpty(name) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClear:
                // Clearing the text fires the watcher, which then hides the clear icon.
                nameInput.setText("");
                break;
            case R.id.tvRightContent:
                // The trimmed value is stored in familyName before validation, and
                // submitFamilyName sends that field, so the trimmed text is what reaches the
                // server.
                familyName = nameInput.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(familyName)) {
                    // Uses the same checks in the same order as creation: empty input first, then
                    // anything StringUtils.isAllChinese rejects.
                    ToastUtils.show("请输入家庭圈名称");
                } else if(!StringUtils.isAllChinese(familyName)) {
                    ToastUtils.show(getString(R.string.intput_family_name));
                }else {
                    submitFamilyName();
                }

                break;
        }
    }

    private void submitFamilyName() {
        InterfaceAPI.getInstance().updateFamilyInfo(familyId, familyName, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // The event lets subscribers refresh their family data, while the result intent
                // hands the new name straight back to the caller.
                EventBus.getDefault().post(new FamilyCircleEvent());
                Intent intent = new Intent();
                intent.putExtra(FAMILY_NAME_KEY, familyName);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onReqFailed(JsonResponse errorResult, String errorMsg) {

            }
        });
    }
}
