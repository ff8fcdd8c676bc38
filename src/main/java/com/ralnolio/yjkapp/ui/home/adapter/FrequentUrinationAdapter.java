/*
 * Shows a fixed string array as a single-choice list of check boxes and reports the chosen text to
 * a registered listener. The constructor's type picks the array: 1 loads frequentUri_nation and 2
 * loads house. index holds the selected position, and getView checks only the box at index. Each
 * holder's check listener updates index, refreshes the list, stores the text in
 * frequentUrinationStr and calls back through getContent. Unchecking the selected box checks it
 * again, so the choice can be changed but not cleared.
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

public class FrequentUrinationAdapter extends BaseAdapter {

    private Context context;

    /**
     * Position of the selected item. The value -1 means nothing is selected, so getView unchecks
     * every row.
     */
    private int index=-1;

    /**
     * Assigned only for type 1 or 2; for any other type it stays null.
     */
    private String[] frequentUrinationList;

    /**
     * Text of the last checked item; null until the first selection.
     */
    public String frequentUrinationStr;

    public FrequentUrinationAdapter(Context context, int type) {
        this.context = context;

        if (type == 1) {
            frequentUrinationList = context.getResources().getStringArray(R.array.frequentUri_nation);
        }else if(type==2){
            frequentUrinationList=context.getResources().getStringArray(R.array.house);
        }
    }

    @Override
    public int getCount() {
        return frequentUrinationList.length;
    }

    @Override
    public Object getItem(int i) {

        return frequentUrinationList[i];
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
        // pos is updated on every bind because a recycled holder keeps the position it was last
        // bound to, and its listener reads pos.
        holder.pos = pos;
        holder.cbfrequentUrinationList.setText(frequentUrinationList[pos]);
        // setChecked fires the holder's listener whenever the box's state changes. Checking a
        // recycled box for the index row therefore re-runs the selection path: the same index,
        // another refresh and another callback.
        if (index==pos) {
            holder.cbfrequentUrinationList.setChecked(true);
        }else {
            holder.cbfrequentUrinationList.setChecked(false);
        }


        return view;
    }

    public class ViewHolder {
        public CheckBox cbfrequentUrinationList;

        public int pos;

        private CompoundButton.OnCheckedChangeListener listener=new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Example: with index 0, tapping row 2 sets index to 2, and the refresh unchecks
                // row 0 on its next getView.
                if (cbfrequentUrinationList.isChecked()){
                    index=pos;
                    FrequentUrinationAdapter.this.notifyDataSetChanged();
                    frequentUrinationStr=cbfrequentUrinationList.getText().toString();
                    getContent(frequentUrinationStr);
                }else {
                    // Tapping the currently selected box turns it back on, so one item stays
                    // selected once chosen.
                    if (index==pos){
                        cbfrequentUrinationList.setChecked(true);
                    }


                }

            }
        };

        public ViewHolder(View view) {
            cbfrequentUrinationList = view.findViewById(R.id.cb_select);
            cbfrequentUrinationList.setOnCheckedChangeListener(listener);

        }

    }

    private void getContent(String frequentUrinationListStr) {
        listener.onClick(this, frequentUrinationListStr);
    }

    /**
     * Replaces any earlier listener; only one receiver is held.
     */
    public void registerOnClickButton(IClickCListener listener) {
        this.listener = listener;
    }

    private IClickCListener listener;

    public interface IClickCListener {

        void onClick(FrequentUrinationAdapter adapter, String content);
    }
}
