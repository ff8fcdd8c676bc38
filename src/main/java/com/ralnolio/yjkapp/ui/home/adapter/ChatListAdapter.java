/*
 * Fills the nested grid inside each ChatDecAdapter card with one tile per ChattersList entry,
 * showing portrait, nickname, remarks, an online marker and a rank-based colour scheme. The first
 * three positions get red, yellow and violet styling with crown and medal images, and later
 * positions get a navy scheme. Online status is read first from OnlineStateEventCache keyed by the
 * chatter's mcId, falling back to the entry's own onlineState field. Tapping a tile opens a
 * one-to-one chat with that mcId when the host fragment reports a logged-in user.
 */
package com.ralnolio.yjkapp.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.ChatterInfo;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.nim.event.OnlineState;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventCache;
import com.ralnolio.yjkapp.ui.home.fragment.NewHomeFragement;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.widget.CircleImageView;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {
    /**
     * Host fragment; it supplies the activity for inflation and chat launch, the resources for
     * colours, the Glide lifecycle and the login check.
     */
    private NewHomeFragement context;
    /**
     * Shared with ChatDecAdapter, which passes the category's list in directly.
     */
    private List<ChatterInfo.Chatters.ChattersList> list;

    public ChatListAdapter(NewHomeFragement context, List<ChatterInfo.Chatters.ChattersList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewHolder, int i) {
        View view = LayoutInflater.from(context.getActivity()).inflate(R.layout.item_chat_list, viewHolder, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ChatterInfo.Chatters.ChattersList chatInfo = list.get(position);
        // Glide is bound to the fragment here, so image loads follow the fragment's lifecycle
        // rather than the activity's.
        Glide.with(context).load(chatInfo.getPortraitUrl()).into(holder.ivChatHead);
        holder.tvChatNickName.setText(chatInfo.getNickname());
        holder.tvServiceCount.setText(chatInfo.getRemarks());
        // Styling follows the position within this grid only: 0 is red, 1 is yellow, 2 is a violet
        // background with blue crown and medal, and 3 and above are navy; the navy branch sets no
        // crown or medal image.
        if (position == 0) {
            holder.ll.setBackgroundResource(R.drawable.bg_consult_red);
            holder.ivCrown.setImageResource(R.drawable.consult_red_crown);
            holder.ivMedal.setImageResource(R.drawable.consult_red_medal);
            holder.tvPourOut.setBackgroundResource(R.drawable.bg_radius_red);
            holder.tvServiceCount.setTextColor(context.getResources().getColor(R.color.color_FC7B82));

        } else if (position == 1) {
            holder.ll.setBackgroundResource(R.drawable.bg_consult_yellow);
            holder.ivCrown.setImageResource(R.drawable.consult_yellow_crown);
            holder.ivMedal.setImageResource(R.drawable.consult_yellow_medal);
            holder.tvPourOut.setBackgroundResource(R.drawable.bg_radius_yellow);
            holder.tvServiceCount.setTextColor(context.getResources().getColor(R.color.color_FFC007));
        } else if (position == 2) {
            holder.ll.setBackgroundResource(R.drawable.bg_consult_violet);
            holder.ivCrown.setImageResource(R.drawable.consult_blue_crown);
            holder.ivMedal.setImageResource(R.drawable.consult_blue_medal);
            holder.tvPourOut.setBackgroundResource(R.drawable.bg_radius_blue);
            holder.tvServiceCount.setTextColor(context.getResources().getColor(R.color.color_38B9FF));
        } else {
            holder.ll.setBackgroundResource(R.drawable.bg_consult_blue);
            holder.tvPourOut.setBackgroundResource(R.drawable.bg_radius_navy_blue);
            holder.tvServiceCount.setTextColor(context.getResources().getColor(R.color.color_83B6DF));
        }
        // A cached state for this mcId takes precedence over the entry's own field; Online and
        // Offline map to the chat_online and chat_offline drawables.
        OnlineState onlineState = OnlineStateEventCache.getOnlineState(chatInfo.getMcId());
        if (onlineState != null) {
            switch (onlineState.getOnlineState()) {
                case Online:
                    holder.ivChatLine.setImageResource(R.drawable.chat_online);
                    break;
                case Offline:
                    holder.ivChatLine.setImageResource(R.drawable.chat_offline);
                    break;
            }
        } else {
            // Fallback when the cache has no entry: the tile shows online only if the stored
            // "userId" preference equals the literal "123" and the entry's onlineState is 1 or 2,
            // so onlineState 2 with any other userId shows offline; the preference value is
            // dereferenced directly and must not be null.
            if (PreUtils.getInstance().getString("userId").equals("123") && (chatInfo.getOnlineState() == 1 || chatInfo.getOnlineState() == 2)) {
                holder.ivChatLine.setImageResource(R.drawable.chat_online);
            } else {
                holder.ivChatLine.setImageResource(R.drawable.chat_offline);
            }
        }
        // chatInfo is final, so the listener captures this tile's entry and the chat opens with
        // its mcId.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context.isAuthLogin()) {//**判断是否登录
                    MyP2PMessageActivity.start(context.getActivity(), chatInfo.getMcId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // The tile count is the size of the category list passed in, which must be non-null.
        return list.size();
    }

    /**
     * Child views are looked up once per holder and reused on every rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ivChatHead;
        private TextView tvChatNickName;
        private ImageView ivChatLine;
        private LinearLayout ll;
        private TextView tvServiceCount;
        private ImageView ivCrown;
        private ImageView ivMedal;
        private TextView tvPourOut;

        ViewHolder(View view) {
            super(view);
            ivChatHead = (CircleImageView) view.findViewById(R.id.ivChatHead);
            tvChatNickName = (TextView) view.findViewById(R.id.tvChatNickName);
            ivChatLine = (ImageView) view.findViewById(R.id.ivChatLine);
            ll = (LinearLayout) view.findViewById(R.id.ll);
            tvServiceCount = (TextView) view.findViewById(R.id.tvServiceCount);
            ivCrown = (ImageView) view.findViewById(R.id.ivCrown);
            ivMedal = (ImageView) view.findViewById(R.id.ivMedal);
            tvPourOut = (TextView) view.findViewById(R.id.tvPourOut);
        }
    }

}
