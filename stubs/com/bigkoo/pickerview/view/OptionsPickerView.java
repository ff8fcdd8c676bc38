// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): up to three linked wheels (the second and
// third list depend on the choices before them); confirm hands the chosen indexes to OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] pickers = new NumberPicker[3];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private final int[] selected = new int[3];

    public OptionsPickerView(PickerOptions options) {
        super(options);
        selected[0] = options.option1;
        selected[1] = options.option2;
        selected[2] = options.option3;
        for (int i = 0; i < 3; i++) {
            final int index = i;
            pickers[i] = addWheel();
            pickers[i].setOnValueChangedListener((p, oldVal, newVal) -> {
                selected[index] = newVal;
                refresh();
            });
        }
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        refresh();
    }

    public void setSelectOptions(int option1) {
        selected[0] = option1;
        refresh();
    }

    private void refresh() {
        List<?> level2 = items2 == null ? null : at(items2, selected[0]);
        List<?> level3 = items3 == null ? null : at(at(items3, selected[0]), selected[1]);
        fill(0, items1);
        fill(1, level2);
        fill(2, level3);
    }

    private static <E> E at(List<E> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    private void fill(int index, List<?> items) {
        NumberPicker picker = pickers[index];
        picker.setDisplayedValues(null);
        if (items == null || items.isEmpty()) {
            selected[index] = 0;
            picker.setVisibility(View.GONE);
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            // Items are shown through String.valueOf here, while the library's wheel shows
            // getPickerViewText() for items that implement IPickerViewData.
            names[i] = String.valueOf(items.get(i));
        }
        selected[index] = Math.max(0, Math.min(selected[index], names.length - 1));
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(selected[index]);
        picker.setVisibility(View.VISIBLE);
    }

    @Override
    void onSubmit(View v) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2], v);
        }
    }
}
