/*
 * Shows either the sleep or the finger_crescent string array, chosen by typeId, as checkboxes
 * where only the row at index is checked. The text of each newly checked row is kept in sleepStr
 * and forwarded to a registered callback. Checking a row moves index to it and calls
 * notifyDataSetChanged, so getView redraws every visible row and unchecks the previous one.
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
 * 睡眠状态adapter（睡眠+手指甲月牙）
 */
public class SleepConditionAdapter extends BaseAdapter {

    private Context context;
    private IClickCListener listener;
    private int index = -1;//记录选中项的位置，并保证只可选一项
    private String[] sleepList;
    public String sleepStr;

    public SleepConditionAdapter(Context context, int typeId) {
        this.context = context;
        // A typeId other than 1 or 2 leaves sleepList null, and getCount then fails.
        if (typeId == 1) {
            sleepList = context.getResources().getStringArray(R.array.sleep);
        } else if (typeId == 2) {
            sleepList = context.getResources().getStringArray(R.array.finger_crescent);
        }
    }

    @Override
    public int getCount() {
        return sleepList.length;
    }

    @Override
    public Object getItem(int i) {
        return sleepList[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_effect_feedback, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //设置item序号
        holder.pos = pos;
        // Because the row view may be recycled, pos is updated first. The setChecked below may
        // fire the listener, which must see the new position.
        holder.cbsleepList.setText(sleepList[pos]);
        //设置选中状态
        if (index == pos) {
            holder.cbsleepList.setChecked(true);
        } else {
            holder.cbsleepList.setChecked(false);
        }

        return view;
    }


    public class ViewHolder {
        public CheckBox cbsleepList;
        public int pos;

        public ViewHolder(View view) {
            cbsleepList = view.findViewById(R.id.cb_select);
            cbsleepList.setOnCheckedChangeListener(listener);

        }

        private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cbsleepList.isChecked()) {
                    index = pos; //设置index的值
                    notifyDataSetChanged();//通知更新数据
                    sleepStr = cbsleepList.getText().toString();
                    getContent(sleepStr);
                } else {
                    // If the box being cleared is the chosen row, it is checked again, so index
                    // never returns to -1 once set.
                    if (index == pos) {
                        cbsleepList.setChecked(true);
                    }
                }
            }
        };
    }

    private void getContent(String sleepListStr) {
        // Calls the callback with no null check, so registerOnClickButton must run before the
        // first row is checked.
        listener.onClick(this, sleepListStr);
    }

    public interface IClickCListener {
        void onClick(SleepConditionAdapter adapter, String content);
    }


    public void registerOnClickButton(IClickCListener listener) {
        this.listener = listener;
    }
}
