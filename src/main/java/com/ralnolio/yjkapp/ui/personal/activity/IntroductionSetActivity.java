/*
 * Free-text editor for a personal introduction. The title and prefilled text come from the "title"
 * and "content" extras. The toolbar finish button returns the text under "information" with
 * RESULT_OK. initData writes to individualResumeEt, so initView must run first.
 */
package com.ralnolio.yjkapp.ui.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.ui.base.BaseActivity;

/**
 * 个人简介设置界面
 */
public class IntroductionSetActivity extends BaseActivity implements View.OnClickListener {

    private EditText individualResumeEt;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_introduction_set;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        toolbar_title.setText(title);

        individualResumeEt.setText(content);
        individualResumeEt.setSelection(individualResumeEt.getText().length());
    }

    @Override
    protected void initView() {
        setToolbarRight(getString(R.string.persion_info), getString(R.string.finish), true);
        individualResumeEt = (EditText) findViewById(R.id.et_individual_resume);
    }

    @Override
    protected void initListener() {
        tvRightConten.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRightContent:
                Intent intent = new Intent();
                // Unlike the nickname and signature editors, this handler neither trims nor checks
                // for empty text, so an empty introduction is returned as is.
                intent.putExtra("information", individualResumeEt.getText().toString());
                IntroductionSetActivity.this.setResult(RESULT_OK, intent);
                IntroductionSetActivity.this.finish();
                break;
            default:
                break;
        }
    }
}
