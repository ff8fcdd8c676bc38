/*
 * Read-only outcome with a message, a payee name and a success flag, which reads false until a
 * value is assigned.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class BindPayBean implements Serializable {
    private String msg;
    private String payeeName;
    private boolean success;
    public String getMsg() { return msg; }
    public String getPayeeName() { return payeeName; }
    public boolean isSuccess() { return success; }
}
