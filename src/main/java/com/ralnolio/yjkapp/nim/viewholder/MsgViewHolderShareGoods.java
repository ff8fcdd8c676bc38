/*
 * Shows a shared-goods message as a card with an image, a title and a description. Binding copies
 * the attachment's link into a field, and a tap later hands that link to the store screen under
 * the key "url". The view fields are found once when the content view is inflated and then reused
 * by every bind. The click must follow a bind, so that link holds the current message's value.
 */
package com.ralnolio.yjkapp.nim.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.nim.extension.ShareGoodsAttachment;
import com.ralnolio.yjkapp.ui.home.activity.YouzanStoreActivity;

public class MsgViewHolderShareGoods extends MsgViewHolderBase {

    ImageView imgUrlIv;
    TextView titleTv;
    TextView descTv;
    /**
     * This field starts as an empty string and is overwritten on each bind. onItemClick reads
     * whatever the last bind stored.
     */
    String link = "";

    public MsgViewHolderShareGoods(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_share_goods;
    }

    @Override
    protected void inflateContentView() {
        // These lookups run once per holder, and bindContentView only refills the same views.
        imgUrlIv = findViewById(R.id.iv_img_url);
        titleTv = findViewById(R.id.tv_title);
        descTv = findViewById(R.id.tv_desc);
    }

    @Override
    protected void bindContentView() {
        layoutDirection();
        ShareGoodsAttachment shareGoodsAttachment = (ShareGoodsAttachment) message.getAttachment();
        // The link is stored here because onItemClick gets no attachment of its own. Rewriting it
        // on each bind keeps a reused holder from opening an older message's link.
        link = shareGoodsAttachment.getLink();
        // Glide loads the image asynchronously into imgUrlIv, so the card can draw before the
        // picture arrives.
        Glide.with(context).load(shareGoodsAttachment.getImgUrl()).into(imgUrlIv);
        titleTv.setText(shareGoodsAttachment.getTitle());
        descTv.setText(shareGoodsAttachment.getDesc());
    }

    private void layoutDirection() {
        if (isReceivedMessage()) {
            contentContainer.setBackgroundResource(R.drawable.nim_message_item_left_selector);
        } else {
            contentContainer.setBackgroundResource(R.drawable.nim_message_item_right_white_selector);
        }
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        Intent intent1 = new Intent(context, YouzanStoreActivity.class);
        Bundle bundle = new Bundle();
        // The store screen receives only the link, under the "url" key.
        bundle.putString("url", link);
        intent1.putExtras(bundle);
        context.startActivity(intent1);
    }
}
