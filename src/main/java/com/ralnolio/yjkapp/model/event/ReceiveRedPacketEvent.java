package com.ralnolio.yjkapp.model.event;

/** 领取红包 */
public class ReceiveRedPacketEvent {
}
