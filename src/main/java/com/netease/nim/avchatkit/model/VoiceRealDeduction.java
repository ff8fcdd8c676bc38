/*
 * Mutable holder for four int values. Three of its names match the oncall, serviceId and losttime
 * arguments of InterfaceChatAPI.getVoiceServicePay. Fields start at zero, and setters store
 * whatever they receive without checks.
 */
package com.netease.nim.avchatkit.model;

public class VoiceRealDeduction {
    private int id;
    private int oncall;
    private int serviceId;
    private int losttime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOncall() {
        return oncall;
    }

    public void setOncall(int oncall) {
        this.oncall = oncall;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getLosttime() {
        return losttime;
    }

    public void setLosttime(int losttime) {
        this.losttime = losttime;
    }
}
