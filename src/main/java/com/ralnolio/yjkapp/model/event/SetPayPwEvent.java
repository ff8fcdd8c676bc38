package com.ralnolio.yjkapp.model.event;

/** 支付密码已设置 */
public class SetPayPwEvent {
}
