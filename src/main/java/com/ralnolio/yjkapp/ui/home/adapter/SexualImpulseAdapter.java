/*
 * Builds a single-choice checkbox list from one of two string array resources, picked by typeId,
 * and reports each newly chosen string to a registered callback. index holds the chosen position,
 * and getView checks only that row. Checking a row makes its ViewHolder listener set index and
 * call notifyDataSetChanged, so the old row is redrawn unchecked. The listener then saves the text
 * in sexualImpulseStr and forwards it via getContent.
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
 * 性冲动adapter
 */

public class SexualImpulseAdapter extends BaseAdapter {

    private Context context;
    private IClickCListener listener;
    private String[] sexualImpulseList;
    private int index = -1;//记录选中项的位置，并保证只可选一项
    public String sexualImpulseStr;

    public SexualImpulseAdapter(Context context, int typeId) {
        this.context = context;
        // Only typeId 1 and 2 load an array; any other value leaves sexualImpulseList null, so
        // getCount and getItem would throw.
        if (typeId == 1) {
            sexualImpulseList = context.getResources().getStringArray(R.array.monring_erectione);
        } else if (typeId == 2) {
            sexualImpulseList = context.getResources().getStringArray(R.array.ejaculation);
        }
    }

    @Override
    public int getCount() {
        return sexualImpulseList.length;
    }

    @Override
    public Object getItem(int i) {
        return sexualImpulseList[i];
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
        // The holder's pos was set just above. The listener reads it when setChecked below flips
        // the box, so this order matters for recycled views.
        holder.cbsexualImpulseList.setText(sexualImpulseList[pos]);
        //设置选中状态

        if (index == pos) {
            holder.cbsexualImpulseList.setChecked(true);
        } else {
            holder.cbsexualImpulseList.setChecked(false);
        }
        return view;
    }


    public class ViewHolder {
        public CheckBox cbsexualImpulseList;
        public int pos;

        public ViewHolder(View view) {
            cbsexualImpulseList = view.findViewById(R.id.cb_select);
            // The listener passed here is the ViewHolder field below, which already exists because
            // field initializers run before the constructor body.
            cbsexualImpulseList.setOnCheckedChangeListener(listener);

        }

        private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cbsexualImpulseList.isChecked()) {
                    index = pos; //设置index的值
                    // For example, with row 0 chosen and row 3 checked, index becomes 3 and the
                    // redraw unchecks row 0.
                    notifyDataSetChanged();//通知更新数据
                    sexualImpulseStr = cbsexualImpulseList.getText().toString();
                    getContent(sexualImpulseStr);
                } else {
                    // Checking the chosen row again keeps a second tap on it from clearing the
                    // choice.
                    if (index == pos) {
                        cbsexualImpulseList.setChecked(true);
                    }
                }
            }
        };
    }

    private void getContent(String sexualImpulseListStr) {
        listener.onClick(this, sexualImpulseListStr);
    }

    public interface IClickCListener {
        void onClick(SexualImpulseAdapter adapter, String content);
    }


    public void registerOnClickButton(IClickCListener listener) {
        this.listener = listener;
    }
}
