/*
 * One chat contact entry whose identity fields are read through getters, while roleType and
 * tagList are public fields read and written directly, with no accessors.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class FilterChatListInfo {

    private String imId;
    private String nickName;
    private String portraitUrl;
    public int roleType;
    public List<String> tagList;

    public String getImId() {
        return imId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }
}
