/*
 * A mutable public-field record with no equals override, so list lookups such as contains match
 * only the same object.
 */
package com.ralnolio.familyhealth.ui.live.bean;

/**
 * 直播间里的主播：用户 ID、昵称、头像和拉流地址
 */
public class AnchorInfo {
    public String userID;
    public String userName;
    public String userAvatar;
    public String accelerateURL;
}
