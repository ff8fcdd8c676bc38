/*
 * Fills a RecyclerView from a list of strings: each row inflates item_consulting_object and puts
 * the string at its position into tv_consulting_object. The list is kept by reference, so
 * getItemCount reports its current size.
 */
package com.ralnolio.yjkapp.ui.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;

import java.util.List;

public class ConsultingObjectAdapter extends RecyclerView.Adapter<ConsultingObjectAdapter.ConsultingObjectViewHolder> {
    private Context mContext;
    private List<String> mDatas;
    private LayoutInflater mInflater;

    public ConsultingObjectAdapter(Context context, List<String> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ConsultingObjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView attaches the row itself; the parent is passed
        // only so the layout's root params are resolved.
        View view = mInflater.inflate(R.layout.item_consulting_object, parent, false);

        ConsultingObjectViewHolder consultingObjectViewHolder = new ConsultingObjectViewHolder(view);

        return consultingObjectViewHolder;
    }

    @Override
    public void onBindViewHolder(ConsultingObjectViewHolder holder, int position) {

        holder.consultingObjectTv.setText(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ConsultingObjectViewHolder extends RecyclerView.ViewHolder {

        TextView consultingObjectTv;

        public ConsultingObjectViewHolder(View itemView) {
            super(itemView);

            // The view is looked up once per holder, so rebinding a recycled row only resets its
            // text.
            consultingObjectTv = (TextView) itemView.findViewById(R.id.tv_consulting_object);
        }
    }
}
