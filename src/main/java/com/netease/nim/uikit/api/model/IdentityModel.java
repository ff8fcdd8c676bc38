/*
 * Mutable holder for a user's identity code, level sequence and a boolean flag; the flag's getter
 * is isBrm() and its setter is setBrm.
 */
package com.netease.nim.uikit.api.model;

public class IdentityModel {
    private int identity;
    private int levelSequence;
    private boolean isBrm;

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getLevelSequence() {
        return levelSequence;
    }

    public void setLevelSequence(int levelSequence) {
        this.levelSequence = levelSequence;
    }

    public boolean isBrm() {
        return isBrm;
    }

    public void setBrm(boolean brm) {
        isBrm = brm;
    }
}
