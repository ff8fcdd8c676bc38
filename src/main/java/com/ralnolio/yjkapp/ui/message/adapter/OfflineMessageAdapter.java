/*
 * Binds a list of offline message records into RecyclerView rows built from the
 * item_system_message layout, loading each icon with Glide and showing the nickname and content.
 * The adapter reads the list it was given directly, so changes to that list show only after the
 * caller notifies the adapter. Row taps are passed by position to an optional listener set through
 * setOnItemClickListener.
 */
package com.ralnolio.yjkapp.ui.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.OfflineMessageList;

import java.util.List;

public class OfflineMessageAdapter extends RecyclerView.Adapter<OfflineMessageAdapter.OfflineMessageViewHolder>{

    /**
     * Kept by reference, not copied; getItemCount and onBindViewHolder both index it, so it must
     * not be null.
     */
    private List<OfflineMessageList.OfflineMessageInfo> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public OfflineMessageAdapter(Context context, List<OfflineMessageList.OfflineMessageInfo> datas) {
        this.mContext = context;
        this.mDatas = datas;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public OfflineMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_system_message, parent,false);
        OfflineMessageViewHolder offlineMessageViewHolder = new OfflineMessageViewHolder(view);
        return offlineMessageViewHolder;
    }

    @Override
    public void onBindViewHolder(OfflineMessageViewHolder holder, final int position) {
        OfflineMessageList.OfflineMessageInfo offlineMessageInfo = mDatas.get(position);
        Glide.with(mContext).load(offlineMessageInfo.getIcon()).into(holder.iconIv);
        holder.nickNameTv.setText(offlineMessageInfo.getNickname());
        holder.contentTv.setText(offlineMessageInfo.getContent());
        // The time label always gets the same fixed text, whatever the message data holds.
        holder.conversationTimeTv.setText("刚刚");
        // The click reports the position captured when the row was bound. The listener field is
        // read on each click, so a listener set after binding is still used, and with none set a
        // tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up the four row views once per holder, so binding only has to set their contents.
     */
    class OfflineMessageViewHolder extends RecyclerView.ViewHolder {

        TextView nickNameTv;
        ImageView iconIv;
        TextView conversationTimeTv;
        TextView contentTv;

        public OfflineMessageViewHolder(View itemView) {
            super(itemView);
            iconIv = (ImageView) itemView.findViewById(R.id.rc_left);
            nickNameTv = (TextView) itemView.findViewById(R.id.rc_conversation_title);
            conversationTimeTv = (TextView) itemView.findViewById(R.id.rc_conversation_time);
            contentTv = (TextView) itemView.findViewById(R.id.tv_system_result);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the position of the tapped row in the list passed to the constructor.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
