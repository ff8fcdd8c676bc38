package com.ralnolio.familyhealth.mode.event;

/**
 * 消息列表刷新
 */
public class RefreshSystemMsgNum {
}
