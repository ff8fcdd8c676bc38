/*
 * Lists the strings of the seminal_semen array resource as checkboxes, of which at most one stays
 * checked, and passes each new choice to a registered callback. The chosen position is held in
 * index, and getView checks only that row. When a row is checked, its ViewHolder listener moves
 * index there, redraws the list, stores the text in SeminalSemenStr and hands it to the callback
 * through getContent.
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
 * 精子
 */

public class SeminalSemenAdapter extends BaseAdapter {

    private Context context;
    private String[] seminalSemenList;
    public String SeminalSemenStr;
    private int index = -1;//记录选中项的位置，并保证只可选一项
    private IClickCListener listener;

    public SeminalSemenAdapter(Context context) {
        this.context = context;
        seminalSemenList = context.getResources().getStringArray(R.array.seminal_semen);
    }

    @Override
    public int getCount() {
        return seminalSemenList.length;
    }

    @Override
    public Object getItem(int i) {
        return seminalSemenList[i];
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
        // pos is assigned just before this so that the setChecked calls below, which can fire the
        // row listener, see this row's position rather than the one a recycled view last held.
        holder.cbseminalSemenList.setText(seminalSemenList[pos]);
        //设置选中状态
        if (index == pos) {
            holder.cbseminalSemenList.setChecked(true);
        } else {
            holder.cbseminalSemenList.setChecked(false);
        }
        return view;
    }


    public class ViewHolder {
        public CheckBox cbseminalSemenList;
        public int pos;

        public ViewHolder(View view) {
            cbseminalSemenList = view.findViewById(R.id.cb_select);
            // Field initializers run before a constructor body, so the ViewHolder's own listener
            // field below is already set here. Inside ViewHolder that field shadows the adapter's
            // callback field of the same name.
            cbseminalSemenList.setOnCheckedChangeListener(listener);
        }

        private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cbseminalSemenList.isChecked()) {
                    index = pos; //设置index的值
                    notifyDataSetChanged();//通知更新数据
                    SeminalSemenStr = cbseminalSemenList.getText().toString();
                    getContent(SeminalSemenStr);
                } else {
                    // Unchecking the chosen row checks it again, so a choice can be moved to
                    // another row but not cleared.
                    if (index == pos) {
                        cbseminalSemenList.setChecked(true);
                    }
                }
            }
        };
    }

    private void getContent(String seminalSemenListStr) {
        // The callback is invoked without a check, so registerOnClickButton must have been called
        // before any row is checked.
        listener.onClick(this, seminalSemenListStr);
    }

    public interface IClickCListener {
        void onClick(SeminalSemenAdapter adapter, String content);
    }


    public void registerOnClickButton(IClickCListener listener) {
        this.listener = listener;
    }
}
