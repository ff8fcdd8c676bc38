/*
 * Lists evaluation items in a vertical RecyclerView backed by mLabelLibs, a list shared with the
 * adapter and refilled in place. initView creates the adapter, and initListener routes item clicks
 * by the isCheck flag. onResume reloads the list from getEvaluationList each time the page comes
 * back to the front. Items with isCheck 1 open EvaluationResultActivity, and any other value opens
 * a web page in WebViewActivity.
 */
package com.ralnolio.yjkapp.ui.scantling.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.LabelListInfo;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;
import com.ralnolio.yjkapp.ui.scantling.adapter.HealthAssessmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康测评: 测评项目列表; 已测评的看结果, 未测评的打开测评题目
 */
public class HealthEvaluatActivity extends BaseActivity {

    private HealthAssessmentAdapter healthAssessmentAdapter;
    private final List<LabelListInfo.LabelInfo> mLabelLibs = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_health_evaluat;
    }

    @Override
    protected void initView() {
        setUpToolbar("健康测评", true);
        RecyclerView healthAssessmentRv = findViewById(R.id.rv_health_assessment);
        healthAssessmentRv.setLayoutManager(new LinearLayoutManager(this));
        healthAssessmentAdapter = new HealthAssessmentAdapter(this, mLabelLibs);
        healthAssessmentRv.setAdapter(healthAssessmentAdapter);
    }

    @Override
    protected void initListener() {
        healthAssessmentAdapter.setOnItemClickListener(new HealthAssessmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int labelId, int isCheck, String contentUrl) {
                // Only exactly 1 goes to the result page; any other value, including 0, opens the
                // question page.
                if (isCheck == 1) {
                    //已评测
                    EvaluationResultActivity.start(HealthEvaluatActivity.this, labelId);
                } else {
                    //未评测
                    String url = contentUrl + "?token=" + preUtils.getString("token") + "&lablid=" + labelId;
                    // The token comes from preUtils and the label id is sent as lablid. Because
                    // "?" is always added, contentUrl is expected to have no query string; for
                    // example, "/quiz" with label 5 becomes "/quiz?token=T&lablid=5".
                    WebViewActivity.openWebView(HealthEvaluatActivity.this, url, "测评题目");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 做完测评回来时刷新状态
        InterfaceAPI.getInstance().getEvaluationList(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LabelListInfo labelListInfo = jsonResponse.getData(LabelListInfo.class);
                // Cleared and refilled rather than replaced, because the adapter holds this same
                // list object; notifyDataSetChanged then redraws it.
                mLabelLibs.clear();
                mLabelLibs.addAll(labelListInfo.getLabelLibs());
                healthAssessmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }
}
