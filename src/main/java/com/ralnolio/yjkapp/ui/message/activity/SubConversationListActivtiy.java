/*
 * An Activity that only shows the subconversationlist layout; its data, view and listener setup
 * methods are all empty.
 */
package com.ralnolio.yjkapp.ui.message.activity;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.ui.base.BaseActivity;

public class SubConversationListActivtiy extends BaseActivity {
    @Override
    protected int provideContentViewId() {
        return R.layout.subconversationlist;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }
}
