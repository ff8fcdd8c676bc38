// Stand-in for NetEase IM UI kit (com.netease.nim.uikit): a server-side chat-list entry shown with a recent contact.
package com.netease.nim.uikit.bean;

import java.util.List;

public class ChatBean {

    public String nickname;

    public String portraitUrl;

    public int roleType;

    public List<String> tagList;

    private String imId;

    private int position;

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
