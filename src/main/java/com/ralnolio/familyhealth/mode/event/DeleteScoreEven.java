/*
 * Wraps an IM message so a list can refresh after a score is deleted. The message is stored by
 * reference and can be replaced through the setter.
 */
package com.ralnolio.familyhealth.mode.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 删除评分成功列表刷新
 */
public class DeleteScoreEven {
    private IMMessage imMessage;

    public DeleteScoreEven(IMMessage imMessage) {
        this.imMessage = imMessage;
    }

    public IMMessage getImMessage() {
        return imMessage;
    }

    public void setImMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
    }
}
