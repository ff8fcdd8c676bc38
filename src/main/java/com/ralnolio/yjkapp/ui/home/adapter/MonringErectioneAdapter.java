/*
 * Lists the monring_erectione strings as check boxes that act as a single choice and reports the
 * chosen text through IClickCListener. The chosen row's position lives in index, and getView
 * derives each box's checked state from it. A holder's check listener updates index, redraws,
 * saves the text to monringErectioneStr and notifies through getContent. Tapping a selected box
 * again does not clear it.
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

public class MonringErectioneAdapter extends BaseAdapter {

    private Context context;

    public String monringErectioneStr;

    /**
     * Stays -1 until the first selection, so no row matches it before then.
     */
    private int index=-1;

    private String[] monringErectioneList;

    public MonringErectioneAdapter(Context context) {
        this.context = context;
        // The array is read once here; getCount, getItem and getView all index into it.
        monringErectioneList = context.getResources().getStringArray(R.array.monring_erectione);
    }

    @Override
    public int getCount() {
        return monringErectioneList.length;
    }

    @Override
    public Object getItem(int i) {

        return monringErectioneList[i];
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_effect_feedback, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Recycled holders need pos refreshed before the box state changes, or the listener would
        // record the row they were bound to before.
        holder.pos = pos;
        holder.cbmonringErectioneList.setText(monringErectioneList[pos]);
        // Setting the box here can itself trigger the listener when its state flips.
        if (index==pos) {
            holder.cbmonringErectioneList.setChecked(true);
        }else {
            holder.cbmonringErectioneList.setChecked(false);
        }


        return view;
    }

    public class ViewHolder {
        public CheckBox cbmonringErectioneList;

        public int pos;

        private CompoundButton.OnCheckedChangeListener listener=new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Example: tapping row 3 while row 0 is chosen sets index to 3 and passes row 3's
                // text to the listener.
                if (cbmonringErectioneList.isChecked()){
                    index=pos;
                    MonringErectioneAdapter.this.notifyDataSetChanged();
                    monringErectioneStr=cbmonringErectioneList.getText().toString();
                    getContent(monringErectioneStr);
                }else {
                    // The box is checked again only when pos equals index, so other rows can still
                    // be unchecked during a redraw.
                    if (index==pos){
                        cbmonringErectioneList.setChecked(true);
                    }


                }

            }
        };

        public ViewHolder(View view) {
            cbmonringErectioneList = view.findViewById(R.id.cb_select);
            cbmonringErectioneList.setOnCheckedChangeListener(listener);

        }

    }

    private void getContent(String monringErectioneListStr) {
        listener.onClick(this, monringErectioneListStr);
    }

    /**
     * Single listener slot; the last registration wins.
     */
    public void registerOnClickButton(IClickCListener listener) {
        this.listener = listener;
    }

    private IClickCListener listener;

    public interface IClickCListener {

        void onClick(MonringErectioneAdapter adapter, String content);
    }
}
