/*
 * Maps server status strings to user-facing messages, with a lookup that falls back to a fixed
 * placeholder text.
 */
package com.ralnolio.familyhealth.net.enums;

import android.content.Context;

public enum StateCode {
    C0("0", "调用成功"),
    C1("1", "操作失败"),
    C001("001", "token失效"),
    C002("002", "参数缺失"),
    C003("003", "你的账号在其它设备登录，当前设备已下线"),
    C041("041", "数据已删除！"),
    C200("200", "调用成功");



    private String status;

    public String getStatus() {
        return status;
    }

    /**
     * Setters change the shared constant for every caller in the process.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String message;


    StateCode() {
    }

    StateCode(String status, String value) {
        this.status = status;
        this.message = value;
    }

    /**
     * Matches status exactly, so "01" does not find C1; an unknown or null status gets the
     * placeholder.
     */
    public static String getMessage(Context context, String status) {
        for (StateCode v : values()) {
            if (v.getStatus().equals(status)) {
                return v.getMessage();
            }
        }
        return "待添加的错误码";
    }
}
