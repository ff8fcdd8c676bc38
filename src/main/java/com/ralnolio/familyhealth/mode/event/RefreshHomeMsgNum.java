package com.ralnolio.familyhealth.mode.event;

/**
 * 刷新首页消息
 */
public class RefreshHomeMsgNum {
}
