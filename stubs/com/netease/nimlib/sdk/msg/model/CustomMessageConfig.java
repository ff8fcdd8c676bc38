// Stand-in for NetEase IM SDK (com.netease.nimlib).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {

    public boolean enableUnreadCount = true;
}
