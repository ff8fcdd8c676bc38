/*
 * Single-line editor for either the nickname or the signature, chosen by matching the "title"
 * extra against string resources. It prefills the text from the CONTENT extra and applies a length
 * limit for the chosen field. On the toolbar finish button it checks the trimmed text and returns
 * it under "content" with RESULT_OK. initListener uses deleteIv, which is found in initView, so
 * initView must run first.
 */
package com.ralnolio.yjkapp.ui.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

/**
 * 编辑执业者信息Activity
 */
public class EditPractitionerInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key used both for the incoming prefill extra and, through the literal "content" in onClick,
     * for the returned result extra.
     */
    public static final String CONTENT = "content";

    private EditText contentEt;
    private ImageView deleteIv;
    private String mTitle;
    private String mContent;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_edit_user_info ;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        Intent intent = getIntent();
        // The activity must be started with extras. If there are none, bundle is null and the
        // getString calls below throw.
        Bundle bundle = intent.getExtras();
        //标题
        mTitle = bundle.getString("title", "");
        mContent = bundle.getString(CONTENT, "");

        setToolbarRight(mTitle, getString(R.string.finish), true);
        contentEt = (EditText) findViewById(R.id.et_content);
        contentEt.setFocusable(true);
        contentEt.setFocusableInTouchMode(true);
        contentEt.requestFocus();

        deleteIv = (ImageView) findViewById(R.id.iv_delete);
        // The nickname length limit depends on the roleType preference: "c" uses
        // counselor_nick_name_size, while "m" and any other value use receiver_name_size. Titles
        // other than nickname and signature get no hint and no limit.
        if (getString(R.string.nick_name).equals(mTitle)) {
            contentEt.setHint(getString(R.string.hint_please_input_nick_name));
            String roleType=preUtils.getString("roleType");

            if (roleType.equals("m")) {
                contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.receiver_name_size))});
            }else if (roleType.equals("c")) {

                contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.counselor_nick_name_size))});
            }else {

                contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.receiver_name_size))});
            }


        } else if (getString(R.string.signature).equals(mTitle)) {
            contentEt.setHint(getString(R.string.hint_please_input_signature));
            contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.signature_size))});

        }

        // Prefills only non-empty content and puts the cursor after the last character.
        if (!StringUtils.isNullOrEmpty(mContent)) {
            contentEt.setText(mContent);
            contentEt.setSelection(contentEt.getText().toString().length());
        }
    }

    @Override
    protected void initListener() {
        tvRightConten.setOnClickListener(this);
        deleteIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRightContent://完成
                // The text is trimmed before the empty check, so whitespace-only input shows the
                // field's hint toast and the screen stays open. For any other title, pressing
                // finish does nothing.
                String content = contentEt.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(content)) {
                    if (getString(R.string.nick_name).equals(mTitle)) {
                        ToastUtils.showToast(getString(R.string.hint_please_input_nick_name));
                    } else if (getString(R.string.signature).equals(mTitle)) {
                        ToastUtils.showToast(getString(R.string.hint_please_input_signature));
                    }
                } else {
                    if (getString(R.string.nick_name).equals(mTitle)) {
                        // A nickname must also pass isAlphanumericOrChinese. On failure a toast is
                        // shown and the activity stays open with no result.
                        if (!StringUtils.isAlphanumericOrChinese(content)) {
                            ToastUtils.showToast(getString(R.string.nickname_is_regular_chars));
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("content", content);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (getString(R.string.signature).equals(mTitle)) {
                        Intent intent = new Intent();
                        intent.putExtra("content", content);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            case R.id.iv_delete://清空
                // Clearing only empties the field and does not finish the activity.
                contentEt.setText("");
                break;
            default:
                break;
        }
    }
}
