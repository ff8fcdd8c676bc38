package com.ralnolio.familyhealth.mode.event;

/**
 * 关注变化的event,消息列表刷新
 */
public class AttentionFramentEven {
}
