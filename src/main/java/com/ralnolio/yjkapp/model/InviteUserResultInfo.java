/*
 * Read-only result with a message string and a hasLogin flag that reads false when unset.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class InviteUserResultInfo implements Serializable {
    private String msg;
    private boolean hasLogin;
    public String getMsg() { return msg; }
    public boolean isHasLogin() { return hasLogin; }
}
