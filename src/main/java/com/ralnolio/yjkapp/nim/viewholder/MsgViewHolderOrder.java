/*
 * Renders an order bubble from an OrderMsgAttachment with its number, status text, name, price and
 * date, and opens OrderDetailsActivity when tapped. bindContentView stores the order id in a field
 * that onItemClick later reads, so a click refers to the message last bound to this holder.
 */
package com.ralnolio.yjkapp.nim.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.nim.extension.OrderMsgAttachment;
import com.ralnolio.yjkapp.ui.order.activity.OrderDetailsActivity;

import java.text.DecimalFormat;

/**
 * 订单消息
 */

public class MsgViewHolderOrder extends MsgViewHolderBase {

    TextView orderIdTv;
    TextView orderStatusTv;
    TextView orderNameTv;
    TextView orderPriceTv;
    TextView orderDateTv;
    /**
     * Id of the order currently bound, sent as the orderId extra; it stays 0 until the first bind.
     */
    int mOrderId;

    public MsgViewHolderOrder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_order_message;
    }

    @Override
    protected void inflateContentView() {
        orderIdTv = (TextView) findViewById(R.id.tv_order_id);
        orderStatusTv = (TextView) findViewById(R.id.tv_order_status);
        orderNameTv = (TextView) findViewById(R.id.tv_order_name);
        orderPriceTv = (TextView) findViewById(R.id.tv_order_price);
        orderDateTv = (TextView) findViewById(R.id.tv_order_date);
    }

    @Override
    protected void bindContentView() {
        layoutDirection();
        OrderMsgAttachment attachment = (OrderMsgAttachment) message.getAttachment();
        mOrderId = attachment.getOrderId();
        orderIdTv.setText(attachment.getOrderNum());
        int orderStatus = attachment.getOrderStatus();
        // Status codes -1, 100, 200, 300 and 400 map to string resources. Any other negative code
        // also reads as cancelled, and any other non-negative code leaves the status text as it
        // was.
        switch (orderStatus) {
            case -1:
                orderStatusTv.setText(view.getContext().getString(R.string.canceled));
                break;
            case 100:
                orderStatusTv.setText(view.getContext().getString(R.string.unpaid));
                break;
            case 200:
                orderStatusTv.setText(view.getContext().getString(R.string.wait_for_send));
                break;
            case 300:
                orderStatusTv.setText(view.getContext().getString(R.string.wait_for_receve));
                break;
            case 400:
                orderStatusTv.setText(view.getContext().getString(R.string.has_been_receved));
                break;
            default:
                if (orderStatus < 0) {
                    orderStatusTv.setText(view.getContext().getString(R.string.canceled));
                }
                break;
        }
        orderNameTv.setText(attachment.getOrderName());
        int orderPrice = attachment.getOrderPrice();
        orderPriceTv.setText("" + getPrice(orderPrice));
        orderDateTv.setText(attachment.getOrderDate());
    }

    private void layoutDirection() {
        if (isReceivedMessage()) {
            contentContainer.setBackgroundResource(R.drawable.nim_order_message_item_left_selector);
        } else {
            contentContainer.setBackgroundResource(R.drawable.nim_order_message_item_right_selector);
        }
    }

    /**
     * 后台返回的价格是int，需要/100转为元
     * @param money
     * @return
     */
    public String getPrice(int money) {
        // Dividing by 100.0 rather than 100 keeps the fraction, so 12345 becomes 123.45 where
        // integer division would give 123.
        double price = money / 100.0;
        return getDecimal(price);
    }

    /**
     * 将一个金额浮点数格式化为 “0.00”格式
     * @param money
     * @return
     */
    public String getDecimal(double money) {
        // The 0.00 pattern always gives two decimals and at least one integer digit, so 0.05 stays
        // 0.05 and 1.5 becomes 1.50. Any extra digits are rounded with the format's default
        // half-even mode.
        String priceStr = new DecimalFormat("0.00").format(money);
        return priceStr;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        // The order id goes in as an int extra under the key orderId, and the activity is started
        // from the holder's context.
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("orderId", mOrderId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
