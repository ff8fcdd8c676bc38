// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): wheels for the year/month/day/hour/minute/
// second fields the type array enables, kept inside the range; confirm hands the date to OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar current = Calendar.getInstance();
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.startDate != null) {
            start.setTimeInMillis(options.startDate.getTimeInMillis());
        } else {
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (options.endDate != null) {
            end.setTimeInMillis(options.endDate.getTimeInMillis());
        } else {
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        if (options.date != null) {
            current.setTimeInMillis(options.date.getTimeInMillis());
        }
        for (int i = 0; i < 6; i++) {
            if (options.type.length > i && options.type[i]) {
                final int field = i;
                final String label = options.labels[i] == null ? "" : options.labels[i];
                NumberPicker picker = addWheel();
                picker.setFormatter(value -> (field == 0 ? String.valueOf(value) : String.format("%02d", value))
                        + label);
                picker.setOnValueChangedListener((p, oldVal, newVal) -> onWheel(field, newVal));
                pickers[i] = picker;
            }
        }
        refresh();
    }

    private void onWheel(int index, int value) {
        if (index == 2) {
            current.set(Calendar.DAY_OF_MONTH, value);
        } else {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[index], index == 1 ? value - 1 : value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        refresh();
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(current.getTime());
        }
    }

    private void refresh() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
        // Here the month, day and time wheels keep their full ranges even in the first or last
        // year, and a choice outside start..end snaps back to that bound. The library's wheels
        // narrow those ranges at the bounds.
        int[] max = {end.get(Calendar.YEAR), 12, current.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null) {
                pickers[i].setMinValue(i == 0 ? start.get(Calendar.YEAR) : i == 1 || i == 2 ? 1 : 0);
                pickers[i].setMaxValue(max[i]);
                pickers[i].setValue(current.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            }
        }
    }

    @Override
    void onSubmit(View v) {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(new Date(current.getTimeInMillis()), v);
        }
    }
}
