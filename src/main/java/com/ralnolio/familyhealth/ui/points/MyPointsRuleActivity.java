/*
 * Static screen showing the points rules from the activity_mypoints_rule layout, with a
 * back-enabled toolbar titled 壹豆规则. Data loading, listener setup and click handling are all empty.
 */
package com.ralnolio.familyhealth.ui.points;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseActivity;

public class MyPointsRuleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Unlike MyPointsActivity.launch, this opens the screen without checking whether the user is
     * logged in.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyPointsRuleActivity.class));
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_mypoints_rule;
    }


    @Override
    protected void initView() {
        setToolbarContent("", "壹豆规则", "", true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {


    }
}
