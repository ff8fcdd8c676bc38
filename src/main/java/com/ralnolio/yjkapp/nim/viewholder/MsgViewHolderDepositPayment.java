/*
 * Renders a payment receipt bubble from a DepositPaymentMsgAttachment: the amount, payment number,
 * a method label chosen from an integer code, the time, and an optional breakdown of deductions.
 * inflateContentView caches every label and row container once, and bindContentView fills them for
 * each message. Holders are reused, so every path through bindContentView sets the visibility of
 * all four optional rows. The bubble side follows whether the message was received or sent.
 */
package com.ralnolio.yjkapp.nim.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.nim.extension.DepositPaymentMsgAttachment;
import com.ralnolio.familyhealth.utils.AppUtils;

public class MsgViewHolderDepositPayment extends MsgViewHolderBase {

    /**
     * Value labels, each optional one sitting inside the LinearLayout row of matching name below;
     * that row is what gets shown or hidden.
     */
    TextView paymentPriceTv;
    TextView paymentNumberTv;
    TextView paymentMethodTv;
    TextView paymentTimeTv;
    TextView charmPointsTv;
    TextView charmPointsInsteadOfCashTv;
    TextView redPacketInsteadOfCashTv;
    TextView actualPaymentTv;
    LinearLayout charmPointsLl;
    LinearLayout charPointsInsteadOfCashLl;
    LinearLayout redPacketInsteadOfCashLl;
    LinearLayout actualPaymentLl;

    public MsgViewHolderDepositPayment(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_deposit_payment_message;
    }

    @Override
    protected void inflateContentView() {
        paymentPriceTv = (TextView) findViewById(R.id.tv_payment_price);
        paymentNumberTv = (TextView) findViewById(R.id.tv_payment_number);
        paymentMethodTv = (TextView) findViewById(R.id.tv_payment_method);
        paymentTimeTv = (TextView) findViewById(R.id.tv_payment_time);
        charmPointsTv = (TextView) findViewById(R.id.tv_charm_points);
        charmPointsInsteadOfCashTv = (TextView) findViewById(R.id.tv_charm_points_instead_of_cash);
        redPacketInsteadOfCashTv = (TextView) findViewById(R.id.tv_red_packet_instead_of_cash);
        actualPaymentTv = (TextView) findViewById(R.id.tv_actual_payment);
        charmPointsLl = (LinearLayout) findViewById(R.id.ll_charm_points);
        charPointsInsteadOfCashLl = (LinearLayout) findViewById(R.id.ll_charm_points_instead_of_cash);
        redPacketInsteadOfCashLl = (LinearLayout) findViewById(R.id.ll_red_packet_instead_of_cash);
        actualPaymentLl = (LinearLayout) findViewById(R.id.ll_actual_payment);
    }

    @Override
    protected void bindContentView() {
        layoutDirection();
        DepositPaymentMsgAttachment attachment = (DepositPaymentMsgAttachment) message.getAttachment();
        int paymentPrice = attachment.getPaymentPrice();
        paymentPriceTv.setText(AppUtils.formatCents(paymentPrice));
        paymentNumberTv.setText(attachment.getPaymentNum());
        int paymentMethod = attachment.getPaymentMethod();
        // Codes 1, 2 and 4 each have their own label, and any other code, including 0, shows the
        // same label as code 2.
        switch (paymentMethod) {
            case 1:
                paymentMethodTv.setText("微信");
                break;
            case 2:
                paymentMethodTv.setText("支付宝");
                break;
            case 4:
                paymentMethodTv.setText("余额");
                break;
            default:
                paymentMethodTv.setText("支付宝");
                break;
        }
        paymentTimeTv.setText(attachment.getPaymentTime());
        // The three layouts exclude each other. The charm-points breakdown needs both the points
        // and their cash value to be non-zero. The red-packet row is checked only when that test
        // fails, and otherwise every optional row is hidden. For example, points 0 with a red
        // packet of 500 takes the second branch, while points 10 with a cash value of 0 and no red
        // packet hides all four rows.
        if (attachment.getCharmPoints() != 0 && attachment.getCharmPointsInsteadOfCash() != 0) {
            charmPointsLl.setVisibility(View.VISIBLE);
            charPointsInsteadOfCashLl.setVisibility(View.VISIBLE);
            actualPaymentLl.setVisibility(View.VISIBLE);
            redPacketInsteadOfCashLl.setVisibility(View.GONE);
            // Appending an empty string turns the int into a CharSequence, because a bare int
            // passed to setText would be read as a string resource id.
            charmPointsTv.setText(attachment.getCharmPoints() + "");
            charmPointsInsteadOfCashTv.setText(AppUtils.formatCents(attachment.getCharmPointsInsteadOfCash()));
            actualPaymentTv.setText(AppUtils.formatCents(attachment.getActualPayment()));
        } else if (attachment.getRedPacketInsteadOfCash() != 0) {
            charmPointsLl.setVisibility(View.GONE);
            charPointsInsteadOfCashLl.setVisibility(View.GONE);
            actualPaymentLl.setVisibility(View.VISIBLE);
            redPacketInsteadOfCashLl.setVisibility(View.VISIBLE);
            redPacketInsteadOfCashTv.setText(AppUtils.formatCents(attachment.getRedPacketInsteadOfCash()));
            actualPaymentTv.setText(AppUtils.formatCents(attachment.getActualPayment()));
        } else {
            charmPointsLl.setVisibility(View.GONE);
            charPointsInsteadOfCashLl.setVisibility(View.GONE);
            actualPaymentLl.setVisibility(View.GONE);
            redPacketInsteadOfCashLl.setVisibility(View.GONE);

        }
    }

    /**
     * Left-side selector for received messages and right-side for sent, applied again on every
     * bind.
     */
    private void layoutDirection() {
        if (isReceivedMessage()) {
            contentContainer.setBackgroundResource(R.drawable.nim_order_message_item_left_selector);
        } else {
            contentContainer.setBackgroundResource(R.drawable.nim_order_message_item_right_selector);
        }
    }

    @Override
    protected void onItemClick() {
        // Adds nothing beyond the base click handling.
        super.onItemClick();
    }
}
