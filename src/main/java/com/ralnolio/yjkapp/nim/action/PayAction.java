/*
 * Panel button that opens the online payment screen instead of sending a message, passing flags
 * and the peer's account through a Bundle.
 */
package com.ralnolio.yjkapp.nim.action;

import android.content.Intent;
import android.os.Bundle;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.ui.mine.activity.OnLinePayActivity;

/**
 * The type Pay action.
 * <p>
 * 易聊UI   对话框点击付款出现的样式
 */

public class PayAction extends BaseAction {

    public PayAction() {
        super(R.drawable.message_plus_payment_selector, R.string.payment);
    }

    @Override
    public void onClick() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), OnLinePayActivity.class);
        //是否是在线支付
        bundle.putBoolean("isMineOnlinePay", true);
        //是否是易聊渠道支付
        bundle.putBoolean("isNimPay", true);
        // The consultant id is the account of the peer in this chat.
        bundle.putString("consultantId", getAccount());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }
}
