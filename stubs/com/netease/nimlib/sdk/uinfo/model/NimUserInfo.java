// Stand-in for NetEase IM SDK (com.netease.nimlib).
package com.netease.nimlib.sdk.uinfo.model;

import java.util.Map;

public interface NimUserInfo extends UserInfo {

    Map<String, Object> getExtensionMap();
}
