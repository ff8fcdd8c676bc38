/*
 * Event whose two public fields can be overwritten after it is built.
 */
package com.ralnolio.yjkapp.model.event;

/** 关注状态变化: 用户 id 与是否关注 */
public class AttentionEvent {
    public String id;
    public int isAttention;

    /**
     * Stores both values as given, with no null or range check.
     */
    public AttentionEvent(String id, int isAttention) {
        this.id = id;
        this.isAttention = isAttention;
    }
}
