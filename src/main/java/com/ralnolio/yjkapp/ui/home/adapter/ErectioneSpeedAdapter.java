/*
 * Shows a single-choice CheckBox list of strings, taking one of two array resources chosen by the
 * constructor's type. The index field holds the checked position. Checking a row stores its
 * position, redraws so other rows are unchecked, saves the text in the public ErectioneSpeedStr
 * and passes it to the registered IClickCListener. Unchecking the selected row checks it again, so
 * a choice can be changed but never cleared. A listener must be registered before the first check.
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
public class ErectioneSpeedAdapter extends BaseAdapter {
    private Context context;
    private String[] erectioneSpeedList;//勃起可持续性 | 勃起速度
    public String ErectioneSpeedStr;

    /**
     * Type 1 loads erection_stable and type 2 loads erectione_speed. Any other type leaves the
     * array null, and getCount would then throw, so callers must pass 1 or 2.
     */
    public ErectioneSpeedAdapter(Context context, int type) {
        this.context = context;
        if (type == 1) {
            this.erectioneSpeedList = context.getResources().getStringArray(R.array.erection_stable);
        } else if (type == 2) {
            this.erectioneSpeedList = context.getResources().getStringArray(R.array.erectione_speed);
        }
    }

    @Override
    public int getCount() {
        return erectioneSpeedList.length;
    }

    @Override
    public Object getItem(int i) {
        return erectioneSpeedList[i];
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
        // pos is updated on every bind because convert views are reused across positions, and the
        // listener reads pos at click time.
        holder.pos = pos;
        holder.cberectioneSpeedList.setText(erectioneSpeedList[pos]);

        // The checked state comes from index on every bind. setChecked fires the listener, which
        // does nothing when another row is unchecked.
        if (index == pos) {
            holder.cberectioneSpeedList.setChecked(true);
        } else {
            holder.cberectioneSpeedList.setChecked(false);
        }
        return view;
    }

    /**
     * -1 marks no selection, so every row renders unchecked at first.
     */
    private int index = -1;

    public class ViewHolder {
        public CheckBox cberectioneSpeedList;
        public int pos;

        public ViewHolder(View view) {
            cberectioneSpeedList = (CheckBox) view.findViewById(R.id.cb_select);
            // The ViewHolder's listener field is assigned by its initializer before this body
            // runs, so a non-null listener is attached here.
            cberectioneSpeedList.setOnCheckedChangeListener(listener);
        }

        private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cberectioneSpeedList.isChecked()) {
                    index = pos;
                    notifyDataSetChanged();
                    ErectioneSpeedStr = cberectioneSpeedList.getText().toString();
                    getContent(ErectioneSpeedStr);
                } else {
                    // Re-checking the selected row keeps exactly one choice once one has been
                    // made.
                    if (index == pos) {
                        cberectioneSpeedList.setChecked(true);
                    }
                }
            }
        };


    }

    private void getContent(String erectioneSpeedListStr) {
        // This calls the adapter's IClickCListener field, which the ViewHolder's checked-change
        // listener of the same name hides inside ViewHolder.
        listener.onClick(ErectioneSpeedAdapter.this, erectioneSpeedListStr);
    }

    private IClickCListener listener;

    public void registerOnClickButton(IClickCListener listener) {
        this.listener = listener;
    }

    public interface IClickCListener {
        void onClick(ErectioneSpeedAdapter adapter, String erectioneSpeedStr);
    }
}
