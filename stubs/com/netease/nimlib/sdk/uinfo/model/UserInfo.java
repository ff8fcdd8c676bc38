// Stand-in for NetEase IM SDK (com.netease.nimlib).
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {

    String getName();

    String getAvatar();
}
