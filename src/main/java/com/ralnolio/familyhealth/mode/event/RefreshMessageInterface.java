package com.ralnolio.familyhealth.mode.event;

/**
 * 刷新消息界面的Event
 */
public class RefreshMessageInterface {
}
