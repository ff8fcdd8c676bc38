/*
 * Event holding one public, mutable code string.
 */
package com.ralnolio.yjkapp.model.event;

/** 微信授权绑定回调: 授权码 */
public class WechatBindEvent {
    public String code;

    public WechatBindEvent(String code) {
        this.code = code;
    }
}
