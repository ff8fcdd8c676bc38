/*
 * Fetches the user's member grade info and shows the current level name, growth score and message,
 * then one text row per configured grade with its score range and privileges. One grade row is
 * drawn in orange. It is the row whose sequence equals levelSequence, which comes from the intent
 * or, when that is 0, from the user's own level.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.MemberGradeInfo;
import com.ralnolio.yjkapp.ui.base.BaseActivity;

/**
 * 会员等级: 当前等级、成长值, 以及各等级的成长值区间和特权 (levelSequence: 要突出的等级, 默认当前等级)
 */
public class MemberGradeActivity extends BaseActivity {

    private TextView tvLevelName, tvLevelMsg;
    private LinearLayout llGrades;
    /**
     * Sequence of the grade to highlight. 0 means not given, and it is replaced by the user's
     * sequence once the data arrives.
     */
    private int levelSequence;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_member_grade;
    }

    @Override
    protected void initView() {
        setUpToolbar("会员等级", true);
        tvLevelName = findViewById(R.id.tvLevelName);
        tvLevelMsg = findViewById(R.id.tvLevelMsg);
        llGrades = findViewById(R.id.llGrades);
    }

    @Override
    protected void initData() {
        levelSequence = getIntent().getIntExtra("levelSequence", 0);
        InterfaceAPI.getInstance().getUserMemberGradeInfo(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                showGrades(jsonResponse.getData(MemberGradeInfo.class));
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void showGrades(MemberGradeInfo info) {
        MemberGradeInfo.Level level = info.getLevel();
        if (level != null) {
            tvLevelName.setText(level.getCurrentLevelName() + "  成长值 " + level.getUserScore());
            tvLevelMsg.setText(level.getMsg());
            // Example: opened without the extra, levelSequence is 0, so if the user's sequence is
            // 3, the row whose getLevelSequence() is 3 is highlighted. An explicit extra of 5
            // keeps 5 even when the user is at 3. If getLevel() is null and no extra was given,
            // only a grade with sequence 0 would be highlighted.
            if (levelSequence == 0) {
                levelSequence = level.getUserSequence();
            }
        }
        // Rows are cleared first so a repeated call replaces them instead of appending duplicates.
        // A null configs list leaves the container empty.
        llGrades.removeAllViews();
        if (info.getConfigsMaps() == null) {
            return;
        }
        for (MemberGradeInfo.ConfigsMap config : info.getConfigsMaps()) {
            TextView tvGrade = new TextView(this);
            // Padding is in pixels: 20 above and 20 below each row.
            tvGrade.setPadding(0, 20, 0, 20);
            tvGrade.setText(config.getLevelName() + " (" + config.getLevelScoreBegin() + "-" + config.getLevelScoreEnd()
                    + ")\n" + config.getLevelPrivilege());
            if (config.getLevelSequence() == levelSequence) {
                tvGrade.setTextColor(Color.parseColor("#FF9001"));
            }
            llGrades.addView(tvGrade);
        }
    }
}
