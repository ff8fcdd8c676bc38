/*
 * Shows one family member's measurement records as a paged list, one measurement kind at a time,
 * with six tabs to switch kinds. The tabs and the no-data view sit in a header view added to the
 * recycler. Each tab's tag holds a measurement type code; selectTab turns it into the shared type
 * field, which fetchList sends to the server and bindItem uses to render each row. Responses
 * either replace the list (page 1) or append to it. They also drive the recycler's refresh,
 * load-more and no-more states.
 */
package com.ralnolio.familyhealth.ui.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.MedicalKitDataBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerFragment;
import com.ralnolio.familyhealth.ui.home.MedicalKitListActivity;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for one member's records. The adapter, dataList, pageIndex, recyclerView and
 * nodataLayout come from BaseRecyclerFragment and are shared with the request callbacks below.
 */
public class MedicalKitListFragment extends BaseRecyclerFragment<MedicalKitDataBean.ListBean> implements View.OnClickListener {

    private TextView tvCholesterol;
    private TextView tvBloodSugar;
    private TextView tvUricAcid;
    private TextView tvBloodOxygen;
    private TextView tvBloodPress;
    private TextView tvTemperature;

    /**
     * Tab views in a fixed order: cholesterol, blood sugar, uric acid, blood oxygen, blood
     * pressure, temperature. The positions returned by toApiType index into this order, so the two
     * must change together.
     */
    private List<TextView> tabs = new ArrayList<>();

    /**
     * Puts memberId and type in the arguments bundle and also sets the fields directly. The bundle
     * lets initView restore them when the fragment is recreated through its no-argument
     * constructor, which loses the activity reference and direct field values.
     */
    public static MedicalKitListFragment newInstance(String memberId, int type, MedicalKitListActivity activity) {
        MedicalKitListFragment fragment = new MedicalKitListFragment();
        Bundle args = new Bundle();
        args.putString("memberId", memberId);
        args.putInt("type", type);
        fragment.setArguments(args);
        fragment.memberId = memberId;
        fragment.activity = activity;
        fragment.initialType = type;
        return fragment;
    }

