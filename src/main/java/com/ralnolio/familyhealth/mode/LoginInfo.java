/*
 * Read-only result holding a long userId, a token, imId and imToken, a nickname, an isFirst value
 * and an isCancel flag. isFirst is a String, not a boolean, so it must be compared as text.
 */
package com.ralnolio.familyhealth.mode;

public class LoginInfo {

    private long userId;
    private String token;
    private String imId;
    private String imToken;
    private String nickName;
    private String isFirst;
    private boolean isCancel;

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getImId() {
        return imId;
    }

    public String getImToken() {
        return imToken;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public boolean isCancel() {
        return isCancel;
    }
}
