package com.ralnolio.yjkapp.model.event;

/** 提现成功 */
public class WithdrawSuccessEvent {
}
