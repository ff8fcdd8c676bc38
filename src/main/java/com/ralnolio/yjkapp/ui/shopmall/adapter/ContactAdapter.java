/*
 * Binds the list of recent NIM contacts to rows that show each contact's portrait, loaded with
 * Glide, and one-to-one display name. The list is held by reference and swapped wholesale through
 * getRefreshItem, which refreshes every row. A tap on a row passes that row's contact id to the
 * single registered IClickCListener.
 */
package com.ralnolio.yjkapp.ui.shopmall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralnolio.yjkapp.R;
import com.ralnolio.familyhealth.widget.CircleImageView;

import java.util.List;

/**
 * 描述: 最近联系人
 */

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {

    private Context context;
    private List<RecentContact> recentContacts;
    /**
     * Set through registerOnClickButton. It must be registered before any row is tapped, because
     * the row click calls it directly.
     */
    private IClickCListener listener;

    public interface IClickCListener {
        void onClick(ContactAdapter contactAdapter, String contactId);
    }

    public ContactAdapter(Context context, List<RecentContact> mRecentContacts) {
        this.context = context;
        this.recentContacts = mRecentContacts;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to it show up at
     * the next bind or refresh.
     */
    public void getRefreshItem(List<RecentContact> recents) {
        this.recentContacts = recents;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_contact_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind attaches a fresh click listener that captures this position's contact, so a
        // recycled view reports the contact it currently shows.
        final RecentContact recentContact = recentContacts.get(position);
        Glide.with(context).load(UserInfoHelper.getUserPortrait(recentContact.getContactId())).into(holder.ivContactHead);
        holder.tvContactName.setText(UserInfoHelper.getUserTitleName(recentContact.getContactId(), SessionTypeEnum.P2P));
        holder.llContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(ContactAdapter.this, recentContact.getContactId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows whichever list was last handed in, so it changes along with
        // getRefreshItem.
        return recentContacts.size();
    }

    public void registerOnClickButton(IClickCListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivContactHead;
        private TextView tvContactName;
        private LinearLayout llContact;

        ViewHolder(View itemView) {
            super(itemView);
            ivContactHead = itemView.findViewById(R.id.ivContactHead);
            tvContactName = itemView.findViewById(R.id.tvContactName);
            llContact = itemView.findViewById(R.id.llContact);
        }
    }
}
