/*
 * Shows a single-choice list of the strings in one array resource, one CheckBox per row. The index
 * field records the checked position. Checking a box stores its position, redraws so every other
 * row is unchecked, keeps the row text in the public erectioneHardnessStr and passes it to the
 * registered IClickCListener. Unchecking the selected box checks it again, so a selection can be
 * moved but not cleared. registerOnClickButton must be called before any box is checked.
 */
package com.ralnolio.yjkapp.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralnolio.yjkapp.R;

/**
 * Effect反馈
 */
public class ErectioneHardnessAdapter extends BaseAdapter {
    private Context context;
    private String[] erectioneHardnessList;//勃起硬度
    public String erectioneHardnessStr;


    public ErectioneHardnessAdapter(Context context) {
        this.context = context;
        this.erectioneHardnessList = context.getResources().getStringArray(R.array.erectione_hardness);
    }

    @Override
    public int getCount() {
        return erectioneHardnessList.length;
    }

    @Override
    public Object getItem(int i) {
        return erectioneHardnessList[i];
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_effect_feedback, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // pos is reset on every call because a reused view may have shown another position, and
        // the checked-change listener reads pos when it fires.
        holder.pos = pos;
        holder.cberectioneHardnessList.setText(erectioneHardnessList[pos]);

        // The checked state is set again from index on each bind. setChecked also fires the
        // listener, which ignores an uncheck of any row other than the selected one.
        if (index == pos) {
            holder.cberectioneHardnessList.setChecked(true);
        } else {
            holder.cberectioneHardnessList.setChecked(false);
        }
        return view;
    }

    /**
     * -1 means nothing has been chosen, so every row starts unchecked.
     */
    private int index = -1;

    public class ViewHolder {
        public CheckBox cberectioneHardnessList;
        public int pos;

        public ViewHolder(View view) {
            cberectioneHardnessList = (CheckBox) view.findViewById(R.id.cb_select);
            // The listener field below is an initializer, so it already holds its value when this
            // constructor body runs.
            cberectioneHardnessList.setOnCheckedChangeListener(listener);
        }

        private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cberectioneHardnessList.isChecked()) {
                    index = pos;
                    notifyDataSetChanged();
                    erectioneHardnessStr = cberectioneHardnessList.getText().toString();
                    getContent(erectioneHardnessStr);
                } else {
                    // An uncheck of the selected row is reversed right away, so the choice cannot
                    // be cleared from the UI.
                    if (index == pos) {
                        cberectioneHardnessList.setChecked(true);
                    }
                }
            }
        };


    }

    private void getContent(String erectioneHardnessListStr) {
        // This listener is the adapter's IClickCListener field, not the ViewHolder's
        // checked-change listener of the same name.
        listener.onClick(ErectioneHardnessAdapter.this, erectioneHardnessListStr);
    }

    private IClickCListener listener;

    public void registerOnClickButton(IClickCListener listener) {
        this.listener = listener;
    }

    public interface IClickCListener {
        void onClick(ErectioneHardnessAdapter adapter, String erectioneHardnessStr);
    }
}
