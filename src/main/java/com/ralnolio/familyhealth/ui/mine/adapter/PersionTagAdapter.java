/*
 * Lists personal tags by name, each row inflated from item_tag_list with a text view and a delete
 * button. The inflater is built once from the constructor's context, and onCreateViewHolder and
 * onBindViewHolder forward to inflateViewHolder and bindHolder. The tag list is held by reference
 * and only read here.
 */
package com.ralnolio.familyhealth.ui.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.PersionTagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared with the raw adapter type, so onBindViewHolder receives the base holder and casts it;
 * the cast holds because onCreateViewHolder returns only this class's ViewHolder.
 */
public class PersionTagAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PersionTagInfo> tags = new ArrayList<>();
    /**
     * Built once in the constructor from the given context and reused for every row.
     */
    private LayoutInflater inflater;


    public PersionTagAdapter(Context context,List<PersionTagInfo> tags){
        this.context = context;
        this.tags = tags;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @SuppressLint("RecyclerView")
    public void bindHolder(ViewHolder viewHolder, int position) {

        // Reads the list by index, so position must be below the list size reported by
        // getItemCount.
        PersionTagInfo tagInfo = tags.get(position);

        viewHolder.tagView.setText(tagInfo.getName());
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup viewGroup,int viewType){
        // attachToRoot is false so the RecyclerView adds the row while parent supplies layout
        // params.
        View view = inflater.inflate(R.layout.item_tag_list,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Package-private inner class holding the name view and delete button found once per inflated
     * row.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tagView;
        private ImageButton deleteButton;
        public ViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tvTagStr);
            deleteButton = itemView.findViewById(R.id.ivBtnTagStr);
        }

    }
}
