/*
 * Renders a centred service-status notice from a ChatServiceTipsAttachment. The text colour
 * depends on whether the message equals the service-enabled string. The sender's own copy is
 * hidden unless it is the enabled or ended notice.
 */
package com.ralnolio.yjkapp.nim.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.nim.extension.ChatServiceTipsAttachment;

public class MsgViewHolderChatServiceTips extends MsgViewHolderBase {

    TextView msgTv;

    public MsgViewHolderChatServiceTips(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_chat_service_tips_msg;
    }

    @Override
    protected void inflateContentView() {
        msgTv = findViewById(R.id.tv_msg);
    }

    @Override
    protected void bindContentView() {
        ChatServiceTipsAttachment attachment = (ChatServiceTipsAttachment) message.getAttachment();
        String msg = attachment.getMsg();
        msgTv.setText(msg);
        // The test is exact equality with the localised string resource, so blue appears only for
        // that text; any other text, including null, falls to white.
        if (context.getString(R.string.character_service_enabled).equals(msg)){
            msgTv.setTextColor(context.getResources().getColor(R.color.color_3688FF));
        }else {
            msgTv.setTextColor(context.getResources().getColor(R.color.white));
        }
        // For a sent message, the enabled and ended notices stay visible by returning early, while
        // any other text is hidden and collapsed to zero size; for example, sent text equal to
        // character_service_end remains shown.
        if (!isReceivedMessage()) {
            if (context.getString(R.string.character_service_enabled).equals(msg)){
                return;
            }
            if (context.getString(R.string.character_service_end).equals(msg)){
                return;
            }
            view.setVisibility(View.GONE);
            setLayoutParams(0,0,view);
        }
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }
}
