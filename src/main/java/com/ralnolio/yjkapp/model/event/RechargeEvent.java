package com.ralnolio.yjkapp.model.event;

/** 充值成功 */
public class RechargeEvent {
}