    private String memberId;
    private int initialType;
    private MedicalKitListActivity activity;
    /**
     * Type code of the selected tab (0, 1, 2, 3, 4 or 6), written only by selectTab. It is read by
     * loadPage for requests and by bindItem for row layout.
     */
    private int type;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_medical_kit_list;
    }

    /**
     * First load always requests page 1 for the current type.
     */
    @Override
    protected void loadData() {
        loadPage(1);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Arguments take precedence over the fields set in newInstance. If the bundle has no
        // "type" key, the value already in initialType is kept.
        if (getArguments() != null) {
            memberId = getArguments().getString("memberId");
            initialType = getArguments().getInt("type", initialType);
        }
        // Recovers the host activity after recreation. The callbacks call hideLoadingDialog on it.
        if (activity == null && getActivity() instanceof MedicalKitListActivity) {
            activity = (MedicalKitListActivity) getActivity();
        }
        type = initialType;

        // Inflated without a parent, so layout params are set explicitly to fill the width and
        // wrap the height.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_medical_kit_list_header, null, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(layoutParams);
        tvCholesterol = headView.findViewById(R.id.tvCholesterol);
        tvBloodSugar = headView.findViewById(R.id.tvBloodSugar);
        tvUricAcid = headView.findViewById(R.id.tvUricAcid);
        tvBloodOxygen = headView.findViewById(R.id.tvBloodOxygen);
        tvBloodPress = headView.findViewById(R.id.tvBloodPress);
        tvTemperature = headView.findViewById(R.id.tvTemperature);
        // The no-data layout is found inside the header, so it shows above an empty list rather
        // than replacing the recycler.
        nodataLayout = headView.findViewById(R.id.ll_list_nodata);

        // Tag values are the type codes sent to the server and switched on in bindItem. Code 5 is
        // not used by any tab.
        tvCholesterol.setTag(3);
        tvBloodSugar.setTag(2);
        tvUricAcid.setTag(4);
        tvBloodOxygen.setTag(0);
        tvBloodPress.setTag(1);
        tvTemperature.setTag(6);

        tvCholesterol.setText("总胆固醇");
        tvBloodSugar.setText("血糖");
        tvUricAcid.setText("尿酸");
        tvBloodOxygen.setText("血氧");
        tvBloodPress.setText("血压");
        tvTemperature.setText("体温");

        tabs.add(tvCholesterol);
        tabs.add(tvBloodSugar);
        tabs.add(tvUricAcid);
        tabs.add(tvBloodOxygen);
        tabs.add(tvBloodPress);
        tabs.add(tvTemperature);

        // An initial type missing from toApiType falls back to position 0, so type becomes 3
        // (cholesterol). For example, type 5 ends up showing cholesterol.
        selectTab(toApiType(type));

        // Header views must be inflated and bound before being attached, because the tabs are
        // referenced by initListener.
        recyclerView.addHeaderView(headView);

    }

    @Override
    protected void initListener() {
        super.initListener();
        tvCholesterol.setOnClickListener(this);
        tvBloodSugar.setOnClickListener(this);
        tvUricAcid.setOnClickListener(this);
        tvBloodOxygen.setOnClickListener(this);
        tvBloodPress.setOnClickListener(this);
        tvTemperature.setOnClickListener(this);
    }

    /**
     * All six tab ids take the same path, so a new tab only needs its id added here, a tag, and an
     * entry in tabs and toApiType.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCholesterol:
            case R.id.tvUricAcid:
            case R.id.tvTemperature:
            case R.id.tvBloodOxygen:
            case R.id.tvBloodPress:
            case R.id.tvBloodSugar:
                // This local shadows the field. selectTab assigns the same value to the field, so
                // later paging uses the new kind.
                int type = (int) v.getTag();
                selectTab(toApiType(type));
                // Reset before fetching because the success handler decides between replacing and
                // appending from this field, not from the requested page.
                pageIndex = 1;
                fetchList(memberId, type, 1, true);
                break;
        }
    }

    /**
     * The parameter shadows the field. The request uses this page number, but the response
     * handling reads the field.
     */
    @Override
    public void loadPage(int pageIndex) {
        fetchList(memberId, type, pageIndex);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, dataList.get(position));
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_medical_kit_data;
    }

    /**
     * Clears the selection and grey color from every tab, then highlights the tab at the given
     * position. The type field is set from that tab's tag, so the type always matches the
     * highlighted tab.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            tab.setSelected(false);
            tab.setTextColor(getResources().getColor(R.color.color_666666));
        }

        // index is a position in tabs, not a type code. Positions outside 0–5 would throw.
        TextView focusTab = tabs.get(index);
        focusTab.setSelected(true);
        focusTab.setTextColor(getResources().getColor(R.color.color_FF6B74));
        type = (int) focusTab.getTag();
    }

    /**
     * 获取体检记录列表
     */
    private void fetchList(String familyMemberId, int physometryType, int pageIndex) {
        fetchList(familyMemberId, physometryType, pageIndex, false);
    }

    /**
     * forceShowDialog is true only for tab switches. It pairs showLoading here with hideLoading in
     * both callbacks.
     */
    private void fetchList(String familyMemberId, int physometryType, int pageIndex, boolean forceShowDialog) {
        if (forceShowDialog) {
            showLoading();
        }
        InterfaceAPI.getInstance().listPhysometryRecords(familyMemberId, physometryType, pageIndex, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                MedicalKitDataBean response = jsonResponse.getData(new TypeToken<MedicalKitDataBean>() {
                });
                List<MedicalKitDataBean.ListBean> list = response.getList();
                // On page 1 the old rows are dropped and the pull-refresh indicator is stopped.
                // Later pages only stop the load-more indicator.
                if (MedicalKitListFragment.this.pageIndex == 1) {
                    MedicalKitListFragment.this.dataList.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // An empty page 1 shows the no-data view. An empty later page instead marks the
                // list as having no more pages, leaving existing rows in place.
                if (list.size() == 0) {
                    if (MedicalKitListFragment.this.pageIndex == 1) {
                        nodataLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    nodataLayout.setVisibility(View.GONE);
                }

                // Appends after the optional clear, so page 1 replaces the list and page N extends
                // it. The full adapter is redrawn each time.
                MedicalKitListFragment.this.dataList.addAll(list);
                adapter.notifyDataSetChanged();
                // The activity's loading dialog is hidden on every response, whether or not this
                // fragment showed its own loading view.
                activity.hideLoadingDialog();

                if (forceShowDialog) {
                    hideLoading();
                }
            }

            @Override
            public void onReqFailed(JsonResponse errorResponse, String errorMsg) {
                ToastUtils.show(errorMsg);
                activity.hideLoadingDialog();
                // Any failure shows the no-data view and stops both the refresh and load-more
                // indicators, since the page kind is not checked here.
                nodataLayout.setVisibility(View.VISIBLE);
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                if (forceShowDialog) {
                    hideLoading();
                }
            }
        });
    }

    /**
     * Renders one record according to the fragment's current type, not a type stored in the
     * record. Blood oxygen and blood pressure use the two labelled value groups. The other kinds
     * use the single value view.
     */
    private void bindItem(ViewHolder holder, MedicalKitDataBean.ListBean bean) {
        if (!TextUtils.isEmpty(bean.getMeasureTime())) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(bean.getMeasureTime());
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        // Title icon size: 18dp converted to pixels for this screen.
        int mipmapSize = DensityUtils.dp2px(getContext(), 18f);
        switch (type) {
            case 0://血氧
                holder.titleView.setText("血氧");

                // For blood oxygen, only result 1 has its own label (low oxygen). Any other value
                // shows the normal string.
                if (bean.getMeasureResult() == 1) {
                    holder.statusView.setText("低血氧");
                } else {
                    holder.statusView.setText(getResources().getString(R.string.normal));
                }

                // Two-value layout: the single value view is hidden and both labelled groups are
                // shown. Rows are recycled, so each case sets all three visibilities.
                holder.valueView.setVisibility(View.GONE);
                holder.group1.setVisibility(View.VISIBLE);
                holder.group2.setVisibility(View.VISIBLE);
                holder.value1LabelView.setText("SPO2(血氧)：");
                holder.value2LabelView.setText("BFM(脉搏)：");

                //血氧

                String bloodOxygenStr = formatInt(bean.getBloodOxygen()) + "%";
                String pulseRateStr = formatInt(bean.getPulseRate()) + "次/分";

                // The span starts after the formatted number, so only the unit is shrunk and
                // greyed. For example, 98 gives "98 %" with the span on positions 3–4. A zero
                // gives "- %" with the span on positions 2–3.
                setStyledText(holder.value1View, bloodOxygenStr, 0.467f, formatInt(bean.getBloodOxygen()).length(), bloodOxygenStr.length());
                setStyledText(holder.value2View, pulseRateStr, 0.467f, formatInt(bean.getPulseRate()).length(), pulseRateStr.length());
                ImageUtils.setLeftDrawable(holder.titleView, R.drawable.ic_bear_bloodoxygen, mipmapSize, mipmapSize);
                break;
            // Blood pressure: result 1 is high, 2 is low, and anything else is normal. value1
            // holds diastolic and value2 holds systolic.
            case 1://血压
                holder.titleView.setText("血压");
                if (bean.getMeasureResult() == 1) {
                    holder.statusView.setText("高血压");
                } else if (bean.getMeasureResult() == 2) {
                    holder.statusView.setText("低血压");
                } else {
                    holder.statusView.setText(getResources().getString(R.string.normal));
                }
                holder.valueView.setVisibility(View.GONE);
                holder.group1.setVisibility(View.VISIBLE);
                holder.group2.setVisibility(View.VISIBLE);
                holder.value1LabelView.setText("舒张压：");
                holder.value2LabelView.setText("收缩压：");

                //血压
                String diastolicPressStr = formatInt(bean.getDiastolicPress()) + "mmHg";
                String SystolicPressStr = formatInt(bean.getSystolicPress()) + "mmHg";
                setStyledText(holder.value1View, diastolicPressStr, 0.467f, formatInt(bean.getDiastolicPress()).length(), diastolicPressStr.length());
                setStyledText(holder.value2View, SystolicPressStr, 0.467f, formatInt(bean.getSystolicPress()).length(), SystolicPressStr.length());
                ImageUtils.setLeftDrawable(holder.titleView, R.drawable.ic_bear_bloodpress, mipmapSize, mipmapSize);
                break;
            case 2://血糖
                holder.titleView.setText("血糖");
                if (bean.getMeasureResult() == 1) {
                    holder.statusView.setText("高血糖");
                } else if (bean.getMeasureResult() == 2) {
                    holder.statusView.setText("低血糖");
                } else {
                    holder.statusView.setText(getResources().getString(R.string.normal));
                }
                holder.valueView.setVisibility(View.VISIBLE);
                holder.group1.setVisibility(View.GONE);
                holder.group2.setVisibility(View.GONE);

                // The server sends these readings as strings, so formatText is used. For example,
                // "5.6" gives "5.6 mmol/L" with the unit span on positions 4–10.
                String bloodSugarStr = formatText(bean.getBloodSugarStr()) + "mmol/L";
                setStyledText(holder.valueView, bloodSugarStr, 0.467f, formatText(bean.getBloodSugarStr()).length(), bloodSugarStr.length());
                ImageUtils.setLeftDrawable(holder.titleView, R.drawable.ic_bear_bloodsugar, mipmapSize, mipmapSize);
                break;
            case 3://总胆固醇
                holder.titleView.setText("总胆固醇");
                if (bean.getMeasureResult() == 1) {
                    holder.statusView.setText("偏高");
                } else {
                    holder.statusView.setText(getResources().getString(R.string.normal));
                }
                holder.valueView.setVisibility(View.VISIBLE);
                holder.group1.setVisibility(View.GONE);
                holder.group2.setVisibility(View.GONE);

                String cholesterolStr = formatText(bean.getCholesterolStr()) + "mmol/L";
                setStyledText(holder.valueView, cholesterolStr, 0.467f, formatText(bean.getCholesterolStr()).length(), cholesterolStr.length());
                ImageUtils.setLeftDrawable(holder.titleView, R.drawable.ic_bear_cholesterol, mipmapSize, mipmapSize);
                break;
            case 4://尿酸
                holder.titleView.setText("尿酸");

                if (bean.getMeasureResult() == 1) {
                    holder.statusView.setText("偏高");
                } else {
                    holder.statusView.setText(getResources().getString(R.string.normal));
                }
                holder.valueView.setVisibility(View.VISIBLE);
                holder.group1.setVisibility(View.GONE);
                holder.group2.setVisibility(View.GONE);

                String uricAcidStr = formatText(bean.getUricAcidStr()) + "mmol/L";
                setStyledText(holder.valueView, uricAcidStr, 0.467f, formatText(bean.getUricAcidStr()).length(), uricAcidStr.length());
                ImageUtils.setLeftDrawable(holder.titleView, R.drawable.ic_bear_uricacid, mipmapSize, mipmapSize);
                break;
            case 6://体温
                holder.titleView.setText("体温");

                if (bean.getMeasureResult() == 1) {
                    holder.statusView.setText("发热");
                } else if (bean.getMeasureResult() == 2) {
                    holder.statusView.setText("低温");
                } else {
                    holder.statusView.setText(getResources().getString(R.string.normal));
                }

                holder.valueView.setVisibility(View.VISIBLE);
                holder.group1.setVisibility(View.GONE);
                holder.group2.setVisibility(View.GONE);

                String bodyTemperatureStr = formatText(bean.getBodyTemperatureStr()) + "摄氏度";
                setStyledText(holder.valueView, bodyTemperatureStr, 0.467f, formatText(bean.getBodyTemperatureStr()).length(), bodyTemperatureStr.length());
                ImageUtils.setLeftDrawable(holder.titleView, R.drawable.ic_bear_bodytemperature, mipmapSize, mipmapSize);
                break;
        }

        // Any positive result code colors the status as abnormal, and 0 or below as normal. This
        // overrides colors left by a recycled row.
        if (bean.getMeasureResult() > 0) {
            holder.statusView.setTextColor(getResources().getColor(R.color.color_FF2019));
        } else {
            holder.statusView.setTextColor(getResources().getColor(R.color.color_01D750));
        }

        // Records flagged empty replace the status with "- " in neutral grey, after the
        // abnormal/normal coloring above.
        if (bean.isEmpty()) {
            holder.statusView.setText(formatInt(0));
            holder.statusView.setTextColor(getResources().getColor(R.color.color_333333));
        }

        // The suggestion block is shown only when tips has text, and hidden otherwise so recycled
        // rows do not keep old tips.
        if (TextUtils.isEmpty(bean.getTips())) {
            holder.suggestGroup.setVisibility(View.GONE);
        } else {
            holder.suggestGroup.setVisibility(View.VISIBLE);
            holder.suggestDescView.setText(bean.getTips());
        }
    }

    /**
     * Zero is shown as "- ". Other values get a trailing space, so the unit that follows is
     * separated and the span start equals this string's length.
     */
    private String formatInt(int src) {
        return src == 0 ? "- " : src + " ";
    }

    private String formatFloat(float src) {
        return src == 0f ? "- " : src + " ";
    }

    /**
     * Only the exact strings "0" and "0.0" count as no reading. Any other value, such as "0.00",
     * is shown as is with a trailing space.
     */
    private String formatText(String src) {
        return "0".equals(src) || "0.0".equals(src) ? "- " : src + " ";
    }

    /**
     * Applies a relative size and grey color to the range [start, end), which callers set to the
     * unit suffix. Inclusive flags extend the spans to text inserted at either edge.
     */
    private void setStyledText(TextView textView, String textContent, float relativeSize, int start, int end) {
        //创建一个 SpannableStringBuilder对象
        SpannableStringBuilder sp = new SpannableStringBuilder(textContent);
        //设置单位部分的相对字体大小和颜色
        sp.setSpan(new RelativeSizeSpan(relativeSize), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(sp);
    }

    /**
     * Converts a tab tag's type code to that tab's position in tabs. For example, 0 (blood oxygen)
     * maps to 3 and 6 (temperature) maps to 5. Any unlisted code falls to position 0, the
     * cholesterol tab.
     */
    private int toApiType(int type) {
        switch (type) {
            case 0:
                return 3;
            case 1:
                return 4;
            case 2:
                return 1;
            case 3:
                return 0;
            case 4:
                return 2;
            case 6:
                return 5;
        }
        return 0;
    }

    /**
     * Holds the item views for both layouts. group1 and group2 wrap value1 and value2 with their
     * labels, and valueView is the single-value display.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView timeView;
        private TextView valueView;
        private TextView value1View;
        private TextView value2View;
        private TextView value2LabelView;
        private TextView value1LabelView;
        private ViewGroup group1;
        private ViewGroup group2;
        private TextView statusView;
        private ViewGroup suggestGroup;
        private TextView suggestDescView;


        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            timeView = itemView.findViewById(R.id.tvTime);
            valueView = itemView.findViewById(R.id.tvNum);
            value1View = itemView.findViewById(R.id.tvNum1);
            value2View = itemView.findViewById(R.id.tvNum2);
            value2LabelView = itemView.findViewById(R.id.tvNum2Label);
            value1LabelView = itemView.findViewById(R.id.tvNum1Label);
            group1 = itemView.findViewById(R.id.vgNum1);
            group2 = itemView.findViewById(R.id.vgNum2);
            statusView = itemView.findViewById(R.id.tvStatus);
            suggestGroup = itemView.findViewById(R.id.vgSuggest);
            suggestDescView = itemView.findViewById(R.id.tvSuggestDesc);
        }
    }
}
