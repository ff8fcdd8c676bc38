/*
 * Shows a chat message whose attachment carries a JSON array of appointment entries as a vertical
 * list inside the bubble. inflateContentView keeps the nested RecyclerView, and bindContentView,
 * run for each message bound to this holder, picks the bubble side, converts the array into
 * AppointmentInfo objects and gives them to a new AppointmentMessageAdapter.
 */
package com.ralnolio.yjkapp.nim.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.im.adapter.AppointmentMessageAdapter;
import com.ralnolio.yjkapp.model.AppointmentInfo;
import com.ralnolio.yjkapp.nim.extension.AppointmentMsgAttachment;

import java.util.List;

import org.json.JSONArray;

/**
 * 约会信
 */

public class MsgViewHolderAppointment extends MsgViewHolderBase {

    /**
     * Nested list of entries, set in inflateContentView, which must run before bindContentView
     * uses it.
     */
    RecyclerView mContentRv;

    public MsgViewHolderAppointment(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_appointment_message;
    }

    @Override
    protected void inflateContentView() {
        mContentRv = findViewById(R.id.rv_content);
    }

    @Override
    protected void bindContentView() {
        layoutDirection();
        AppointmentMsgAttachment attachment = (AppointmentMsgAttachment) message.getAttachment();
        JSONArray jsonArray = attachment.getAppointmentMessage();
        // The org.json array is turned back into text so Gson can map it, and the TypeToken keeps
        // the generic element type that a plain List class would lose.
        Gson gson = new Gson();
        List<AppointmentInfo> appointmentInfos = gson.fromJson(jsonArray.toString(), new TypeToken<List<AppointmentInfo>>() {
        }.getType());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentRv.setLayoutManager(layoutManager);
        mContentRv.setAdapter(new AppointmentMessageAdapter(context,appointmentInfos));
    }

    /**
     * Received messages get the left-side bubble background and sent ones the right-side one,
     * applied again on every bind because a reused holder may show either kind.
     */
    private void layoutDirection() {
        if (isReceivedMessage()) {
            contentContainer.setBackgroundResource(R.drawable.nim_order_message_item_left_selector);
        } else {
            contentContainer.setBackgroundResource(R.drawable.nim_order_message_item_right_selector);
        }
    }

}
