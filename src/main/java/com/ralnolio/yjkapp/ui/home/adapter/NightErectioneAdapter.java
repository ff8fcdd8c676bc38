/*
 * Offers the strings of R.array.monring_erectione as a one-choice list of check boxes and sends
 * the picked text to a registered IClickCListener. index marks the picked row and drives each
 * box's checked state in getView. Each holder's listener updates index, refreshes the list, keeps
 * the text in nightErectioneStr and calls back through getContent. Tapping the picked box again
 * leaves it checked.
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

public class NightErectioneAdapter extends BaseAdapter {

    private Context context;

    /**
     * Text of the most recent pick; null before any pick.
     */
    public String nightErectioneStr;

    /**
     * The starting value of -1 leaves every row unchecked.
     */
    private int index=-1;

    private String[] nightErectioneList;

    public NightErectioneAdapter(Context context) {
        this.context = context;
        nightErectioneList = context.getResources().getStringArray(R.array.monring_erectione);
    }

    @Override
    public int getCount() {
        return nightErectioneList.length;
    }

    @Override
    public Object getItem(int i) {

        return nightErectioneList[i];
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
        // pos is rewritten on each bind because the holder and its listener move between positions
        // as views are recycled.
        holder.pos = pos;
        holder.cbnightErectioneList.setText(nightErectioneList[pos]);
        if (index==pos) {
            holder.cbnightErectioneList.setChecked(true);
        }else {
            holder.cbnightErectioneList.setChecked(false);
        }


        return view;
    }

    public class ViewHolder {
        public CheckBox cbnightErectioneList;

        public int pos;

        private CompoundButton.OnCheckedChangeListener listener=new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cbnightErectioneList.isChecked()){
                    index=pos;
                    // The refresh is requested before the callback, so the old row is unchecked on
                    // its next draw.
                    NightErectioneAdapter.this.notifyDataSetChanged();
                    nightErectioneStr=cbnightErectioneList.getText().toString();
                    getContent(nightErectioneStr);
                }else {
                    // Keeps the single choice: only the picked row is forced back on.
                    if (index==pos){
                        cbnightErectioneList.setChecked(true);
                    }


                }

            }
        };

        public ViewHolder(View view) {
            cbnightErectioneList = view.findViewById(R.id.cb_select);
            cbnightErectioneList.setOnCheckedChangeListener(listener);

        }

    }

    private void getContent(String nightErectioneListStr) {
        listener.onClick(this, nightErectioneListStr);
    }

    /**
     * Keeps a single receiver, replaced on each call.
     */
    public void registerOnClickButton(IClickCListener listener) {
        this.listener = listener;
    }

    private IClickCListener listener;

    public interface IClickCListener {

        void onClick(NightErectioneAdapter adapter, String content);
    }
}
