/*
 * Event that pairs a list position with one payment record.
 */
package com.ralnolio.yjkapp.model.event;

import com.ralnolio.yjkapp.model.PaymentRecordInfoList;

/** 支付记录状态变化 */
public class PaymentStatusChangeEvent {
    /**
     * It is built empty and filled through the two setters; until then position reads 0 and the
     * record is null.
     */
    private int position;
    private PaymentRecordInfoList.PaymentRecordInfo paymentRecordInfo;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPaymentRecordInfo(PaymentRecordInfoList.PaymentRecordInfo paymentRecordInfo) {
        this.paymentRecordInfo = paymentRecordInfo;
    }
}
