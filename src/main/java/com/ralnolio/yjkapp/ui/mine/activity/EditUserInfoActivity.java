/*
 * Edits one user-profile field, chosen by the "title" extra, which must equal one of five string
 * resources: nickname, name, ID card, WeChat or QQ. initView reads that title and the current
 * value from the launching intent, then sets the field's hint and length limit, plus a numeric
 * keyboard for QQ. Tapping the toolbar's right text runs onClick, which trims the input and
 * rejects an empty or badly formed value with a toast. A valid value goes to updateUserInfo in a
 * one-entry map under a field-specific key. On success the activity returns RESULT_OK with the new
 * value under CONTENT and finishes; on failure it only toasts the error.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.TaskScore;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.HashMap;

/**
 * 更改用户信息
 */

public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key for both directions: the launching intent passes the current value under it, and the
     * result intent returns the saved value under it.
     */
    public static final String CONTENT = "content"; // 个人信息内容
    /**
     * POINTS, MESSAGE and ISSHOW are filled only by a successful real-name update, copied from the
     * TaskScore in that response.
     */
    public static final String POINTS = "points"; // 完成任务获得分数
    public static final String MESSAGE = "message"; // 完成任务的消息内容
    public static final String ISSHOW = "isShow"; // 完成任务的消息内容是否展示

    /**
     * Picks the branch by equality with localized string resources. A title matching none of the
     * five gets no hint or length limit, and tapping finish then sends nothing.
     */
    private String mTitle; // 修改标题
    private String mContent; // 修改内容
    private EditText contentEt; // 内容
    private ImageView deleteIv; // 删除

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_edit_user_info;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A missing extra falls back to an empty string, so the equals checks below never compare
        // against null.
        mTitle = bundle.getString("title", "");
        mContent = bundle.getString(CONTENT, "");

        // Puts the finish text at the toolbar's right; initListener attaches onClick to that view
        // (tvRightConten), and onClick handles the id tvRightContent as the save action.
        setToolbarRight(mTitle, getString(R.string.finish), true);

        contentEt = (EditText) findViewById(R.id.et_content);
        // Makes the field focusable in touch mode and asks for focus, so the editor is active when
        // the screen opens.
        contentEt.setFocusable(true);
        contentEt.setFocusableInTouchMode(true);
        contentEt.requestFocus();
        deleteIv = (ImageView) findViewById(R.id.iv_delete);

        // Each field gets its own hint and a LengthFilter whose maximum comes from an integer
        // resource; nickname and name share receiver_name_size. setFilters replaces any filters
        // the layout set.
        if (getString(R.string.nick_name).equals(mTitle)) {
            contentEt.setHint(getString(R.string.hint_please_input_nick_name));
            contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.receiver_name_size))});
        } else if (getString(R.string.name).equals(mTitle)) {
            contentEt.setHint(getString(R.string.hint_please_input_name));
            contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.receiver_name_size))});
        } else if (getString(R.string.identity_card).equals(mTitle)) {
            contentEt.setHint(getString(R.string.hint_please_input_identity_card));
            contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.identity_card_size))});
        } else if (getString(R.string.weChat).equals(mTitle)) {
            contentEt.setHint(getString(R.string.hint_please_input_wechat));
            contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.wx_max_size))});
        } else if (getString(R.string.qq).equals(mTitle)) {
            contentEt.setHint(getString(R.string.hint_please_input_qq));
            contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.qq_max_size))});
            // Only QQ switches to a number keyboard; the length filter set just above stays in
            // place.
            contentEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Prefills only a non-empty current value; otherwise the hint stays visible.
        if (!StringUtils.isNullOrEmpty(mContent)) {
            contentEt.setText(mContent);
            contentEt.setSelection(contentEt.getText().toString().length()); //光标看着最后面输入
        }
    }

    @Override
    protected void initListener() {
        // deleteIv is assigned only in initView, so this wiring relies on initView having run
        // first.
        tvRightConten.setOnClickListener(this);
        deleteIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRightContent:
                // Trimming makes whitespace-only input count as empty, and the trimmed value is
                // what gets validated and sent. It is final so the callbacks below can put it into
                // the result.
                final String content = contentEt.getText().toString().trim();
                // Empty input repeats the field's hint as a toast and returns without any request.
                if (StringUtils.isNullOrEmpty(content)) {
                    if (getString(R.string.nick_name).equals(mTitle)) {
                        ToastUtils.showToast(getString(R.string.hint_please_input_nick_name));
                    } else if (getString(R.string.name).equals(mTitle)) {
                        ToastUtils.showToast(getString(R.string.hint_please_input_name));
                    } else if (getString(R.string.identity_card).equals(mTitle)) {
                        ToastUtils.showToast(getString(R.string.hint_please_input_identity_card));
                    } else if (getString(R.string.weChat).equals(mTitle)) {
                        ToastUtils.showToast(getString(R.string.hint_please_input_wechat));
                    } else if (getString(R.string.qq).equals(mTitle)) {
                        ToastUtils.showToast(getString(R.string.hint_please_input_qq));
                    }
                    return;
                }


                if (getString(R.string.nick_name).equals(mTitle)) {
                    // Nicknames may contain only what isAlphanumericOrChinese accepts; each other
                    // field has its own check below.
                    if (!StringUtils.isAlphanumericOrChinese(content)) {
                        ToastUtils.showToast(getString(R.string.nickname_is_regular_chars));
                        return;
                    }

                    // The server key differs per field: nickName, name, idcardNo, wechat, qq. Each
                    // request carries only that one entry.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("nickName", content);

                    // The request is asynchronous. On success it toasts, returns the new value
                    // under CONTENT with RESULT_OK, and finishes, so the caller can refresh its
                    // display.
                    InterfaceAPI.getInstance().updateUserInfo(map, new ReqCallBack<String>(){

                        @Override
                        public void onReqSuccess(JsonResponse jsonResponse) {
                            ToastUtils.showToast(getString(R.string.nick_name) + getString(R.string.modify_successfully));
                            Intent intent = new Intent();
                            intent.putExtra(CONTENT, content);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                            // On failure the activity stays open with the typed text intact, so
                            // the user can correct it and tap finish again.
                            ToastUtils.showToast(errorMsg);
                        }
                    });

                } else if (getString(R.string.name).equals(mTitle)) {
                    // A real name must pass isAllChinese; mixed or Latin input is rejected before
                    // any request.
                    if (!StringUtils.isAllChinese(content)) {
                        ToastUtils.showToast(getString(R.string.name_is_chinese_only));
                        return;
                    }

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("name", content);

                    InterfaceAPI.getInstance().updateUserInfo(map, new ReqCallBack<String>(){

                        @Override
                        public void onReqSuccess(JsonResponse jsonResponse) {
                            // Only this branch parses the response data, as a TaskScore, and
                            // forwards its msg, points and isShow to the caller.
                            TaskScore taskScore = jsonResponse.getData(TaskScore.class);
                            ToastUtils.showToast(getString(R.string.name) + getString(R.string.modify_successfully));
                            Intent intent = new Intent();
                            intent.putExtra(CONTENT, content);
                            intent.putExtra(MESSAGE, taskScore.getMsg());
                            intent.putExtra(POINTS, taskScore.getPoints());
                            intent.putExtra(ISSHOW, taskScore.getIsShow());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                            ToastUtils.showToast(errorMsg);
                        }
                    });


                } else if (getString(R.string.identity_card).equals(mTitle)) {
                    // The ID number must pass AppUtils.isValidIdCard before it is sent under
                    // idcardNo.
                    if (!AppUtils.isValidIdCard(content)) {
                        ToastUtils.showToast(getString(R.string.hint_please_input_correct_identity_card));
                        return;
                    }

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("idcardNo", content);

                    InterfaceAPI.getInstance().updateUserInfo(map, new ReqCallBack<String>(){

                        @Override
                        public void onReqSuccess(JsonResponse jsonResponse) {
                            ToastUtils.showToast(getString(R.string.identity_card) + getString(R.string.modify_successfully));
                            Intent intent = new Intent();
                            intent.putExtra(CONTENT, content);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                            ToastUtils.showToast(errorMsg);
                        }
                    });

                } else if (getString(R.string.weChat).equals(mTitle)) {
                    // The WeChat id is checked with AppUtils.isValidUsername.
                    if (!AppUtils.isValidUsername(content)) {
                        ToastUtils.showToast(getString(R.string.hint_please_input_correct_wx));
                        return;
                    }

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("wechat", content);

                    InterfaceAPI.getInstance().updateUserInfo(map, new ReqCallBack<String>(){

                        @Override
                        public void onReqSuccess(JsonResponse jsonResponse) {
                            ToastUtils.showToast(getString(R.string.weChat) + getString(R.string.modify_successfully));
                            Intent intent = new Intent();
                            intent.putExtra(CONTENT, content);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                            ToastUtils.showToast(errorMsg);
                        }
                    });

                } else if (getString(R.string.qq).equals(mTitle)) {
                    // The QQ value must pass AppUtils.isValidDigitCode on top of the numeric
                    // keyboard set in initView.
                    if (!AppUtils.isValidDigitCode(content)) {
                        ToastUtils.showToast(getString(R.string.hint_please_input_correct_qq));
                        return;
                    }

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("qq", content);

                    InterfaceAPI.getInstance().updateUserInfo(map, new ReqCallBack<String>(){

                        @Override
                        public void onReqSuccess(JsonResponse jsonResponse) {
                            ToastUtils.showToast(getString(R.string.qq) + getString(R.string.modify_successfully));
                            Intent intent = new Intent();
                            intent.putExtra(CONTENT, content);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                            ToastUtils.showToast(errorMsg);
                        }
                    });

                }

                // The request has only been started here; the result arrives later through the
                // callback.
                break;
            case R.id.iv_delete:
                // Only clears the text; nothing is sent until finish is tapped.
                contentEt.setText("");
                break;
        }
    }
}
