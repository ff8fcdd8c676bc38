// Stand-in for NetEase IM SDK (com.netease.nimlib).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending, success, fail
}
