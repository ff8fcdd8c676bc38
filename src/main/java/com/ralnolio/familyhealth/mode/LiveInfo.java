/*
 * Read-only holder with a long id, a chatroomId, a pushUrl, a nickname, a portrait URL and an int
 * virtualWatchCnt; no field has a setter.
 */
package com.ralnolio.familyhealth.mode;

public class LiveInfo {

    private long id;
    private String chatroomId;
    private String pushUrl;
    private String nickName;
    private String portraitUrl;
    private int virtualWatchCnt;

    public long getId() {
        return id;
    }

    public String getChatroomId() {
        return chatroomId;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public int getVirtualWatchCnt() {
        return virtualWatchCnt;
    }
}
