/*
 * Presents the micturition_ituation string array as a single-choice list of check boxes and passes
 * the picked text to a registered IClickCListener. index holds the chosen position, and getView
 * checks only that row. Each holder's check listener moves index, redraws the list, saves the text
 * in micturitionSituationStr and calls getContent. Unchecking the chosen box turns it back on, so
 * after the first pick one item always stays selected.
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

public class MicturitionSituationAdapter extends BaseAdapter {

    private Context context;

    /**
     * Last chosen text; null until a box is first checked.
     */
    public String micturitionSituationStr;

    /**
     * -1 means no choice yet, so every row draws unchecked.
     */
    private int index=-1;

    private String[] micturitionSituationList;

    public MicturitionSituationAdapter(Context context) {
        this.context = context;
        micturitionSituationList = context.getResources().getStringArray(R.array.micturition_ituation);
    }

    @Override
    public int getCount() {
        return micturitionSituationList.length;
    }

    @Override
    public Object getItem(int i) {

        return micturitionSituationList[i];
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
        // Reassigned on every bind because the holder is reused for other rows and its listener
        // reads pos.
        holder.pos = pos;
        holder.cbmicturitionSituationList.setText(micturitionSituationList[pos]);
        // Example: with index 1 and four items, row 1 is checked and rows 0, 2 and 3 are
        // unchecked.
        if (index==pos) {
            holder.cbmicturitionSituationList.setChecked(true);
        }else {
            holder.cbmicturitionSituationList.setChecked(false);
        }


        return view;
    }

    public class ViewHolder {
        public CheckBox cbmicturitionSituationList;

        public int pos;

        private CompoundButton.OnCheckedChangeListener listener=new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cbmicturitionSituationList.isChecked()){
                    index=pos;
                    // The redraw unchecks the previously chosen row, since getView checks only the
                    // new index.
                    MicturitionSituationAdapter.this.notifyDataSetChanged();
                    micturitionSituationStr=cbmicturitionSituationList.getText().toString();
                    getContent(micturitionSituationStr);
                }else {
                    // An uncheck on any row other than the chosen one, such as one that getView
                    // clears, is allowed through.
                    if (index==pos){
                        cbmicturitionSituationList.setChecked(true);
                    }


                }

            }
        };

        public ViewHolder(View view) {
            cbmicturitionSituationList = view.findViewById(R.id.cb_select);
            cbmicturitionSituationList.setOnCheckedChangeListener(listener);

        }

    }

    private void getContent(String micturitionSituationListStr) {
        listener.onClick(this, micturitionSituationListStr);
    }

    /**
     * Holds one receiver; a later call replaces the earlier one.
     */
    public void registerOnClickButton(IClickCListener listener) {
        this.listener = listener;
    }

    private IClickCListener listener;

    public interface IClickCListener {

        void onClick(MicturitionSituationAdapter adapter, String content);
    }
}
