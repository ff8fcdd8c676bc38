// Stand-in for NetEase IM UI kit (com.netease.nim.uikit): display names and portraits from the user-info provider.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserInfoHelper {

    private static UserInfo getUser(String account) {
        return NimUIKit.getUserInfoProvider().getUserInfo(account);
    }

    public static String getUserDisplayName(String account) {
        UserInfo user = getUser(account);
        return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : account;
    }

    /**
     * Non-P2P sessions get the display name here; the UI kit gives a Team session its team name.
     */
    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.P2P && id != null && id.equals(NimUIKit.getAccount())) {
            return "我的电脑";
        }
        return getUserDisplayName(id);
    }

    public static String getUserPortrait(String account) {
        UserInfo user = getUser(account);
        return user != null ? user.getAvatar() : null;
    }
}
