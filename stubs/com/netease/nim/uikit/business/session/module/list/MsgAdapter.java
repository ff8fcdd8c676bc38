// Stand-in for NetEase IM UI kit (com.netease.nim.uikit): the message list, one view type per view holder class.
package com.netease.nim.uikit.business.session.module.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, MsgAdapter.Holder> {

    private final List<Class<? extends MsgViewHolderBase>> viewTypes = new ArrayList<>();

    public MsgAdapter(List<IMMessage> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> type = MsgViewHolderFactory.getViewHolderByType(data.get(position));
        if (!viewTypes.contains(type)) {
            viewTypes.add(type);
        }
        return viewTypes.indexOf(type);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase viewHolder;
        try {
            viewHolder = viewTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return new Holder(viewHolder.inflate(parent), viewHolder);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.viewHolder.convert(data.get(position));
    }

    static class Holder extends RecyclerView.ViewHolder {

        final MsgViewHolderBase viewHolder;

        Holder(View itemView, MsgViewHolderBase viewHolder) {
            super(itemView);
            this.viewHolder = viewHolder;
        }
    }
}
