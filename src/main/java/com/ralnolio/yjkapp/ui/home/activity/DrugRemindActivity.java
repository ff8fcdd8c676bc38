/*
 * Shows a medication reminder for one order and lets the user mark the linked task done. initData
 * reads the order id, task id and task state from the launching intent, sets up the button, and
 * loads the drug list once through getDrugDetail. That list fills mDatas, and bindView renders
 * each row. Clicking the button calls getFinishDrug, which closes the screen after success,
 * sometimes through a points dialog first.
 */
package com.ralnolio.yjkapp.ui.home.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.DrugRemind;
import com.ralnolio.yjkapp.model.TaskScore;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.yjkapp.utils.SendIntegral;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

/**
 * 描述：用药提醒
 */
public class DrugRemindActivity extends BaseRecyclerActivity<DrugRemind.DrugDetail> implements View.OnClickListener {

    /**
     * Keys for the intent extras read in initData; a missing key leaves the matching field at 0.
     */
    public static final String ORDER_ID = "orderId";
    public static final String TASK_ID = "id";
    public static final String IS_CURRENT = "isCurrent";
    public static final String TASK_STATE = "taskState";
    private Button btnDrug;
    private TextView tvRemark;
    private int orderId;
    private int taskId;
    /**
     * A value of 1 puts the button in its finished state; any other value keeps it clickable.
     */
    private int taskState = 0;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_drug_remind;
    }

    /**
     * Uses btnDrug, so it depends on initView having assigned that field first.
     */
    @Override
    protected void initData() {
        //屏蔽上拉加载下拉刷新
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        // Without extras, orderId and taskId stay 0 and the button stays active.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getInt(ORDER_ID, 0);
            taskId = bundle.getInt(TASK_ID, 0);
            taskState = bundle.getInt(TASK_STATE, 0);
        }
        // Removes the listener that initView attached when the task is already finished (state 1),
        // so a second finish request cannot be sent.
        btnDrug.setOnClickListener(taskState == 1 ? null : this);
        btnDrug.setBackgroundResource(taskState == 1 ? R.drawable.login_btn_gray_bg : R.drawable.btn_click_bg);
        btnDrug.setText(taskState == 1 ? "已完成" : "我知道了");
        getDrugDetail();
    }

    @Override
    protected void initView() {
        super.initView();
        setUpToolbar(getString(R.string.drug_remind), true);
        btnDrug = (Button) findViewById(R.id.btnDrug);
        btnDrug.setOnClickListener(this);
        tvRemark = (TextView) findViewById(R.id.tvRemark);
    }

    /**
     * Left empty because paging is turned off above; the list is filled once by getDrugDetail.
     */
    @Override
    public void getData(int page) {

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_drug_remind;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new DrugRemindHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        DrugRemindHolder remindHolder = (DrugRemindHolder) holder;
        DrugRemind.DrugDetail drugDetail = mDatas.get(position);
        remindHolder.tvName.setText(drugDetail.getName());
        // Joins rate, dosage and usage into one line. For example, rate "每日3次", dosage "1片" and
        // usage "口服" give "用法用量：每日3次,每次1片,口服".
        remindHolder.tvUse.setText("用法用量：" + drugDetail.getDrugRate() + ",每次" + drugDetail.getDrugDosage() + "," + drugDetail.getDrugUsage());
    }

    @Override
    public void onClick(View view) {
        getFinishDrug();
    }

    /************************************
     * 用药信息列表
     ******************************/
    private void getDrugDetail() {
        showLoadingDialog();
        InterfaceAPI.getInstance().getDrugDetail(orderId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // The remark label is only filled when the remark is non-empty; otherwise the
                // layout's own text stays.
                DrugRemind drugRemind = jsonResponse.getData(DrugRemind.class);
                if (!StringUtils.isNullOrEmpty(drugRemind.getRemark())) {
                    tvRemark.setText("备注：" + drugRemind.getRemark());
                }
                List<DrugRemind.DrugDetail> details = drugRemind.getDrugDetail();
                // Appends to mDatas without clearing it, which holds because this runs once, from
                // initData.
                mDatas.addAll(details);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // On failure the list stays empty and only the error message is shown.
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /*******************************
     * 用药提醒--我知道了 完成当前的任务
     ****************************/
    private void getFinishDrug() {
        InterfaceAPI.getInstance().getFinishDrug(taskId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                TaskScore taskScore = jsonResponse.getData(TaskScore.class);
                // If isShow is 1, the screen closes only after the user confirms the points
                // dialog. Any other value shows a toast and closes at once.
                if (taskScore.getIsShow() == 1) {
                    SendIntegral.makeDialog(DrugRemindActivity.this, taskScore.getMsg(), taskScore.getPoints(),
                            new SendIntegral.onDialogListener() {
                                @Override
                                public void onKownClick() {
                                    finish();
                                }
                            }).show();
                } else {
                    ToastUtils.showToast("提交成功");
                    finish();
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // The screen stays open on failure, so the button can be pressed again.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    class DrugRemindHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvUse;

        public DrugRemindHolder(View itemView) {
            super(itemView);
            // The name text is bound to the view with id tvPlan in item_drug_remind.
            tvName = (TextView) itemView.findViewById(R.id.tvPlan);
            tvUse = (TextView) itemView.findViewById(R.id.tvUse);
        }
    }
}
