/*
 * Shows one row per EmotionChatter group, with its title and subtitle. Each row holds a nested
 * vertical list of that group's entries, filled by a new CounselorListAdapter. The fragment passed
 * in supplies the activity used for inflation and layout managers, and it launches the chat list
 * screen from each row's "view more" link. getAddItem swaps the whole list and redraws every row.
 */
package com.ralnolio.yjkapp.ui.home.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.EmotionalInfo;
import com.ralnolio.yjkapp.ui.find.activity.ChatListActivity;
import com.ralnolio.yjkapp.ui.home.fragment.NewHomeFragement;

import java.util.List;

public class CounselorDecAdapter extends RecyclerView.Adapter<CounselorDecAdapter.ViewHolder> {

    private NewHomeFragement context;
    private List<EmotionalInfo.EmotionChatter> list;

    public CounselorDecAdapter(NewHomeFragement context, List<EmotionalInfo.EmotionChatter> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the reference it is given and redraws every row. The list must not be null, because
     * getItemCount calls size on it.
     */
    public void getAddItem(List<EmotionalInfo.EmotionChatter> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context.getActivity()).
                inflate(R.layout.item_counselor_dec, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        List<EmotionalInfo.EmotionChatter.EmotionList> chattersList = list.get(position).getList();
        // A new layout manager and nested adapter are built on each bind, so a recycled row shows
        // the entries of its new position and not those of the group it showed before.
        holder.counselorList.setLayoutManager(new LinearLayoutManager(context.getActivity()));
        CounselorListAdapter adapter = new CounselorListAdapter(context, chattersList);
        holder.counselorList.setAdapter(adapter);

        EmotionalInfo.EmotionChatter chatterList = list.get(position);
        holder.tvClassify.setText(chatterList.getTitle());
        holder.tvEffect.setText(chatterList.getSubtitle());


        //查看更多
        holder.tvLookChatList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link always opens ChatListActivity with MC_TYPE 3. The row's position is not
                // used, so every group's link opens the same screen.
                Intent intent = new Intent(context.getActivity(), ChatListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(ChatListActivity.MC_TYPE, 3);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These lookups are field initializers, which Java runs right after super(itemView)
         * returns, so itemView is already set when findViewById is called.
         */
        private TextView tvClassify = (TextView) itemView.findViewById(R.id.tvClassify);
        private TextView tvEffect = (TextView) itemView.findViewById(R.id.tvEffect);
        private RecyclerView counselorList = (RecyclerView) itemView.findViewById(R.id.rcCounselorList);
        private TextView tvLookChatList = (TextView) itemView.findViewById(R.id.tvLookChatList);

        ViewHolder(View itemView) {
            super(itemView);

            // The link is made visible in code whatever visibility the row layout declares.
            tvLookChatList.setVisibility(View.VISIBLE);
        }
    }
}
