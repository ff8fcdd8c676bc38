package com.ralnolio.yjkapp.model.event;

/** 继续支付对话框关闭 */
public class ContinuePayDialogCloseEvent {
}
