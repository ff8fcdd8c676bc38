/*
 * Shows the question strings from a string-array resource as a list of checkboxes and keeps the
 * ticked ones in a list that all rows share. Each row's ViewHolder has a check listener that adds
 * or removes the row's trimmed text. getQuestion then joins the selection with commas and passes
 * it to the registered callback. registerOnClickButton must be called before the first check
 * change, because the callback is invoked without a null check.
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
import com.ralnolio.familyhealth.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AppointmentQuestionAdapter extends BaseAdapter {
    private String[] _question;

    private Context context;
    /**
     * Trimmed texts of ticked questions, in tick order; getView reads it to restore each recycled
     * row's checkbox state.
     */
    private List<String> questinList = new ArrayList<String>();

    private IClickCListener listener;

    public AppointmentQuestionAdapter(Context context) {
        this.context = context;

        this._question = context.getResources().getStringArray(R.array.question_more);

    }

    @Override
    public int getCount() {
        return _question.length;
    }

    @Override
    public Object getItem(int position) {
        return _question[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_effect_feedback, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is detached first so that setChecked, when restoring a recycled row's
        // state, does not fire onCheckedChanged and add or remove entries.
        holder.cbQuestion.setOnCheckedChangeListener(null);
        holder.cbQuestion.setText(_question[position]);
        holder.cbQuestion.setChecked(questinList.contains(_question[position].trim()));
        holder.cbQuestion.setOnCheckedChangeListener(holder.listener);

        return convertView;
    }

    public class ViewHolder {
        public CheckBox cbQuestion;

        public ViewHolder(View view) {

            cbQuestion = (CheckBox) view.findViewById(R.id.cb_select);
            // Field initializers run before this constructor body, so listener is already assigned
            // here.
            cbQuestion.setOnCheckedChangeListener(listener);

        }

        private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The text is read back from the checkbox, so it must match the trimmed form
                // stored in questinList for removal to succeed.
                String quesStr = cbQuestion.getText().toString().trim();
                if (cbQuestion.isChecked()) {
                    questinList.add(quesStr);
                } else {
                    questinList.remove(quesStr);
                    notifyDataSetChanged();
                }
                getQuestion();
            }
        };
    }

    // Joins the selected questions with commas and reports them to the listener
    private void getQuestion() {
        StringBuffer bufQuestion = new StringBuffer();
        for (int i = 0; i < questinList.size(); i++) {
            bufQuestion.append(questinList.get(i).concat(","));
        }

        String result = "";
        if (StringUtils.isNullOrEmpty(bufQuestion.toString())) {
            result = bufQuestion.toString();
        } else {
            // When the buffer has text, the trailing comma is cut: ticking A then B builds "A,B,"
            // and yields "A,B".
            result = bufQuestion.substring(0, bufQuestion.toString().length() - 1).toString();
        }
        // The adapter passes itself so a receiver can tell which adapter reported the selection.
        listener.onClick(this, result);
    }

    public void registerOnClickButton(IClickCListener listener) {
        this.listener = listener;
    }

    public interface IClickCListener {
        void onClick(AppointmentQuestionAdapter adapter, String str);
    }
}
