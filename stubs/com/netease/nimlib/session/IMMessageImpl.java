// Stand-in for NetEase IM SDK (com.netease.nimlib): a message held in memory.
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;
import java.util.UUID;

public class IMMessageImpl implements IMMessage {

    private final String uuid = UUID.randomUUID().toString();

    private final String sessionId;

    private final SessionTypeEnum sessionType;

    private final String fromAccount;

    private final MsgTypeEnum msgType;

    private final long time;

    private MsgStatusEnum status = MsgStatusEnum.sending;

    private String content;

    private MsgAttachment attachment;

    private CustomMessageConfig config;

    private Map<String, Object> remoteExtension;

    public IMMessageImpl(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, long time) {
        this(sessionId, sessionType, msgType, time, LocalIM.INSTANCE.getAccount());
    }

    IMMessageImpl(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, long time, String fromAccount) {
        this.fromAccount = fromAccount;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.time = time;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    /**
     * The SDK keeps a direction on each message; here it comes from the ids, so a Team message,
     * whose session id is the team id, reads Out even when another member sent it, where the SDK
     * marks it In.
     */
    @Override
    public MsgDirectionEnum getDirect() {
        // in a one-to-one session, what the other side sent comes from the session's account
        return sessionId.equals(fromAccount) ? MsgDirectionEnum.In : MsgDirectionEnum.Out;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }
}
