// Stand-in for NetEase IM UI kit (com.netease.nim.uikit).
package com.netease.nim.uikit.api.model.user;

import java.util.List;

public interface UserInfoObserver {

    void onUserInfoChanged(List<String> accounts);
}
