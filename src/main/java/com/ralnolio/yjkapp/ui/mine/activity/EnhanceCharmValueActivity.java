/*
 * Shows the daily score-raising list in a RecyclerView. initData fetches the list, then a second
 * request asks whether the user is a listener. Only when that second request returns is the list
 * filtered and handed to the adapter. Items with code 3 are kept only when isListener() is true.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.ListenerSettingInfo;
import com.ralnolio.yjkapp.model.ScoreDailyrise;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.mine.adapter.ScoreDailyriseAdapter;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 增强魅力值界面
 */

public class EnhanceCharmValueActivity extends BaseActivity {

    private RecyclerView recyclerView; // 集合列表
    private ScoreDailyriseAdapter adapter; // 集合适配器
    /**
     * The adapter receives this same list in initView, and the second callback clears and refills
     * it.
     */
    private List<ScoreDailyrise.ScoreDailyriseList> list = new ArrayList<>(); //  集合源

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_enhance_value;
    }



    @Override
    protected void initData() {
        getScoreDailyrise();
    }

    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.earm_interal), true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ScoreDailyriseAdapter(this, list, 1);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initListener() {

    }

    /**
     * 获取每日增值列表
     */
    private void getScoreDailyrise(){
        // A failure here is ignored without a toast, so nothing is shown and the second request
        // never runs.
        InterfaceAPI.getInstance().getScoreDailyrise(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ScoreDailyrise scoreDailyrise = jsonResponse .getData(ScoreDailyrise.class);
                List<ScoreDailyrise.ScoreDailyriseList> score = scoreDailyrise.getList();
                // Nothing is displayed yet; the raw list is passed on to be filtered.
                getHasAudient(score);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }

    /**
     * 判断听众是否显示
     */
    private void getHasAudient(final List<ScoreDailyrise.ScoreDailyriseList> score){
        InterfaceAPI.getInstance().getHasAudient(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // Clearing first keeps a repeated load from duplicating entries.
                list.clear();
                ListenerSettingInfo listenerSettingInfo = jsonResponse.getData( ListenerSettingInfo.class);
                if (listenerSettingInfo.isListener()) {
                    list.addAll(score);
                }else {
                    for (ScoreDailyrise.ScoreDailyriseList scoreDailyriseList : score){
                        // Without listener status, items with codes 1, 3 and 5 leave only 1 and 5.
                        if (scoreDailyriseList.getCode() != 3)
                            list.add(scoreDailyriseList);
                    }
                }
                // Passes the filtered list to the adapter to display.
                adapter.getAddItem(list);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });

    }
}
