/*
 * Shows one user's sleep for a day as hour-and-minute totals, and a per-day sleep chart. initView
 * reads the user id from the intent and turns the toolbar's right view into a calendar button.
 * initData then sends two independent requests. One fetches a single SleepRecordBean, shown as
 * total, deep, light and awake durations. The other fetches a list of daily records, drawn in
 * ChartView. Picking a date in the calendar dialog stores it in selectedTime and sends both
 * requests again for that date, under one shared loading dialog that either callback hides.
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
import com.ralnolio.familyhealth.mode.SleepRecordBean;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BraceletSleepActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Id of the user whose sleep is shown, read from the "user_id" intent extra (0 if absent) and
     * passed to every request.
     */
    private int userId;
    /**
     * Millis of the date last picked in the calendar dialog; it stays 0 until the first pick, so
     * the dialog first opens with no preset date.
     */
    private long selectedTime;
    private ChartView chartView;
    private TextView todayText;
    private TextView totalTimeText;
    private TextView deepTimeText;
    private TextView lightTimeText;
    private TextView soberTimeText;
    private TextView chartTitle;
    private ViewGroup sleepChartContainer;

    @Override
    protected void initData() {
        // Both calls use the userId read in initView, so they rely on initView having run first.
        // Only loadSleepData shows the loading dialog, and the callbacks of either request hide
        // it.
        loadSleepData(userId);
        loadSleepChart(userId);
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.sleep), "", true);
        // getExtras() is dereferenced directly, so the starting intent has to carry an extras
        // bundle.
        userId = getIntent().getExtras().getInt("user_id", 0);
        todayText = findViewById(R.id.tvToday);
        totalTimeText = findViewById(R.id.tvTotalTime);
        deepTimeText = findViewById(R.id.tvDeepTime);
        lightTimeText = findViewById(R.id.tvLightTime);
        soberTimeText = findViewById(R.id.tvSoberTime);
        chartTitle = findViewById(R.id.tvChartTitle);
        sleepChartContainer = findViewById(R.id.vgSleepChart);
        int iconSize = DensityUtils.dp2px(this, 18.0f);
        // tvRightContent is inherited from BaseActivity; here it gets a calendar icon sized 18dp
        // square and becomes the button that onClick handles.
        ImageUtils.setRightDrawable(tvRightContent, R.drawable.ic_calendar, iconSize, iconSize);
        tvRightContent.setOnClickListener(this);
        chartView = findViewById(R.id.chartView);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bracelet_sleep;
    }

    private void showChart(List<SleepRecordBean> sleepRecordBeans) {
        // A null or empty list hides the whole chart section rather than drawing an empty chart.
        if (sleepRecordBeans == null || sleepRecordBeans.isEmpty()) {
            sleepChartContainer.setVisibility(View.GONE);
            return;
        } else {
            sleepChartContainer.setVisibility(View.VISIBLE);
        }
        ChartView.ChartBean chartBean = new ChartView.ChartBean();
        // The chart scale is in minutes: 600 minutes is 10 hours, which matches the top y label
        // built below.
        chartBean.maxValue = 10 * 60;
        List<ChartView.AxleBean> xAxis = new ArrayList<>();
        List<ChartView.AxleBean> yAxis = new ArrayList<>();
        chartBean.xAxis = xAxis;
        chartBean.yAxis = yAxis;

        // Adds one x entry per record, in list order. Each bar's value is total sleep minutes, its
        // label is the record date as MM/dd, and today's entry is highlighted.
        for (int i = 0; i < sleepRecordBeans.size(); i++) {
            SleepRecordBean bean = sleepRecordBeans.get(i);
            ChartView.AxleBean axleBean = new ChartView.AxleBean();
            axleBean.value = bean.getTotalMinutes();
            Date date = parseDate(bean.getRecordDate());
            axleBean.label = formatDate(date);
            axleBean.subLabel = TimeUtils.formatDayLabel(date);
            if (TimeUtils.isToday(date)) {
                axleBean.highlighted = true;
            }
            xAxis.add(axleBean);
        }

        // Builds six y labels from top to bottom: i = 5..1 gives 10h, 8h, 6h, 4h, 2h, and i = 0
        // gives a bare "0".
        for (int i = 5; i >= 0; i--) {
            ChartView.AxleBean axleBean = new ChartView.AxleBean();
            if (i != 0) {
                axleBean.label = (i * 2) + "h";
            } else {
                axleBean.label = (i * 2) + "";
            }
            yAxis.add(axleBean);
        }
        chartView.setChartData(chartBean);
    }

    /**
     * Parses server dates of the form yyyyMMdd. On a ParseException it prints the stack trace and
     * returns null. Each call makes a new formatter, so no SimpleDateFormat instance is shared.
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
    public void loadSleepData(int userId) {
        showLoadingDialog();
        // On first load an empty date string is sent; onDateSelected sends a formatted date
        // instead.
        requestSleepData(userId, "");
    }
    public void requestSleepData(int userId, String date) {
        InterfaceAPI.getInstance().getSleepRecord(userId, date, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                // The TypeToken tells getData to deserialize the payload as a single
                // SleepRecordBean.
                SleepRecordBean bean = result.getData(new TypeToken<SleepRecordBean>() {
                });
                showSleepRecord(bean);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.show(errorMsg);
            }
        });
    }

    public void loadSleepChart(int userId) {
        requestSleepChart(userId, "");
    }
    public void requestSleepChart(int userId, String date) {
        // Passes 0 as the first argument, plus either the dialog's date string or an empty string
        // on first load. The reply is read as a list of daily records for showChart.
        InterfaceAPI.getInstance().getSleepRecordByDays(0, userId, date, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                List<SleepRecordBean> sleepRecordBeans = result.getData(new TypeToken<List<SleepRecordBean>>() {
                });
                showChart(sleepRecordBeans);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.show(errorMsg);
            }
        });
    }

    private void showSleepRecord(SleepRecordBean bean) {
        // A zero or negative total shows 0 in every hour and minute field, and the deep, light and
        // wake values are not read.
        if (bean.getTotalMinutes() <= 0) {
            setDurationText(totalTimeText, formatNumber(0), formatNumber(0), 0.2f);
            setDurationText(deepTimeText, formatNumber(0), formatNumber(0), 0.6f);
            setDurationText(lightTimeText, formatNumber(0), formatNumber(0), 0.6f);
            setDurationText(soberTimeText, formatNumber(0), formatNumber(0), 0.6f);
            return;
        }
        // Each duration is split into whole hours and leftover minutes. For example, 450 minutes
        // gives "7" and "30", shown as "7 " and "30 ".
        String totalHour = toHours(bean.getTotalMinutes());
        String totalMinute = toMinutes(bean.getTotalMinutes());
        String deepHour = toHours(bean.getDeeps());
        String deepMinute = toMinutes(bean.getDeeps());
        String lightHour = toHours(bean.getLight());
        String lightMinute = toMinutes(bean.getLight());
        String soberHour = toHours(bean.getWakeup());
        String soberMinute = toMinutes(bean.getWakeup());

        setDurationText(totalTimeText, formatText(totalHour), formatText(totalMinute), 0.2f);
        setDurationText(deepTimeText, formatText(deepHour), formatText(deepMinute), 0.6f);
        setDurationText(lightTimeText, formatText(lightHour), formatText(lightMinute), 0.6f);
        setDurationText(soberTimeText, formatText(soberHour), formatText(soberMinute), 0.6f);
    }
    /**
     * Fills the sleep_time_format resource with hour and minute, then shrinks and greys two ranges
     * by percent. The first runs from hour's last character to three characters past hour's end.
     * The second is the text's last two characters. The first range lines up only if the formatted
     * text begins with hour: with hour "7 " it covers indices 1 to 5.
     */
    private void setDurationText(TextView textView, String hour, String minute, float percent) {
        String text = getString(R.string.sleep_time_format, hour, minute);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new RelativeSizeSpan(percent), hour.length() - 1, hour.length() + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(percent), builder.length() - 2, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), hour.length() - 1, hour.length() + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), builder.length() - 2, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }
    /**
     * Appends a space so the number stands apart from the text after it; 0 and any other value
     * come out as the number followed by a space.
     */
    private String formatNumber(int amount) {
        if (amount == 0) {
            return 0 + " ";
        } else {
            return amount + " ";
        }
    }
    /**
     * Appends a space to the string; "0" becomes "0 " and, for example, "30" becomes "30 ".
     */
    private String formatText(String amount) {
        if ("0".equals(amount)) {
            return 0 + " ";
        } else {
            return amount + " ";
        }
    }
    /**
     * Integer division: 125 minutes gives "2" hours, and toMinutes gives the remainder, "5".
     */
    private String toHours(int totalMinutes) {
        return totalMinutes / 60 + "";
    }
    private String toMinutes(int totalMinutes) {
        return totalMinutes % 60 + "";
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
                        // The chart request gets the dialog's own date string, while the record
                        // request gets TimeUtils.formatDate of the picked millis. Both callbacks
                        // hide the loading dialog shown just above.
                        requestSleepChart(userId, date.date);
                        requestSleepData(userId, TimeUtils.formatDate(date.millis));
                    }
                });
                dialog.show();
                break;
        }
    }
}
