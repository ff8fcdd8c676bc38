/*
 * Renders each consultant category as a card with a title, a subtitle, up to three preview avatars
 * and a nested three-column grid of that category's chatters, all driven by a list of
 * ChatterInfo.Chatters supplied by the home fragment. Every bind builds a fresh GridLayoutManager
 * and ChatListAdapter for the inner RecyclerView, so the inner grid is rebuilt whenever its outer
 * row is bound. getAddItem swaps in a new outer list and redraws all rows. Tapping a card's
 * look-list area opens ChatListActivity.
 */
package com.ralnolio.yjkapp.ui.home.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.ChatterInfo;
import com.ralnolio.yjkapp.ui.find.activity.ChatListActivity;
import com.ralnolio.yjkapp.ui.home.fragment.NewHomeFragement;
import com.ralnolio.familyhealth.widget.CircleImageView;

import java.util.List;

public class ChatDecAdapter extends RecyclerView.Adapter<ChatDecAdapter.ViewHolder> {
    /**
     * Host fragment; its getActivity() is the Context for inflation, the grid layout manager and
     * Glide, so binding relies on the fragment being attached.
     */
    private NewHomeFragement context;
    /**
     * Held by reference, not copied, so the caller and the adapter share the same list.
     */
    private List<ChatterInfo.Chatters> list;
    public ChatDecAdapter(NewHomeFragement context, List<ChatterInfo.Chatters> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference instead of merging into it, then notifyDataSetChanged rebinds
     * every visible row against the new list.
     */
    public void getAddItem(List<ChatterInfo.Chatters> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewHolder, int i) {
        View view = LayoutInflater.from(context.getActivity()).inflate(R.layout.item_consultant_des, viewHolder, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A new layout manager and adapter on every bind means a recycled row never shows the
        // previous category's chatters; with three spans, 7 chatters lay out as rows of 3, 3 and
        // 1.
        final List<ChatterInfo.Chatters.ChattersList> chattersList = list.get(position).getList();
        holder.chatList.setLayoutManager(new GridLayoutManager(context.getActivity(), 3));
        ChatListAdapter chatListAdapter = new ChatListAdapter(context, chattersList);
        holder.chatList.setAdapter(chatListAdapter);
        ChatterInfo.Chatters chatterList = list.get(position);
        holder.tvClassify.setText(chatterList.getTitle());
        holder.tvEffect.setText(chatterList.getSubtitle());
        List<String> moreHead = chatterList.getMore();
        // Each of the three FrameLayout slots is visible only when the list is longer than its
        // index, e.g. two URLs show portrait and portrait2 and hide portrait3; when the list is
        // null or empty this block is skipped and the slots keep their current visibility.
        if(moreHead!=null && moreHead.size()>0){
            holder.portrait.setVisibility(moreHead.size()>0?View.VISIBLE:View.GONE);
            holder.portrait2.setVisibility(moreHead.size()>1?View.VISIBLE:View.GONE);
            holder.portrait3.setVisibility(moreHead.size()>2?View.VISIBLE:View.GONE);
            for(int i = 0;i<moreHead.size();i++){
                String head = moreHead.get(i);
                // The loop bound already implies the size checks, so the index alone picks the
                // target: i of 0, 1 and 2 load into ivHead1, ivHead2 and ivHead3, and any further
                // URLs are visited but not loaded.
                if(moreHead.size() >= 1 && i == 0){
                    Glide.with(context.getActivity()).load(head).into(holder.ivHead1);
                }else if(moreHead.size() >= 2 && i == 1){
                    Glide.with(context.getActivity()).load(head).into(holder.ivHead2);
                }else if(moreHead.size() >= 3 && i == 2){
                    Glide.with(context.getActivity()).load(head).into(holder.ivHead3);
                }
            }
        }

        // The click target does not depend on position: every card starts ChatListActivity with
        // MC_TYPE set to 2, launched through the fragment's startActivity.
        holder.rlLookList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context.getActivity(), ChatListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(ChatListActivity.MC_TYPE,2);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the outer list's size, so the list passed in must be non-null.
        return list.size();
    }

    /**
     * Field initializers run after super(view) has set itemView, which is why they can call
     * findViewById directly; the three portrait frames are looked up in the constructor body
     * instead, and ivLookList is made visible once per new holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView  tvClassify = (TextView) itemView.findViewById(R.id.tvClassify),
                tvEffect = (TextView) itemView.findViewById(R.id.tvEffect);
        private RecyclerView chatList = (RecyclerView) itemView.findViewById(R.id.rcList);
        private RelativeLayout rlLookList = (RelativeLayout) itemView.findViewById(R.id.rlLookList);
        private CircleImageView  ivHead1 = (CircleImageView) itemView.findViewById(R.id.ivHead1),
                ivHead2 = (CircleImageView) itemView.findViewById(R.id.ivHead2),
                ivHead3 = (CircleImageView) itemView.findViewById(R.id.ivHead3);
        private ImageView ivLookList = (ImageView) itemView.findViewById(R.id.ivLookList);
        private FrameLayout portrait,portrait2,portrait3;
        ViewHolder(View view) {
            super(view);
            ivLookList.setVisibility(View.VISIBLE);
            portrait = (FrameLayout) itemView.findViewById(R.id.portrait);
            portrait2 = (FrameLayout) itemView.findViewById(R.id.portrait2);
            portrait3 = (FrameLayout) itemView.findViewById(R.id.portrait3);
        }
    }
}
