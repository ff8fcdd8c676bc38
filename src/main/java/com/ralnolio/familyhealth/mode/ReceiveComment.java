/*
 * Holds one entry with an int id, a separate long ids, a type code, a nickname, a portrait URL,
 * two time strings and an int read marker.
 */
package com.ralnolio.familyhealth.mode;

public class ReceiveComment {

    private int id;
    /**
     * Differs from id in both name and width, and neither value is derived from the other.
     */
    private long ids;
    private int type;
    private String nickName;
    private String portraitUrl;
    private String createdTime;
    private String updateTime;
    private int isRead;

    public int getId() {
        return id;
    }

    public long getIds() {
        return ids;
    }

    public int getType() {
        return type;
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
