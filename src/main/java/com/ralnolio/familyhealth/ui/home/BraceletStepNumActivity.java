/*
 * Shows one user's daily step totals, split into walking and running, and a per-day step chart.
 * initView reads the user id and makes the toolbar's right view a calendar button. initData shows
 * the loading dialog and sends a record request and a chart request. On first load only the record
 * request's callbacks hide that dialog and report errors. A date picked in the calendar is stored
 * in selectedTime and sends requestStepChart and requestStepData for that date. Both of those hide
 * the dialog and toast failures.
 */
package com.ralnolio.familyhealth.ui.home;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.StepRecordBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.TimeUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.CalendarView;
import com.ralnolio.familyhealth.widget.ChartView;
import com.ralnolio.familyhealth.widget.dialog.CalendarDialog;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BraceletStepNumActivity extends BaseActivity implements View.OnClickListener {
    private TextView todayText;
    private TextView stepNumText;
    private TextView kmText;
    private TextView kcalText;
    private TextView itemStepNumText;
    private TextView itemKmText;
    private TextView itemKcalText;
    private TextView runNumText;
    private TextView runKmText;
    private TextView runKcalText;
    private TextView chartTitle;
    private ViewGroup stepChartContainer;
    private ChartView chartView;
    /**
     * Millis of the last calendar pick; while it is 0 the dialog opens without a preset date.
     */
    private long selectedTime;
    /**
     * Id from the "user_id" intent extra (0 if absent); every request uses it.
     */
    private int userId;

    @Override
    protected void initData() {
        // The dialog shown here is hidden only by requestStepData's callbacks, because
        // loadStepChart's callback never touches it.
        showLoadingDialog();
        loadStepData(userId);
        loadStepChart(userId);
    }

    @Override
    protected void initView() {
        // getExtras() is used without a null check, so the intent has to carry extras. userId must
        // be set before initData runs.
        userId = getIntent().getExtras().getInt("user_id", 0);
        setToolbarContent("", getString(R.string.step_number), "", true);
        todayText = findViewById(R.id.tvToday);
        stepNumText = findViewById(R.id.tvStepNum);
        kmText = findViewById(R.id.tvKm);
        kcalText = findViewById(R.id.tvKcal);
        itemStepNumText = findViewById(R.id.tvItemStepNum);
        itemKmText = findViewById(R.id.tvItemKm);
        itemKcalText = findViewById(R.id.tvItemKcal);
        runNumText = findViewById(R.id.tvRunNum);
        runKmText = findViewById(R.id.tvRunKm);
        runKcalText = findViewById(R.id.tvRunKcal);
        chartTitle = findViewById(R.id.tvChartTitle);
        stepChartContainer = findViewById(R.id.vgStepChart);
        int iconSize = DensityUtils.dp2px(this, 18.0f);
        ImageUtils.setRightDrawable(tvRightContent, R.drawable.ic_calendar, iconSize, iconSize);
        tvRightContent.setOnClickListener(this);
        chartView = findViewById(R.id.chartView);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bracelet_step_num;
    }

    private void showChart(List<StepRecordBean> stepRecordBeans) {
        // A null or empty list hides the chart section instead of drawing an empty chart.
        if (stepRecordBeans == null || stepRecordBeans.isEmpty()) {
            stepChartContainer.setVisibility(View.GONE);
            return;
        } else {
            stepChartContainer.setVisibility(View.VISIBLE);
        }
        ChartView.ChartBean chartBean = new ChartView.ChartBean();
        // The chart scale is in steps and tops out at 18000, while the y labels built below run
        // from 0 to 15k.
        chartBean.maxValue = 3 * 6000;
        List<ChartView.AxleBean> xAxis = new ArrayList<>();
        List<ChartView.AxleBean> yAxis = new ArrayList<>();
        chartBean.xAxis = xAxis;
        chartBean.yAxis = yAxis;

        // Adds one x entry per record: the bar value is the step count, the label is the date as
        // MM/dd, and today's entry is highlighted.
        for (int i = 0; i < stepRecordBeans.size(); i++) {
            StepRecordBean bean = stepRecordBeans.get(i);
            ChartView.AxleBean axleBean = new ChartView.AxleBean();
            axleBean.value = bean.getStep();
            Date date = parseDate(bean.getRecordDate());
            axleBean.label = formatDate(date);
            axleBean.subLabel = TimeUtils.formatDayLabel(date);
            if (TimeUtils.isToday(date)) {
                axleBean.highlighted = true;
            }
            xAxis.add(axleBean);
        }

        // Six y labels from top to bottom: i = 5..1 gives 15k, 12k, 9k, 6k, 3k, and i = 0 gives a
        // bare "0".
        for (int i = 5; i >= 0; i--) {
            ChartView.AxleBean axleBean = new ChartView.AxleBean();
            if (i != 0) {
                axleBean.label = (i * 3) + "k";
            } else {
                axleBean.label = (i * 3) + "";
            }
            yAxis.add(axleBean);
        }
        chartView.setChartData(chartBean);
    }

    public void loadStepData(int userId) {
        requestStepData(userId, "");
    }
    public void requestStepData(int userId, String date) {
        InterfaceAPI.getInstance().getStepRecord(userId, date, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                StepRecordBean bean = result.getData(new TypeToken<StepRecordBean>() {
                });
                showStepRecord(bean);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.show(errorMsg);
            }
        });
    }

    public void loadStepChart(int userId) {
        // The initial chart load passes 0 as the first argument and an empty date. A failure here
        // shows nothing, and success leaves the loading dialog to requestStepData.
        InterfaceAPI.getInstance().getStepRecordByDays(0, userId, "", new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                List<StepRecordBean> stepRecordBeans = result.getData(new TypeToken<List<StepRecordBean>>() {
                });
                showChart(stepRecordBeans);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {}
        });
    }
    public void requestStepChart(int userId, String date) {
        // Used after a calendar pick: it passes 7 and the picked date string, hides the loading
        // dialog, and shows any error as a toast.
        InterfaceAPI.getInstance().getStepRecordByDays(7, userId, date, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                List<StepRecordBean> stepRecordBeans = result.getData(new TypeToken<List<StepRecordBean>>() {
                });
                showChart(stepRecordBeans);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * Parses yyyyMMdd record dates with a new formatter each call; it prints the trace and returns
     * null on a ParseException.
     */
    private Date parseDate(String dateStr) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            return format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        return format.format(date);
    }

    private void showStepRecord(StepRecordBean bean) {
        // Totals: the step count is clamped to 0 if not positive, while km and kcal are the bean's
        // own strings followed by a space. Each gets its unit string appended.
        String totalNum = formatNumber(bean.getStep()) + getString(R.string.step);
        String totalKm = formatText(bean.getStepKm()) + getString(R.string.km_text);
        String totalKcal = formatText(bean.getStepOutCalory()) + getString(R.string.kcal);
        // Walking is total minus running. For example, 5000 steps with 1200 run gives "3800 " plus
        // the step unit. A negative difference shows 0.
        String ingNum = formatNumber(bean.getStep() - bean.getRun()) + getString(R.string.step);
        // The walking distance is the difference of the integer getters, shown with two decimals
        // by formatDistance.
        String ingKm = formatDistance(bean.getStepKmInteger() - bean.getRunDistanceInteger()) + getString(R.string.km_text);
        String ingKcal = formatNumber(bean.getStepOutCaloryInteger() - bean.getRunOutCaloryInteger()) + getString(R.string.kcal);

        // Each label's last two characters, the tail of the appended unit, are shrunk and greyed.
        // Totals use the smallest ratios (0.2 for steps, 0.5 for km and kcal), and the walking and
        // running rows use 0.7.
        highlightSuffix(stepNumText, totalNum, 0.2f, totalNum.length() - 2, totalNum.length());
        highlightSuffix(kmText, totalKm, 0.5f, totalKm.length() - 2, totalKm.length());
        highlightSuffix(kcalText, totalKcal, 0.5f, totalKcal.length() - 2, totalKcal.length());
        highlightSuffix(itemStepNumText, ingNum, 0.7f, ingNum.length() - 2, ingNum.length());
        highlightSuffix(itemKmText, ingKm, 0.7f, ingKm.length() - 2, ingKm.length());
        highlightSuffix(itemKcalText, ingKcal, 0.7f, ingKcal.length() - 2, ingKcal.length());

        // Running rows: the run count goes through formatNumber, and the run distance and calories
        // are the bean's strings with a space.
        String runNum = formatNumber(bean.getRun()) + getString(R.string.step);
        String runKm = formatText(bean.getRunDistance()) + getString(R.string.km_text);
        String runKcal = formatText(bean.getRunOutCalory()) + getString(R.string.kcal);

        highlightSuffix(runNumText, runNum, 0.7f, runNum.length() - 2, runNum.length());
        highlightSuffix(runKmText, runKm, 0.7f, runKm.length() - 2, runKm.length());
        highlightSuffix(runKcalText, runKcal, 0.7f, runKcal.length() - 2, runKcal.length());
    }
    /**
     * Any value of zero or below becomes "0 "; otherwise it is the number followed by a space.
     */
    private String formatNumber(int amount) {
        if (amount <= 0) {
            return 0 + " ";
        } else {
            return amount + " ";
        }
    }
    /**
     * A distance of zero or below gives "0 ". Otherwise it is rounded half up to two decimals, so
     * 3.456 gives "3.46 " and 2 gives "2.00 ".
     */
    private String formatDistance(float distance) {
        if (distance <= 0) {
            return 0 + " ";
        } else {
            DecimalFormat ft = new DecimalFormat("0.00");
            ft.setRoundingMode(RoundingMode.HALF_UP);
            return ft.format(distance) + " ";
        }
    }
    /**
     * Appends a space to the server string; "0" comes out as "0 ".
     */
    private String formatText(String amount) {
        if ("0".equals(amount)) {
            return 0 + " ";
        } else {
            return amount + " ";
        }
    }
    /**
     * Applies the size ratio and grey colour over [start, end). Callers pass length - 2 as start,
     * so text shorter than two characters would make setSpan throw.
     */
    private void highlightSuffix(TextView textView, String text, float percent, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new RelativeSizeSpan(percent), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRightContent:
                final CalendarDialog dialog = new CalendarDialog(this);
                // Once a date has been picked, the dialog reopens on that day.
                if (selectedTime > 0) {
                    dialog.setDefaultDate2(selectedTime);
                }
                dialog.setOnSelectListener(new CalendarDialog.OnSelectListener() {
                    @Override
                    public void onDateSelected(CalendarView.DateEntity date) {
                        selectedTime = date.millis;
                        todayText.setText(date.date);
                        showLoadingDialog();
                        // The chart gets the dialog's date string and the record gets
                        // TimeUtils.formatDate of the millis; both callbacks hide the dialog shown
                        // just above.
                        requestStepChart(userId, date.date);
                        requestStepData(userId, TimeUtils.formatDate(date.millis));
                    }
                });
                dialog.show();
                break;
        }
    }
}
