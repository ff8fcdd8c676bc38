/*
 * Holds one entry with an int id, a long qaInfoId, a type code, a title, a nickname, a portrait
 * URL, two time strings and an int read marker.
 */
package com.ralnolio.familyhealth.mode;

public class ReceivePraiseAttention {

    private int id;
    private long qaInfoId;
    /**
     * A raw int whose allowed values are not defined in this class.
     */
    private int type;
    private String title;
    private String nickName;
    private String portraitUrl;
    private String createdTime;
    private String updateTime;
    private int isRead;

    public int getId() {
        return id;
    }

    public long getQaInfoId() {
        return qaInfoId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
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
