/*
 * Login requires userID and userSig; the name and avatar fill the room member entries.
 */
package com.ralnolio.familyhealth.ui.live.bean;

/**
 * 登录直播间服务所需的信息（sdkAppID、userSig 由服务器签发）
 */
public class TXLoginInfo {
    public int sdkAppID;
    public String userID;
    public String userSig;
    public String userName;
    public String userAvatar;
}
