/*
 * Read-only payment response: a display flag, a message, points, an order string and a msgUser
 * flag.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class WxPayInfo implements Serializable {
    /**
     * isShow is an int flag here, while msgUser is a real boolean.
     */
    private int isShow;
    private String msg;
    private int points;
    private String aliOrder;
    private boolean msgUser;
    public int getIsShow() { return isShow; }
    public String getMsg() { return msg; }
    public int getPoints() { return points; }
    public String getAliOrder() { return aliOrder; }
    public boolean isMsgUser() { return msgUser; }
}
