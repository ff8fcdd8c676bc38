/*
 * Holds one entry with a long id, a nickname, a portrait URL, a title, two time strings and a read
 * marker.
 */
package com.ralnolio.familyhealth.mode;

public class ReceiveAnsewerInfo {

    private long id;
    private String nickName;
    private String portraitUrl;
    private String title;
    private String createdTime;
    private String updateTime;
    /**
     * The read state is an int, not a boolean, so callers compare it to a number. Its allowed
     * values are not defined here.
     */
    private int isRead;

    public long getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getIsRead() {
        return isRead;
    }
}
