/*
 * Shows a paged heart-rate history for the user_id extra: a header with the first loaded reading,
 * then a list that mixes day-title rows (type 1) with reading rows. loadPage requests a page, and
 * convertRecords turns each day into a title item followed by its readings. It skips a title whose
 * text already appears in dataList. The items are added to dataList, which is cleared when the
 * base class's pageIndex is 1, and the adapter is refreshed. Each item's getType chooses both its
 * layout and its holder. applySpan makes the text after the number smaller and grey.
 */
package com.ralnolio.familyhealth.ui.home;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.HeartRateRecordBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.TimeUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BraceletHeartActivity extends BaseRecyclerActivity<HeartRateRecordBean.ListBean> {

    private TextView timeText;
    private TextView numText;
    private View headerView;
    private int userId;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_list_with_toolbar;
    }

    @Override
    protected void initView() {
        // Read from the launch extras, with 0 when the key is absent. It is used in every page
        // request.
        userId = getIntent().getExtras().getInt("user_id", 0);
        super.initView();
        setToolbarContent("", getString(R.string.heart_rate), "", true);
        // The header is inflated without a parent, so its layout params are set by hand. It stays
        // hidden until a successful load fills it.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_bracelet_heart_rate_header, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutParams);
        headerView.setVisibility(View.GONE);
        timeText = headerView.findViewById(R.id.tvTime);
        numText = headerView.findViewById(R.id.tvNum);

        recyclerView.addHeaderView(headerView);
    }

    @Override
    protected int getItemLayoutId() {

        return R.layout.item_bracelet_heart_rate;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }


    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Sends each holder to the binder for its kind. Which holder class is used was decided by
        // createViewHolder from the item's type.
        if (holder instanceof ViewHolder) {

            bindItemViewHolder(holder, position);

        } else if (holder instanceof TitleViewHolder) {

            bindTitleViewHolder(holder, position);

        }
    }

    private void bindTitleViewHolder(RecyclerView.ViewHolder holder, int position) {

        TitleViewHolder viewHolder = (TitleViewHolder) holder;

        HeartRateRecordBean.ListBean bean = dataList.get(position);

        viewHolder.titleText.setText(bean.getShowTimeText());
    }

    private void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;

        HeartRateRecordBean.ListBean bean = dataList.get(position);

        viewHolder.timeText.setText(bean.getShowTimeText());
        viewHolder.statusText.setText(bean.getResult());
        // A result type below 3 gets one highlight colour, above 3 another, and exactly 3 the
        // plain dark text colour.
        if (bean.getResultType() < 3) {
            viewHolder.statusText.setTextColor(getResources().getColor(R.color.color_FF6944));
        } else if (bean.getResultType() > 3) {
            viewHolder.statusText.setTextColor(getResources().getColor(R.color.color_FF2019));
        } else {
            viewHolder.statusText.setTextColor(getResources().getColor(R.color.color_333333));
        }

        // The span starts after as many characters as the number has digits. For example, nums 72
        // gives start 2, so when the formatted text begins with the number, everything after "72"
        // is styled.
        String format = getString(R.string.heart_rate_home_format, bean.getNums() + "");

        int start = String.valueOf(bean.getNums()).length();

        // Rows use a 0.67 scale, and the header below uses 0.23.
        applySpan(viewHolder.numText, format, 0.67f, start, format.length());
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitle);
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;
        private TextView statusText;
        private TextView numText;

        public ViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tvTime);
            statusText = itemView.findViewById(R.id.tvStatus);
            numText = itemView.findViewById(R.id.tvNum);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        // Type 1 is a day title. Every other type uses the reading row holder.
        if (viewType == 1) {
            return new TitleViewHolder(itemView);
        }
        return new ViewHolder(itemView);
    }

    @Override
    protected int getViewType(int position) {
        // Title items built in convertRecords have type 1. Readings keep whatever type they were
        // parsed with.
        return dataList.get(position).getType();
    }

    @Override
    protected int getLayoutIdForType(int viewType) {
        if (viewType == 1) {
            return R.layout.item_bracelet_heart_rate_title;
        }
        return R.layout.item_bracelet_heart_rate;
    }

    @Override
    protected void initData() {
        // Paging starts at page 1, which this screen treats as a refresh.
        loadPage(1);
    }

    @Override
    public void loadPage(int pageIndex) {

        requestHeartRates(pageIndex);
    }

    private void requestHeartRates(int pageIndex) {
        showLoadingDialog();
        InterfaceAPI.getInstance().getHeartRateRecordPage(userId, pageIndex, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();

                List<HeartRateRecordBean> dayRecords = jsonResponse.getData(new TypeToken<List<HeartRateRecordBean>>() {
                });

                // Checks the base class's pageIndex, not the argument. Page 1 clears the old data
                // and ends the refresh indicator, and any other page ends the load-more indicator.
                if (BraceletHeartActivity.this.pageIndex == 1) {
                    dataList.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                List<HeartRateRecordBean.ListBean> dayItems = convertRecords(dayRecords);
                // An empty first page shows the no-data layout. An empty later page marks the list
                // as having no more pages.
                if (dayItems.size() == 0) {
                    if (BraceletHeartActivity.this.pageIndex == 1) {
                        nodataLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    nodataLayout.setVisibility(View.GONE);
                }

                dataList.addAll(dayItems);

                // The header is filled only once, from dataList[0]. That is a day title whose time
                // and count were copied from the first reading of that day. Once it is visible it
                // is not refilled, including on later refreshes.
                if(headerView.getVisibility() == View.GONE && !dataList.isEmpty()){

                    HeartRateRecordBean.ListBean bean = dataList.get(0);

                    timeText.setText(TimeUtils.formatDateTime(bean.getRecordTime()));

                    String format = getString(R.string.heart_rate_home_format, bean.getNums() + "");

                    int start = String.valueOf(bean.getNums()).length();

                    applySpan(numText, format, 0.23f, start, format.length());

                    headerView.setVisibility(View.VISIBLE);

                }


                adapter.notifyDataSetChanged();


            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errMsg) {
                hideLoadingDialog();
                if (BraceletHeartActivity.this.pageIndex == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // The no-data layout appears on failure only when nothing has been loaded yet.
                // Otherwise the earlier rows stay on screen.
                if (dataList.isEmpty()) {
                    nodataLayout.setVisibility(View.VISIBLE);
                }
                ToastUtils.showToast(errMsg);
            }
        });
    }

    /**
     * Returns false when the candidate is a type-1 item whose text equals the showTimeText of any
     * item already in dataList. It compares only against dataList, not against items still being
     * built for the current page.
     */
    private boolean isNewTitle(HeartRateRecordBean.ListBean newItem) {

        for (HeartRateRecordBean.ListBean listBean : dataList) {

            if (newItem.getShowTimeText() != null) {

                if (newItem.getType() == 1 && newItem.getShowTimeText().equals(listBean.getShowTimeText())) {
                    return false;
                }

            }

        }

        return true;
    }

    private List<HeartRateRecordBean.ListBean> convertRecords(List<HeartRateRecordBean> dayRecords) {

        List<HeartRateRecordBean.ListBean> dayItems = new ArrayList<>();

        for (HeartRateRecordBean dayRecord : dayRecords) {

            HeartRateRecordBean.ListBean titleItem = new HeartRateRecordBean.ListBean();
            titleItem.setType(1);
            // recordDate is turned into a timestamp and then into the day's title text.
            titleItem.setShowTimeText(TimeUtils.formatDayTitle(TimeUtils.toTimestamp(dayRecord.getRecordDate())));
            // A day that continues from an earlier page gets no second heading, but its readings
            // are still appended.
            if (isNewTitle(titleItem)) {
                dayItems.add(titleItem);
            }
            // A day without readings adds only its title, and only if that title is new.
            if (dayRecord.getList() == null || dayRecord.getList().isEmpty()) {
                continue;
            }
            for (int i = 0; i < dayRecord.getList().size(); i++) {
                HeartRateRecordBean.ListBean recordBean =
                        dayRecord.getList().get(i);
                // The title object is the one already added to dayItems, so copying the first
                // reading's time and count here also shows up in that list item.
                if (i == 0) {
                    titleItem.setRecordTime(recordBean.getRecordTime());
                    titleItem.setNums(recordBean.getNums());
                }
                // The reading's display text is replaced with its time of day, which both row
                // holders show.
                recordBean.setShowTimeText(TimeUtils.formatTime(recordBean.getRecordTime()));
                dayItems.add(recordBean);
            }
        }

        return dayItems;
    }

    private String formatNumber(int number) {
        if (number == 0) {
            return "- ";
        }
        return number + " ";
    }

    private String formatNumberText(String numberText) {
        if ("0".equals(numberText)) {
            return "- ";
        }
        return numberText + " ";
    }

    /**
     * Applies a relative-size span and a grey colour span over [start, end) of fullText, then sets
     * the styled text on the view.
     */
    private void applySpan(TextView textView, String fullText, float scale, int start, int end) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(fullText);

        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(scale);
        stringBuilder.setSpan(sizeSpan, start, end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(R.color.color_999999)), start, end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        textView.setText(stringBuilder);
    }

}
