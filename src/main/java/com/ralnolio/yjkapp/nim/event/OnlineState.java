/*
 * Immutable holder of one account's online state code.
 */
package com.ralnolio.yjkapp.nim.event;

/**
 * 一个账号的在线状态
 */
public class OnlineState {

    /**
     * Final and set once in the constructor; a null code is accepted.
     */
    private final OnlineStateCode onlineState;

    public OnlineState(OnlineStateCode onlineState) {
        this.onlineState = onlineState;
    }

    public OnlineStateCode getOnlineState() {
        return onlineState;
    }
}
