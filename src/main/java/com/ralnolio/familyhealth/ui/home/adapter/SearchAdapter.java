/*
 * Shows a list of keyword strings in a RecyclerView, one text row each. A tap on a row's text goes
 * to an optional listener, along with the row position and the row's root view. The inflater is
 * created once in the constructor from the given context and reused for every row.
 */
package com.ralnolio.familyhealth.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<String> keywords;
    private Context context;

    private OnItemClickListener itemClickListener;

    public SearchAdapter(Context context, List<String> keywords) {
        this.context = context;
        this.keywords = keywords;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_search, viewGroup, false);
        return new SearchViewHolder(view);
    }

    /**
     * The listener captures the bind-time position, which this suppressed lint check would flag.
     * The value stays correct only while the row is not moved without being rebound.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final SearchViewHolder holder = (SearchViewHolder) viewHolder;
        holder.nameText.setText(keywords.get(position));

        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    // Passes the whole row view rather than the tapped TextView.
                    itemClickListener.onItemClick(position, holder.itemView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The position passed to onItemClick indexes the same keywords list that this adapter holds.
     */
    public interface OnItemClickListener {

        /**
         * 点击listener
         */
        void onItemClick(int position, View view);

    }

    class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        public SearchViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_search_name);
        }
    }
}
