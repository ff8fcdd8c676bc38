/*
 * Holds the int values redPacket and state, with a message and three title strings (titletop,
 * titlecenter, titleunder), all as plain getter/setter fields with no logic.
 */
package com.ralnolio.yjkapp.model;

public class RedEnvelopeResult {

    private int redPacket, state;
    /**
     * msg and the three title fields are independent: nothing combines them, and each stays null
     * until its setter runs.
     */
    private String msg, titleunder, titletop, titlecenter;

    public String getTitletop() {
        return titletop;
    }

    public void setTitletop(String titletop) {
        this.titletop = titletop;
    }

    public String getTitlecenter() {
        return titlecenter;
    }

    public void setTitlecenter(String titlecenter) {
        this.titlecenter = titlecenter;
    }

    public String getTitleunder() {
        return titleunder;
    }

    public void setTitleunder(String titleunder) {
        this.titleunder = titleunder;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(int redPacket) {
        this.redPacket = redPacket;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
