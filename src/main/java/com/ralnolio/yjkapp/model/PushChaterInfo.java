/*
 * Read-only profile of a pushed chatter: age, id, nickname, portrait, service number and an int
 * sex code.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class PushChaterInfo implements Serializable {
    /**
     * Age is text, not a number, and the sex code defaults to 0 when missing.
     */
    private String age;
    private String chaterId;
    private String nickname;
    private String portraitUrl;
    private String serviceNum;
    private int sex;
    public String getAge() { return age; }
    public String getChaterId() { return chaterId; }
    public String getNickname() { return nickname; }
    public String getPortraitUrl() { return portraitUrl; }
    public String getServiceNum() { return serviceNum; }
    public int getSex() { return sex; }
}
