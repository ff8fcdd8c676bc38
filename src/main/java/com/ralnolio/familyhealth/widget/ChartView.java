/*
 * Draws a bar chart from a ChartBean: each x-axis entry becomes a bar in the value container plus
 * a label pair in the label container, and each y-axis entry becomes a line view showing its text.
 * Bars are sized as a share of the line container's height against maxValue, so setChartData posts
 * its work to run later on the UI thread. Inflated bars, labels and lines are kept in lists and
 * reused by index on later calls. The containers are looked up in onFinishInflate, which has to
 * run before data is applied.
 */
package com.ralnolio.familyhealth.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义柱状图表
 */
public class ChartView extends ConstraintLayout {

    private ViewGroup lineContainer; //Y轴布局
    private ViewGroup valueContainer; //数值布局
    private ViewGroup labelContainer; //X轴布局
    private int lineLayoutRes = R.layout.item_chart_line;
    private int valueLayoutRes = R.layout.item_chart_value;
    private int labelLayoutRes = R.layout.item_chart_value_label;
    /**
     * Reuse lists kept in the same order as their container's children; valueViews and labelViews
     * are added to and removed from together.
     */
    private List<ViewGroup> lineViews = new ArrayList<>();
    private List<ViewGroup> valueViews = new ArrayList<>();
    private List<ViewGroup> labelViews = new ArrayList<>();

    public int getLayoutLineRes() {
        return lineLayoutRes;
    }

    public int getLayoutValueRes() {
        return valueLayoutRes;
    }

    public int getLayoutLabelRes() {
        return labelLayoutRes;
    }

    /**
     * These layouts are used only when new rows are inflated; views already held in the reuse
     * lists keep their old layout.
     */
    public void setLayoutLineRes(int lineLayoutRes) {
        this.lineLayoutRes = lineLayoutRes;
    }

    public void setLayoutValueRes(int valueLayoutRes) {
        this.valueLayoutRes = valueLayoutRes;
    }

    public void setLayoutLabelRes(int labelLayoutRes) {
        this.labelLayoutRes = labelLayoutRes;
    }

    public ChartView(Context context) {
        super(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This container's height is the full scale for bar heights.
        lineContainer = findViewById(R.id.vgLine);
        valueContainer = (ViewGroup) findViewById(R.id.vgChartValue);
        labelContainer = (ViewGroup) findViewById(R.id.vgChartLabel);
    }

    /**
     * 设置图表数据
     *
     * @param chartBean 数据对象
     */
    public void setChartData(final ChartBean chartBean) {
        // A null bean leaves the chart as it was.
        if (chartBean == null) {
            return;
        }

        // Posting queues the work on the UI thread instead of running it now, giving layout a
        // chance to give lineContainer a height before bars are sized from it.
        post(new Runnable() {
            @Override
            public void run() {
                setAxleXData(chartBean);
                setAxleYData(chartBean);
            }
        });
    }

    /**
     * 设置X轴数据
     *
     * @param chartBean 数据对象
     */
    private void setAxleXData(ChartBean chartBean) {
        if (chartBean.xAxis == null) {
            return;
        }
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Read once per call; a height of zero hides every bar.
        int parentHeight = lineContainer.getHeight();
        for (int i = 0; i < chartBean.xAxis.size(); i++) {
            AxleBean value = chartBean.xAxis.get(i);
            View chartValue;
            ViewGroup linearValue;
            ViewGroup llLabel;
            //第一次设置初始化布局容器
            if (i >= valueViews.size()) {
                linearValue = (ViewGroup) inflater.inflate(valueLayoutRes, valueContainer, false);
                llLabel = (ViewGroup) inflater.inflate(labelLayoutRes, labelContainer, false);
                valueContainer.addView(linearValue);
                labelContainer.addView(llLabel);
                valueViews.add(linearValue);
                labelViews.add(llLabel);
            } else {
                linearValue = valueViews.get(i);
                llLabel = labelViews.get(i);
            }
            chartValue = linearValue.findViewById(R.id.ivValue);
            TextView tvLabel = llLabel.findViewById(R.id.tvLabel1);
            TextView tvLabelUnit = llLabel.findViewById(R.id.tvLabel2);

            // Values above maxValue are clamped, writing back into the caller's bean.
            if (value.value > chartBean.maxValue) {
                value.value = chartBean.maxValue;
            }
            // With a 300 px container, maxValue 100 and value 40 the bar is 120 px; if maxValue is
            // 0, positive values clamp to 0 and 0 / 0f is NaN, which casts to 0, so the bar is
            // hidden.
            int height = ((int) (parentHeight * (value.value / (float) chartBean.maxValue)));
            if (height > 0) {
                // The cast requires the bar's parent in the value layout to be a ConstraintLayout;
                // a bar at full height is drawn one pixel shorter.
                LayoutParams lp = (LayoutParams) chartValue.getLayoutParams();
                lp.height = height == parentHeight ? height - 1 : height;
                chartValue.setLayoutParams(lp);
                chartValue.setVisibility(View.VISIBLE);
            } else {
                chartValue.setVisibility(View.INVISIBLE);
            }
            if (value.highlighted) {
                chartValue.setBackgroundResource(R.drawable.bg_green_00cec4_00bbaa_radius_top_r3);
            } else {
                chartValue.setBackgroundResource(R.drawable.bg_green_7fddd4_radius_top_r3);
            }
            tvLabel.setText(value.label);
            tvLabelUnit.setText(value.subLabel);
        }
        // Rows left from a longer earlier data set are dropped from the end, keeping lists and
        // containers as long as xAxis.
        while (valueViews.size() > chartBean.xAxis.size()) {
            valueContainer.removeView(valueViews.remove(valueViews.size() - 1));
            labelContainer.removeView(labelViews.remove(labelViews.size() - 1));
        }
    }

    /**
     * 设置Y轴数据
     *
     * @param chartBean 数据对象
     */
    private void setAxleYData(ChartBean chartBean) {
        if (chartBean.yAxis == null) {
            return;
        }
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < chartBean.yAxis.size(); i++) {
            AxleBean value = chartBean.yAxis.get(i);
            View linBg;
            //第一次设置初始化布局容器
            if (lineViews.size() < chartBean.yAxis.size()) {
                linBg = inflater.inflate(lineLayoutRes, lineContainer, false);
                lineContainer.addView(linBg);
                lineViews.add((ViewGroup) linBg);
            } else {
                linBg = lineViews.get(i);
            }
            TextView tvValue = linBg.findViewById(R.id.tvNum);
            tvValue.setText(value.label);
        }
    }

    /**
     * maxValue is the value that fills the whole line container height; xAxis feeds the bars and
     * yAxis the lines.
     */
    public static class ChartBean {
        public List<AxleBean> xAxis;
        public List<AxleBean> yAxis;
        public int maxValue;
    }

    /**
     * For x entries value sets bar height, label and subLabel fill the two label views, and
     * highlighted picks the brighter bar background; y entries use only label.
     */
    public static class AxleBean {
        public int value;
        public String label;
        public String subLabel;
        public boolean highlighted;
    }
}
