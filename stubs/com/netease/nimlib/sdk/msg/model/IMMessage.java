// Stand-in for NetEase IM SDK (com.netease.nimlib).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {

    String getUuid();

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    MsgTypeEnum getMsgType();

    MsgDirectionEnum getDirect();

    void setStatus(MsgStatusEnum status);

    String getContent();

    void setContent(String content);

    long getTime();

    MsgAttachment getAttachment();

    void setConfig(CustomMessageConfig config);

    void setRemoteExtension(Map<String, Object> remoteExtension);
}
