/*
 * A public-field record of a room member without a stream URL; equality is identity.
 */
package com.ralnolio.familyhealth.ui.live.bean;

/**
 * 直播间里的观众
 */
public class AudienceInfo {
    public String userID;
    public String userName;
    public String userAvatar;
}
