// Stand-in for NetEase IM UI kit (com.netease.nim.uikit): the recent-contact list, kept in step with MsgService, built in code.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.bean.ChatBean;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentContactsFragment extends Fragment {

    public boolean msgLoaded;

    private RecentContactsCallback callback;

    private final List<RecentContact> items = new ArrayList<>();

    private final Map<String, ChatBean> chatBeans = new HashMap<>();

    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    private final Observer<List<RecentContact>> changedObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recents) {
            for (RecentContact recent : recents) {
                removeItem(recent);
                items.add(recent);
            }
            refresh();
        }
    };

    private final Observer<RecentContact> deletedObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recent) {
            removeItem(recent);
            refresh();
        }
    };

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    public void setChatList(List<ChatBean> chatList) {
        chatBeans.clear();
        for (ChatBean bean : chatList) {
            chatBeans.put(bean.getImId(), bean);
        }
        refresh();
    }

    public void addTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() | tag);
    }

    /**
     * The delay argument is ignored here and the query starts at once, whereas the real fragment
     * waits a short while before querying when delay is true.
     */
    public void requestMessages(boolean delay) {
        if (msgLoaded) {
            return;
        }
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                items.clear();
                if (recents != null) {
                    items.addAll(recents);
                }
                msgLoaded = true;
                refresh();
                if (callback != null) {
                    callback.onRecentContactsLoaded();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecentAdapter();
        recyclerView.setAdapter(adapter);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changedObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(deletedObserver, true);
        msgLoaded = false;
        requestMessages(true);
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changedObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(deletedObserver, false);
    }

    private void removeItem(RecentContact recent) {
        for (int i = items.size() - 1; i >= 0; i--) {
            RecentContact item = items.get(i);
            if (item.getContactId().equals(recent.getContactId()) && item.getSessionType() == recent.getSessionType()) {
                items.remove(i);
            }
        }
    }

    private void refresh() {
        // sticky tags first, then newest first
        Collections.sort(items, (a, b) -> a.getTag() != b.getTag() ? Long.compare(b.getTag(), a.getTag())
                : Long.compare(b.getTime(), a.getTime()));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (callback != null) {
            int unread = 0;
            for (RecentContact recent : items) {
                unread += recent.getUnreadCount();
            }
            callback.onUnreadCountChange(unread);
        }
    }

    private String digest(RecentContact recent) {
        String digest = null;
        if (callback != null && recent.getMsgType() == MsgTypeEnum.tip) {
            digest = callback.getDigestOfTipMsg(recent);
        } else if (callback != null && recent.getAttachment() != null) {
            digest = callback.getDigestOfAttachment(recent, recent.getAttachment());
        }
        // With no digest from the callback, the raw content is shown, whereas the real kit gives
        // its own short labels for pictures, voice and similar types.
        return digest != null ? digest : recent.getContent();
    }

    private class RecentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(32, 24, 32, 24);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(new TextView(parent.getContext()));
            row.addView(new TextView(parent.getContext()));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RecentContact recent = items.get(position);
            ChatBean bean = chatBeans.get(recent.getContactId());
            String name = bean != null && bean.nickname != null ? bean.nickname
                    : UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType());
            ViewGroup row = (ViewGroup) holder.itemView;
            ((TextView) row.getChildAt(0)).setText(recent.getUnreadCount() > 0 ? name + " (" + recent.getUnreadCount() + ")" : name);
            ((TextView) row.getChildAt(1)).setText(digest(recent));
            // Rows here only answer a plain click, whereas the real list also offers a long-press
            // menu for deleting or pinning a contact.
            row.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onItemClick(recent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
