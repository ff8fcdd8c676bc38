/*
 * Shows a message that recommends one or two chat companions, each with a portrait, nickname,
 * gender icon, age and service count, and opens a one-to-one chat with whichever one is tapped.
 * inflateContentView fills twelve view fields, six for each of two slots. bindContentView decodes
 * the attachment's JSON array into PushChaterInfo objects with Gson, fills slot one, and also
 * fills slot two when the list has two entries. The holder is drawn as a middle item and shows no
 * read receipt.
 */
package com.ralnolio.yjkapp.nim.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.PushChaterInfo;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.nim.extension.PushChaterMsgAttachment;

import java.util.List;

import org.json.JSONArray;

/**
 * 推送陪聊消息
 */

public class MsgViewHolderPushChater extends MsgViewHolderBase {

    /**
     * The fields with suffix 1 belong to the first companion's slot and those with suffix 2 to the
     * second; mLL1 and mLL2 are the clickable containers of the two slots.
     */
    LinearLayout mLL1;
    LinearLayout mLL2;
    ImageView mPortrait1Iv1;
    ImageView mPortrait1Iv2;
    TextView mNickname1;
    TextView mNickname2;
    ImageView mGenderIv1;
    ImageView mGenderIv2;
    TextView mAgeTv1;
    TextView mAgeTv2;
    TextView mServiceNumTv1;
    TextView mServiceNumTv2;



    public MsgViewHolderPushChater(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_push_chater;
    }

    @Override
    protected void inflateContentView() {
        mLL1 = findViewById(R.id.ll_1);
        mLL2 = findViewById(R.id.ll_2);
        mPortrait1Iv1 = findViewById(R.id.iv_portrait1);
        mPortrait1Iv2 = findViewById(R.id.iv_portrait2);
        mNickname1 = findViewById(R.id.tv_nickname1);
        mNickname2 = findViewById(R.id.tv_nickname2);
        mGenderIv1 = findViewById(R.id.iv_gender1);
        mGenderIv2 = findViewById(R.id.iv_gender2);
        mAgeTv1 = findViewById(R.id.tv_age1);
        mAgeTv2 = findViewById(R.id.tv_age2);
        mServiceNumTv1 = findViewById(R.id.tv_service_num1);
        mServiceNumTv2 = findViewById(R.id.tv_service_num2);
    }

    @Override
    protected void bindContentView() {
        PushChaterMsgAttachment attachment = (PushChaterMsgAttachment) message.getAttachment();
        JSONArray jsonArray = attachment.getPushChaterMessage();
        Gson gson = new Gson();
        List<PushChaterInfo> pushChaters = gson.fromJson(jsonArray.toString(), new TypeToken<List<PushChaterInfo>>() {
        }.getType());
        // Only lists of size 1 or 2 are handled. For an empty or longer list no view or listener
        // is touched, so the slots keep whatever they showed before.
        if (pushChaters.size() == 1) {
            // The second slot is hidden explicitly because an earlier two-entry bind may have made
            // it visible.
            mLL2.setVisibility(View.GONE);
            final PushChaterInfo pushChaterInfo1 = pushChaters.get(0);
            Glide.with(context).load(pushChaterInfo1.getPortraitUrl()).into(mPortrait1Iv1);
            mNickname1.setText(pushChaterInfo1.getNickname());
            // A sex value of 1 selects the female icon; any other value, including 0, shows the
            // male icon.
            if (pushChaterInfo1.getSex() == 1) {
                Glide.with(context).load(R.drawable.icon_female).into(mGenderIv1);
            } else {
                Glide.with(context).load(R.drawable.icon_male).into(mGenderIv1);
            }
            // The age is shown with a "岁" suffix, so an age of 25 becomes "25岁".
            mAgeTv1.setText(pushChaterInfo1.getAge() + "岁");
            // The service count is appended directly to the localized label string.
            mServiceNumTv1.setText(context.getString(R.string.service_persion_num) + pushChaterInfo1.getServiceNum());
            mLL1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pushChaterInfo1 is declared final so this anonymous listener can capture it.
                    // A tap opens a P2P session with that companion's id, using the common session
                    // customization and no extra argument.
                    MyP2PMessageActivity.start(context, pushChaterInfo1.getChaterId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                }
            });
        } else if (pushChaters.size() == 2) {
            // The second slot is made visible again in case a single-entry bind hid it earlier.
            mLL2.setVisibility(View.VISIBLE);
            final PushChaterInfo pushChaterInfo1 = pushChaters.get(0);
            Glide.with(context).load(pushChaterInfo1.getPortraitUrl()).into(mPortrait1Iv1);
            mNickname1.setText(pushChaterInfo1.getNickname());
            if (pushChaterInfo1.getSex() == 1) {
                Glide.with(context).load(R.drawable.icon_female).into(mGenderIv1);
            } else {
                Glide.with(context).load(R.drawable.icon_male).into(mGenderIv1);
            }
            mAgeTv1.setText(pushChaterInfo1.getAge() + "岁");
            mServiceNumTv1.setText(context.getString(R.string.service_persion_num) + pushChaterInfo1.getServiceNum());
            // The second entry fills the suffix-2 views the same way the first entry fills the
            // suffix-1 views, with the same gender rule and text formats.
            final PushChaterInfo pushChaterInfo2 = pushChaters.get(1);
            Glide.with(context).load(pushChaterInfo2.getPortraitUrl()).into(mPortrait1Iv2);
            mNickname2.setText(pushChaterInfo2.getNickname());
            if (pushChaterInfo2.getSex() == 1) {
                Glide.with(context).load(R.drawable.icon_female).into(mGenderIv2);
            } else {
                Glide.with(context).load(R.drawable.icon_male).into(mGenderIv2);
            }
            mAgeTv2.setText(pushChaterInfo2.getAge() + "岁");
            mServiceNumTv2.setText(context.getString(R.string.service_persion_num) + pushChaterInfo2.getServiceNum());

            mLL1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyP2PMessageActivity.start(context, pushChaterInfo1.getChaterId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                }
            });
            // Each slot's listener captures its own entry, so tapping a slot opens a chat with the
            // companion shown in it.
            mLL2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyP2PMessageActivity.start(context, pushChaterInfo2.getChaterId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                }
            });
        }
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    /**
     * Returning false keeps read receipts from being shown for this message type.
     */
    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }
}
