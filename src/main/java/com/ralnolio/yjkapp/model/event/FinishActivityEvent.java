package com.ralnolio.yjkapp.model.event;

/** 关闭页面 */
public class FinishActivityEvent {
}
