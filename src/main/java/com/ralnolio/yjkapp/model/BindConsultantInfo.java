/*
 * Read-only result carrying a message, an int lineMark and a state flag; unset fields read as
 * null, 0 and false.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class BindConsultantInfo implements Serializable {
    private String msg;
    private int lineMark;
    private boolean state;
    public String getMsg() { return msg; }
    public int getLineMark() { return lineMark; }
    public boolean isState() { return state; }
}
