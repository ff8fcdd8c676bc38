package com.ralnolio.familyhealth.mode;

/**
 * 在线支付,当退款的时候需要,传值
 *
 */
public class OnlinePayRefundEvent {
}
