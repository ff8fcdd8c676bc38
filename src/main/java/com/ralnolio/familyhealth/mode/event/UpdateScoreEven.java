/*
 * Bundles an IM message, an integer type and a score id so a chat screen can refresh. The
 * constructor takes them in the order message, type, id, and each field has a plain getter and
 * setter with no validation.
 */
package com.ralnolio.familyhealth.mode.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 接受系统消息删除、发送状态比如发送失败或成功等刷新聊天界面
 */
public class UpdateScoreEven {
    private IMMessage imMessage;

    private String scoreId;
    /**
     * No type values are defined here, so senders and receivers must agree on them.
     */
    private int type;

    public UpdateScoreEven(IMMessage imMessage,int type,String scoreId) {
        this.imMessage = imMessage;
        this.type=type;
        this.scoreId=scoreId;
    }

    public IMMessage getImMessage() {
        return imMessage;
    }

    public void setImMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }
}
