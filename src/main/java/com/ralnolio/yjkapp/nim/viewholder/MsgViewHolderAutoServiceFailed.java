/*
 * Renders a centred notice whose text comes from an AutoServiceFailedAttachment and is shown only
 * on the receiving side. Tapping the received notice posts a StartTextServiceClickEvent on the
 * default EventBus.
 */
package com.ralnolio.yjkapp.nim.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.event.StartTextServiceClickEvent;
import com.ralnolio.yjkapp.nim.extension.AutoServiceFailedAttachment;

import org.greenrobot.eventbus.EventBus;

/**
 * 自动回复失败消息
 */

public class MsgViewHolderAutoServiceFailed extends MsgViewHolderBase {

    TextView msgTv;

    public MsgViewHolderAutoServiceFailed(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_auto_service_failed_msg;
    }

    @Override
    protected void inflateContentView() {
        msgTv = findViewById(R.id.tv_msg);
    }

    @Override
    protected void bindContentView() {
        AutoServiceFailedAttachment attachment = (AutoServiceFailedAttachment) message.getAttachment();
        String msg = attachment.getMsg();
        msgTv.setText(msg);
        // The sender's own copy is hidden and also shrunk to zero width and height, so the row
        // leaves no gap in the list.
        if (!isReceivedMessage()) {
            view.setVisibility(View.GONE);
            setLayoutParams(0,0,view);
        }
    }

    @Override
    protected boolean isMiddleItem() {
        // Marks the item as centred rather than as a left or right bubble.
        return true;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        // Sent copies post nothing, which matches their being hidden in bindContentView.
        if (isReceivedMessage()){
            EventBus.getDefault().post(new StartTextServiceClickEvent());
        }
    }
}
