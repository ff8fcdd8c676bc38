/*
 * Shows a paged list of past measurement records for one indicator, chosen by an integer type
 * passed in the launching intent. start puts the type under the "type" extra. initData reads it
 * back, routes the FastBleViewModel's error and list LiveData to onError and onResponse, and
 * requests the current page; further pages come through loadPage. onResponse merges each page into
 * the shared dataList, and bindViewHolder uses measureType to pick the row layout, unit and
 * indicator name.
 */
package com.ralnolio.familyhealth.ui.devices.gi;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.MeasureInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.devices.viewmodel.FastBleViewModel;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

/**
 * 测量记录
 */
public class MeasureRecordListActivity extends BaseRecyclerActivity<MeasureInfo> {

    private FastBleViewModel bleViewModel;
    private int measureType;//1血糖 2血脂 3尿酸

    public static void start(Context context, int measureType) {
        Intent intent = new Intent(context, MeasureRecordListActivity.class);
        intent.putExtra("type", measureType);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", getString(R.string.measure_record), "", true);
    }

    @Override
    public void loadPage(int index) {
        // The same indicator key is used for every page, so only index changes between requests;
        // results arrive later through the list LiveData observed in initData, not as a return
        // value.
        bleViewModel.requestPagedList(AppUtils.getIndicatorKey(measureType), index, pageSize);
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is missing, which matches no branch in bindViewHolder and
        // is still passed to AppUtils.getIndicatorKey.
        measureType = getIntent().getIntExtra("type", 0);
        LogUtils.logInfo("dev", "------>" + measureType);
        bleViewModel = BaseViewModel.create(this, FastBleViewModel.class);
        // Observers are attached before the first loadPage so its response reaches onResponse; the
        // loading dialog shown below is hidden by whichever of onError or onResponse runs.
        bleViewModel.getErrorMsg().observe(this, throwable -> onError(throwable));
        bleViewModel.getListData().observe(this, jsonResponse -> onResponse(jsonResponse));
        showLoadingDialog();
        loadPage(pageIndex);
    }

    private void onError(Throwable throwable) {
        hideLoadingDialog();
        ToastUtils.showToast(throwable.getMessage());
    }

    private void onResponse(JsonResponse response) {
        LogUtils.logInfo("dev", "----->" + response);
        hideLoadingDialog();
        List<MeasureInfo> list = response.getData(new TypeToken<List<MeasureInfo>>() {
        });
        // pageIndex is the base class's current page, so a page-1 response replaces the list and
        // ends the pull-to-refresh, while any later page appends.
        if (pageIndex == 1) {
            dataList.clear();
            recyclerView.refreshComplete();
        }
        if (list.size() == 0) {
            // An empty later page marks the end of paging and returns without notifying the
            // adapter, since nothing was added; an empty first page instead shows the no-data
            // message over the list cleared above.
            if (pageIndex != 1) {
                recyclerView.setNoMore(true);//不是第一页,没有更多数据
                return;
            }
            nodataLayout.setVisibility(View.VISIBLE);
            nodataText.setText("暂无测量数据");
        } else {
            nodataLayout.setVisibility(View.GONE);
        }
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_measure_record;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MeasureInfo info = dataList.get(position);
        // Type 1 rows show a separate layout with the raw value and the measuring condition; types
        // 2 and 3 show the value layout, whose number is formatted by
        // AppUtils.buildSmallDecimalSpan.
        viewHolder.bloodSugarLayout.setVisibility(measureType == 1 ? View.VISIBLE : View.GONE);
        viewHolder.valueLayout.setVisibility(measureType == 1 ? View.GONE : View.VISIBLE);
        // Only type 3 uses umol/L; types 0, 1 and 2 all get mmol/L.
        viewHolder.unitText.setText(measureType == 3 ? "(umol/L)" : "(mmol/L)");
        viewHolder.valueText.setText(info.getVal());
        viewHolder.typeText.setText(info.getMeasureCond());
        viewHolder.measureValueText.setText(AppUtils.buildSmallDecimalSpan(info.getVal()));
        viewHolder.statusText.setText(info.getMeasureResult());
        // Only an exact match of "正常" gets the first color; any other text, including one that
        // merely contains it, gets the second.
        viewHolder.statusText.setTextColor(info.getMeasureResult().equals("正常")
                ? getResources().getColor(R.color.color_01D750)
                : getResources().getColor(R.color.color_FF5862));
        viewHolder.timeText.setText(info.getCreateTime());
        // For types other than 1, 2 or 3 this method does not set the name text.
        if (measureType == 1) {
            viewHolder.deviceNameText.setText(getString(R.string.blood_sugar));
        } else if (measureType == 2) {
            viewHolder.deviceNameText.setText(getString(R.string.cholesterol));
        } else if (measureType == 3) {
            viewHolder.deviceNameText.setText(getString(R.string.uric_acid));
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_measure_record_list;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private View bloodSugarLayout;
        private TextView valueText;
        private TextView typeText;
        private View valueLayout;
        private TextView deviceNameText;
        private TextView unitText;
        private TextView measureValueText;
        private TextView statusText;
        private TextView timeText;

        public ViewHolder(View view) {
            super(view);
            this.bloodSugarLayout = view.findViewById(R.id.llBloodSugar);
            this.valueText = (TextView) view.findViewById(R.id.tvBloodSugarValue);
            this.typeText = (TextView) view.findViewById(R.id.tvMeasureType);
            this.valueLayout = view.findViewById(R.id.llMeasureValue);
            this.deviceNameText = (TextView) view.findViewById(R.id.tvMeasureDeviceName);
            this.unitText = (TextView) view.findViewById(R.id.tvMeasureUnit);
            this.measureValueText = (TextView) view.findViewById(R.id.tvMeasureValue);
            this.statusText = (TextView) view.findViewById(R.id.tvMeasureStatus);
            this.timeText = (TextView) view.findViewById(R.id.tvMeasureTime);
        }
    }
}
