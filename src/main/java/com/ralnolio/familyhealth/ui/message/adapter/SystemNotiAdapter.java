/*
 * Binds a list of system notification summaries to RecyclerView rows. Each row shows a title,
 * time, content and an unread badge. A tap on any row resets the stored notification count and
 * opens the notification list screen. The adapter reads the list it is given directly, so callers
 * change the rows by passing a new list to setItems.
 */
package com.ralnolio.familyhealth.ui.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.SystemNotiticationInfo;
import com.ralnolio.familyhealth.ui.mine.NotificationListActivity;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.widget.DragPointView;

import java.util.ArrayList;
import java.util.List;

public class SystemNotiAdapter extends RecyclerView.Adapter<SystemNotiAdapter.ViewHolder> {

    private Context context;

    /**
     * The list is held by reference: both the constructor and setItems store the caller's list
     * without copying it, and getItemCount reads its current size.
     */
    private List<SystemNotiticationInfo> items = new ArrayList<>();

    public SystemNotiAdapter(Context context, List<SystemNotiticationInfo> items) {
        this.context = context;
        this.items = items;
    }


    /**
     * Swaps in the new list and redraws every row, since notifyDataSetChanged does not track
     * individual changes.
     */
    public void setItems(List<SystemNotiticationInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SystemNotiAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_system_notification_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SystemNotiAdapter.ViewHolder holder, int position) {
        SystemNotiticationInfo message = items.get(position);
        holder.titleText.setText(message.getName());
        holder.timeText.setText(message.getCreateTime());
        holder.contentText.setText(message.getContent());
        // The badge is hidden for a count of zero or less. It shows the number for counts from 1
        // to 99, and " 99+" for 100 or more. For example, 7 shows "7" and 150 shows " 99+".
        int unReadCount = message.getCount();
        holder.badgeView.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
        if (unReadCount > 0 && unReadCount < 100) {
            holder.badgeView.setText(String.valueOf(unReadCount));
        } else {
            holder.badgeView.setText(" 99+");
        }

        // Each row opens the same list screen, whichever item was tapped. The stored
        // "notifyNumber" is set to 0 before the screen starts.
        holder.notiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreUtils.getInstance().putInt2("notifyNumber", 0);
                context.startActivity(new Intent(context, NotificationListActivity.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout notiLayout;
        //通知消息的标题
        private TextView titleText;
        //通知消息的发送时间
        private TextView timeText;
        //通知消息内容
        private TextView contentText;
        private ImageView iconView;
        private DragPointView badgeView;

        ViewHolder(View itemView) {
            super(itemView);
            this.notiLayout = itemView.findViewById(R.id.rlNotiMsg);
            this.titleText = itemView.findViewById(R.id.tvMsgTitle);
            this.timeText = itemView.findViewById(R.id.tvTime);
            this.contentText = itemView.findViewById(R.id.tvSystemContent);
            this.badgeView = itemView.findViewById(R.id.tvRedOval);
            this.iconView = itemView.findViewById(R.id.ivMsgIcon);
        }
    }
}
