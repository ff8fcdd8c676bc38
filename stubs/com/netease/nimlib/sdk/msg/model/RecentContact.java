// Stand-in for NetEase IM SDK (com.netease.nimlib).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {

    String getContactId();

    SessionTypeEnum getSessionType();

    String getContent();

    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();

    long getTime();

    int getUnreadCount();

    long getTag();

    void setTag(long tag);
}
