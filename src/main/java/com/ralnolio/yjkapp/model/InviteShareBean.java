/*
 * Read-only set of eight strings: link, content, picture URL, title, firstline, secondline,
 * invitation code and tips. Each is null until assigned, and no logic joins them.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class InviteShareBean implements Serializable {
    private String link;
    private String content;
    private String picUrl;
    private String title;
    private String firstline;
    private String secondline;
    private String invitationCode;
    private String tips;
    public String getLink() { return link; }
    public String getContent() { return content; }
    public String getPicUrl() { return picUrl; }
    public String getTitle() { return title; }
    public String getFirstline() { return firstline; }
    public String getSecondline() { return secondline; }
    public String getInvitationCode() { return invitationCode; }
    public String getTips() { return tips; }
}
