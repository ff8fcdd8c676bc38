/*
 * Single-field editor for either the nickname or the real name. The field is chosen by comparing
 * the "channelName" extra with the string resources, and "brief" supplies the starting text. Back
 * asks for confirmation when the trimmed input is non-empty and differs from the starting value.
 * Save checks that the input is non-empty and passes the character check. It then sends
 * updateUserInfo with only the chosen field filled. On success it returns the new value as the
 * "brief" extra with RESULT_OK and closes.
 */
package com.ralnolio.familyhealth.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.event.UpdateUserInfoEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:修改个人信息
 */
public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its value is the same as the literal "brief" used for both the incoming extra and the result
     * extra.
     */
    public static final String BRIEF_KEY = "brief";
    private EditText contentEdit;
    private TextView hintText;

    private String channelName;
    private String brief;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void initView() {
        // The starting Intent must carry extras. The two getString calls fall back to "" when a
        // key is missing.
        Bundle bundle = getIntent().getExtras();
        channelName = bundle.getString("channelName", "");
        brief = bundle.getString("brief", "");
        setToolbarContent("", channelName, getResources().getString(R.string.save), true);
        contentEdit = findViewById(R.id.et_content);
        hintText = findViewById(R.id.tvInputHint);
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        // A channelName that matches neither resource gets no hint, no helper text and no length
        // filter, and save sends nothing for it.
        if (getString(R.string.nickname).equals(channelName)) {
            contentEdit.setHint(getString(R.string.hint_please_input_nick_name));
            hintText.setText(getString(R.string.persion_info_nick_name_hint));
            contentEdit.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(getResources().getInteger(R.integer.receiver_name_size))});
        } else if (getString(R.string.name).equals(channelName)) {
            contentEdit.setHint(getString(R.string.hint_please_input_name));
            hintText.setText(getString(R.string.name_is_regular_chars));
            contentEdit.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(getResources().getInteger(R.integer.receiver_name_size))});
        }
        if (!StringUtils.isNullOrEmpty(brief)) {
            contentEdit.setText(brief);
            // Places the cursor after the preloaded text, so typing continues at the end.
            contentEdit.setSelection(contentEdit.getText().toString().length());
        }


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Both views are toolbar views from BaseActivity, and setToolbarContent labels the right
        // one with the save string.
        tvLeftContent.setOnClickListener(this);
        tvRightContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The trimmed text is used for both buttons. For example, with brief "Tom", the input "Tom
        // " trims to "Tom", matches, and back exits with no prompt.
        final String content = contentEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tvLeftContent://点击返回
                // Back exits with no prompt when the field is cleared to empty or unchanged. Only
                // a non-empty edited value asks for confirmation first.
                if (!StringUtils.isNullOrEmpty(content) && !content.equals(brief)) {
                    TipsDialog dialog = TipsDialog.createTwoButton(this, getString(R.string.persion_info_edit_hint), "",
                            getString(R.string.enter), getString(R.string.cancel), new TipsDialog.onDialogListener() {
                                @Override
                                public void onOkClick() {
                                    finish();
                                }

                                @Override
                                public void onCancelClick() {
                                }
                            });
                    dialog.show();
                } else {
                    finish();
                }

                break;
            case R.id.tvRightContent://点击保存
                // An empty input shows the hint for the current field and sends no request.
                if (StringUtils.isNullOrEmpty(content)) {
                    if (getString(R.string.nickname).equals(channelName)) {
                        ToastUtils.showToast(getString(R.string.hint_please_input_nick_name));
                    } else if (getString(R.string.name).equals(channelName)) {
                        ToastUtils.showToast(getString(R.string.hint_please_input_name));
                    }

                } else {
                    if (getString(R.string.nickname).equals(channelName)) {
                        if (!StringUtils.isAlphanumericOrChinese(content)) {
                            ToastUtils.showToast(getString(R.string.nickname_is_regular_chars));
                            return;
                        }
                        // Only the first argument carries the new value. The other fields are
                        // passed as empty strings, zeros or null.
                        updateUserInfo(content, "", 0, "", 0, 0, "",
                                null);
                    } else if (getString(R.string.name).equals(channelName)) {
                        // The real name uses the same character check and the same nickname error
                        // text as the nickname branch.
                        if (!StringUtils.isAlphanumericOrChinese(content)) {
                            ToastUtils.showToast(getString(R.string.nickname_is_regular_chars));
                            return;
                        }
                        updateUserInfo("", content, 0, "", 0, 0, "",
                                null);
                    }
                }
                break;
        }
    }

    private void updateUserInfo(String nickName, String name, int gender, String birthday, int height, int weight, String introduction, File avatarFile) {
        InterfaceAPI.getInstance().updateUserInfo(nickName, name, gender, birthday, height, weight, introduction, avatarFile, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                Intent intent = new Intent();
                // The branch is chosen by which argument is non-empty. Only a nickname change
                // posts UpdateUserInfoEvent, and both kinds put the new value under "brief".
                if (!StringUtils.isNullOrEmpty(nickName)) {
                    intent.putExtra("brief", nickName);
                    ToastUtils.showToast(getString(R.string.nickname) + getString(R.string.modify_successfully));
                    EventBus.getDefault().post(new UpdateUserInfoEvent(null, nickName, "", 0));
                }
                if (!StringUtils.isNullOrEmpty(name)) {
                    intent.putExtra("brief", name);
                    ToastUtils.showToast(getString(R.string.name) + getString(R.string.modify_successfully));
                }
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onReqFailed(JsonResponse response, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }


}
