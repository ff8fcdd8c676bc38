/*
 * Shows a list of strings in a RecyclerView, one item_certification row per string, with the
 * string written into the row's tv_certification view. The list given to the constructor is kept
 * by reference, so getItemCount reports its current size on each call. Both binding and counting
 * write debug log lines.
 */
package com.ralnolio.yjkapp.ui.find.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;

import java.util.List;

public class CertificationAdapter extends RecyclerView.Adapter<CertificationAdapter.CertificationViewHolder> {

    private Context mContext;
    private List<String> mDatas;
    private LayoutInflater mInflater;

    public CertificationAdapter(Context context, List<String> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public CertificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's root take layout params from
        // the RecyclerView, while the RecyclerView still attaches the row itself.
        View view = mInflater.inflate(R.layout.item_certification, parent, false);

        CertificationViewHolder certificationViewHolder = new CertificationViewHolder(view);

        return certificationViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CertificationViewHolder holder, int position) {

        holder.certificationTv.setText(mDatas.get(position));

        // Logged on every bind, including rebinds of recycled rows.
        Log.d("CertificationAdapter", "mDatas.get(position):" + mDatas.get(position));

    }

    @Override
    public int getItemCount() {

        Log.d("CertificationAdapter", "mDatas.size():" + mDatas.size());

        return mDatas.size();
    }

    class CertificationViewHolder extends RecyclerView.ViewHolder {

        TextView certificationTv;

        public CertificationViewHolder(View itemView) {
            super(itemView);

            certificationTv = (TextView) itemView.findViewById(R.id.tv_certification);
        }
    }
}
