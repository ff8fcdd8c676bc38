// Stand-in for the Getui push SDK (com.igexin.sdk.message): a pass-through message and its payload.
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {

    private String taskId;
    private String messageId;
    private byte[] payload;

    public GTTransmitMessage(String pkgName, String clientId, String messageId, byte[] payload) {
        super(pkgName, clientId);
        this.messageId = messageId;
        // The task id copies the message id in this stub, while the Getui SDK carries them as two
        // separate ids.
        this.taskId = messageId;
        this.payload = payload;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
