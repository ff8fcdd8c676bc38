/*
 * Lets the user edit one family member's remark and offers remarks suggested by the server in a
 * five-column grid. initData reads the existing remark and the member id from the Intent, then
 * requests the suggestion list; tapping a suggestion copies it into the edit box. The toolbar's
 * right-hand text saves the remark. A blank remark is rejected with a toast, otherwise
 * updateFamilyUserInfo is called. On success a FamilySetEvent carrying the new remark and a
 * FamilyCircleEvent are posted before the screen closes.
 */
package com.ralnolio.familyhealth.ui.mine.familyCircle;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.event.FamilyCircleEvent;
import com.ralnolio.familyhealth.mode.event.FamilySetEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑成员备注
 */

public class FamilySetRemarkActivity extends BaseRecyclerActivity<String> implements View.OnClickListener {
    private EditText remarkEdit;
    /**
     * Defaults to 0 when the extras lack the member id.
     */
    private int familyUserId;
    /**
     * Holds the text that saveRemark sends; it is replaced by the trimmed edit-box text before
     * each save, so the value taken from the extras is overwritten.
     */
    private String remark;
    public static final String EXTRA_REMARK = "remark";
    public static final String EXTRA_FAMILY_USER_ID = "familyUserId";

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            remark = bundle.getString(EXTRA_REMARK);
            familyUserId = bundle.getInt(EXTRA_FAMILY_USER_ID, 0);
        }
        // Suggestions arrive in one response, so pull-to-refresh and paging are off and loadPage
        // does nothing.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        loadRemarkSuggestions();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_family_set_remark;
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", getString(R.string.set_remark_name), getString(R.string.finish), true);
        remarkEdit = (EditText) findViewById(R.id.etFamilyRemark);
        // Five suggestion cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
    }

    @Override
    protected void initListener() {
        super.initListener();
        // tvRightContent is the toolbar text labelled finish by setToolbarContent, and it acts as
        // the save button.
        tvRightContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRightContent:
                remark = remarkEdit.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected before any request is made.
                if (StringUtils.isNullOrEmpty(remark)) {
                    ToastUtils.showToast("请填写备注");
                    return;
                }
                saveRemark();
                break;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new RemarkSetHolder(itemView);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RemarkSetHolder remarkSetHolder = (RemarkSetHolder) holder;
        remarkSetHolder.remarkView.setText(dataList.get(position));
        // Tapping a suggestion only fills the edit box; saving still needs the toolbar action.
        remarkSetHolder.remarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkEdit.setText(dataList.get(position));
            }
        });
    }

    /**
     * 获取家庭成员备注建议
     */
    private void loadRemarkSuggestions() {
        InterfaceAPI.getInstance().getFamilyUserRemarkList(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The TypeToken keeps the generic List<String> type so the data is parsed as a
                // list of strings.
                List<String> list = jsonResponse.getData(new TypeToken<List<String>>() {
                });
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 保存备注
     */
    private void saveRemark() {
        InterfaceAPI.getInstance().updateFamilyUserInfo(familyUserId, remark, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // FamilySetEvent carries the new remark to its subscribers, and FamilyCircleEvent
                // signals that circle data changed.
                EventBus.getDefault().post(new FamilySetEvent(remark));
                EventBus.getDefault().post(new FamilyCircleEvent());
                finish();
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_recommend_remark;
    }

    @Override
    public void loadPage(int page) {

    }

    class RemarkSetHolder extends RecyclerView.ViewHolder {
        private TextView remarkView;

        public RemarkSetHolder(View itemView) {
            super(itemView);
            remarkView = (TextView) itemView.findViewById(R.id.tvRemark);
        }
    }
}
