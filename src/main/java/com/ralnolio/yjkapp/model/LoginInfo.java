/*
 * Read-only login result holding two separate token strings, token and neteaseToken, alongside
 * user id, mobile, tel, neteaseId and roleType strings, an int lineMark and an authorization flag.
 * Mobile and tel are distinct fields with no link kept between them.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    private String token;
    private String mobile;
    private String neteaseToken;
    private int lineMark;
    private String roleType;
    private String userId;
    private String neteaseId;
    private boolean authorization;
    private String tel;
    public String getToken() { return token; }
    public String getMobile() { return mobile; }
    public String getNeteaseToken() { return neteaseToken; }
    public int getLineMark() { return lineMark; }
    public String getRoleType() { return roleType; }
    public String getUserId() { return userId; }
    public String getNeteaseId() { return neteaseId; }
    public boolean isAuthorization() { return authorization; }
    public String getTel() { return tel; }
}
