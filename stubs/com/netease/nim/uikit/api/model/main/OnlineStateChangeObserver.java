// Stand-in for NetEase IM UI kit (com.netease.nim.uikit).
package com.netease.nim.uikit.api.model.main;

import java.util.Set;

public interface OnlineStateChangeObserver {

    void onlineStateChange(Set<String> accounts);
}
