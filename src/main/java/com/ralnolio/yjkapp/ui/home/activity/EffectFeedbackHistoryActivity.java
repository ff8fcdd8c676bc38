/*
 * Shows a paged list of drug-effect feedback records filtered by a start and end date, and lets
 * the user change either bound through one shared date picker. The base recycler activity drives
 * the lifecycle. initView finds the date rows and initListener wires them to onClick. initData
 * seeds both bounds from the intent extra, builds the picker and requests the current page.
 * onClick records in selectTime which bound is being edited, the picker callback stores the
 * formatted date in dateTimeStr, and getDateTime copies it into the matching bound and reloads
 * once both bounds are non-empty. Server results go into the base class's mDatas and bindView
 * renders them through the nested holder.
 */
package com.ralnolio.yjkapp.ui.home.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.DrugFeedbackHistorList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EffectFeedbackHistoryActivity extends BaseRecyclerActivity<DrugFeedbackHistorList.AppUserDrugFeedbacks> implements View.OnClickListener {

    private TextView tvStartTime, tvEndTime;
    private LinearLayout llStartTime, llEndTime;

    /**
     * Intent extra key whose single value seeds both the start and the end date, so an activity
     * opened with it shows a one-day range.
     */
    public static final String TIME = "time";

    /**
     * Date bounds sent with every list request. They start empty and change only through the
     * intent extra or the picker.
     */
    private String startTime = "";
    private String endTime = "";

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_effect_feedback_history;
    }

    @Override
    protected void initView() {
        super.initView();
        setUpToolbar(getString(R.string.effect_feedback_history), true);
        llStartTime = (LinearLayout) findViewById(R.id.ll_startTime);
        tvStartTime = (TextView) findViewById(R.id.tv_startTime);
        llEndTime = (LinearLayout) findViewById(R.id.ll_endTime);
        tvEndTime = (TextView) findViewById(R.id.tv_endTime);
    }

    @Override
    protected void initListener() {
        super.initListener();
        llStartTime.setOnClickListener(this);
        llEndTime.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // If there are no extras, both bounds keep their empty-string defaults and the first
        // request goes out with empty dates.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startTime = bundle.getString(TIME);
            endTime = bundle.getString(TIME);
        }
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
        // onClick calls show() on the picker directly, so it has to be built here before a date
        // row can be tapped.
        initDatePicker();
        // mPage is held by the base class; this first load requests whatever page it currently
        // holds.
        getData(mPage);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_effect_feedback_history;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new EffectFeedbackHistoryHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        final EffectFeedbackHistoryHolder effectFeedbackHistoryHolder = (EffectFeedbackHistoryHolder) holder;
        DrugFeedbackHistorList.AppUserDrugFeedbacks appUserDrugFeedbacks = mDatas.get(position);
        String date = appUserDrugFeedbacks.getCreateTime();
        // createTime is sliced by fixed offsets, assuming a yyyy-MM-dd prefix: characters 5 to 7
        // give MM, shown with the 月 suffix, and characters 8 to 10 give dd.
        if (!StringUtils.isNullOrEmpty(date)) {
            effectFeedbackHistoryHolder.tvMonth.setText(date.substring(5, 7) + "月");
            effectFeedbackHistoryHolder.tvDay.setText(date.substring(8, 10));
        }
        effectFeedbackHistoryHolder.tvDurationBeforeDrug.setText(appUserDrugFeedbacks.getDurationBeforeDrug());
        effectFeedbackHistoryHolder.tvDurationAfterDrug.setText(appUserDrugFeedbacks.getDurationAfterDrug());
        effectFeedbackHistoryHolder.tvMorningErection.setText(appUserDrugFeedbacks.getMorningErection());
        effectFeedbackHistoryHolder.tvNightErection.setText(appUserDrugFeedbacks.getNightErection());
        effectFeedbackHistoryHolder.tvSexImpulse.setText(appUserDrugFeedbacks.getSexImpulse());
        effectFeedbackHistoryHolder.tvErectionSolidity.setText(appUserDrugFeedbacks.getErectionSolidity());
        effectFeedbackHistoryHolder.tvErectionSpeed.setText(appUserDrugFeedbacks.getErectionSpeed());
        // The tvSeminalsemen view is filled from the spermatorrhea field.
        effectFeedbackHistoryHolder.tvSeminalsemen.setText(appUserDrugFeedbacks.getSpermatorrhea());
        effectFeedbackHistoryHolder.tvUrinateIssue.setText(appUserDrugFeedbacks.getUrinateIssue());
        effectFeedbackHistoryHolder.tvUrinateFrequency.setText(appUserDrugFeedbacks.getUrinateFrequency());
        effectFeedbackHistoryHolder.tvSleepSituation.setText(appUserDrugFeedbacks.getSleepSituation());
    }

    /**
     * The base class calls this for refresh and load-more with the page to fetch; the request also
     * applies the current date bounds.
     */
    @Override
    public void getData(int page) {
        getEffectHistoryList(page);
    }

    @Override
    public void onClick(View v) {
        // selectTime tells the shared picker's callback which bound to overwrite: 1 for start, 2
        // for end.
        switch (v.getId()) {
            case R.id.ll_startTime:
                selectTime = 1;
                customLunarPv.show();
                break;
            case R.id.ll_endTime:
                selectTime = 2;
                customLunarPv.show();
                break;
        }
    }

    /**
     * 获取开始时间和结束时间
     */
    private void getDateTime() {
        // A pick updates only the bound chosen in onClick, and an empty formatted date changes
        // nothing.
        if (selectTime == 1 && !StringUtils.isNullOrEmpty(dateTimeStr)) {
            startTime = dateTimeStr;
            tvStartTime.setText(dateTimeStr);
        } else if (selectTime == 2 && !StringUtils.isNullOrEmpty(dateTimeStr)) {
            endTime = dateTimeStr;
            tvEndTime.setText(dateTimeStr);
        }
        // The list reloads only when both bounds are set, so picking just one bound leaves it
        // unchanged. The request reuses mPage as it stands.
        if (!StringUtils.isNullOrEmpty(startTime) && !StringUtils.isNullOrEmpty(endTime)) {
            getData(mPage);
        }
    }

    private void getEffectHistoryList(final int page) {
        // startTime and endTime are read when the request is built, so a later pick affects only
        // the next request.
        InterfaceAPI.getInstance().getEffectHistoryList(startTime, endTime, page, mPageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                DrugFeedbackHistorList historList = jsonResponse.getData(DrugFeedbackHistorList.class);
                List<DrugFeedbackHistorList.AppUserDrugFeedbacks> datas = historList.getAppUserDrugFeedbacks();
                // The branch tests mPage, not the page argument. Page 1 replaces the list and ends
                // pull-to-refresh; any later page appends and ends load-more.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                // An empty first page shows the no-data view, while an empty later page marks the
                // list as exhausted so load-more stops.
                if (datas.size() == 0) {
                    if (mPage == 1) {
                        ll_list_nodata.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    ll_list_nodata.setVisibility(View.GONE);
                }
                // Appending an empty list adds nothing, so the adapter is notified in every
                // branch.
                mDatas.addAll(datas);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Picker state shared by onClick, the picker callback and getDateTime; selectTime must be set
     * before the picker is shown.
     */
    private TimePickerView customLunarPv;
    private String dateTimeStr;
    private int selectTime;

    /**
     * 日期选择器
     */
    private void initDatePicker() {
        Calendar selectedDate = Calendar.getInstance(); //系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar's month argument is zero-based. This sets the earliest selectable day, and the
        // range ends at the current time captured above.
        startDate.set(2017, 1, 1);

        customLunarPv = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // This formatted string is both the value sent to the server and the text shown in
                // the date views.
                String examinDate = AppUtils.formatDate(date);
                dateTimeStr = examinDate;
                getDateTime();
            }
        }).setDate(selectedDate).setRangDate(startDate, selectedDate).build();
    }


    /**
     * Looks up each row's text views once per inflated item, so bindView can set them without
     * repeated findViewById calls.
     */
    class EffectFeedbackHistoryHolder extends RecyclerView.ViewHolder {

        private TextView tvMonth, tvDay, tvDurationBeforeDrug, tvDurationAfterDrug, tvMorningErection, tvNightErection;
        private TextView tvSexImpulse, tvErectionSolidity, tvErectionSpeed, tvSeminalsemen, tvUrinateIssue, tvUrinateFrequency, tvSleepSituation;

        public EffectFeedbackHistoryHolder(View itemView) {
            super(itemView);
            tvMonth = (TextView) itemView.findViewById(R.id.tvMonth);
            tvDay = (TextView) itemView.findViewById(R.id.tvDay);
            tvDurationBeforeDrug = (TextView) itemView.findViewById(R.id.tvDurationBeforeDrug);
            tvDurationAfterDrug = (TextView) itemView.findViewById(R.id.tvDurationAfterDrug);
            tvMorningErection = (TextView) itemView.findViewById(R.id.tvMorningErection);
            tvNightErection = (TextView) itemView.findViewById(R.id.tvNightErection);
            tvSexImpulse = (TextView) itemView.findViewById(R.id.tvSexImpulse);
            tvErectionSolidity = (TextView) itemView.findViewById(R.id.tvErectionSolidity);
            tvErectionSpeed = (TextView) itemView.findViewById(R.id.tvErectionSpeed);
            tvSeminalsemen = (TextView) itemView.findViewById(R.id.tvSeminalsemen);
            tvUrinateIssue = (TextView) itemView.findViewById(R.id.tvUrinateIssue);
            tvUrinateFrequency = (TextView) itemView.findViewById(R.id.tvUrinateFrequency);
            tvSleepSituation = (TextView) itemView.findViewById(R.id.tvSleepSituation);
        }
    }
}
