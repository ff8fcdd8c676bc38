/*
 * Read-only pair of an int isOnline value and a title string; the int reads 0 when unset.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class ConsultRedPacketCount implements Serializable {
    private int isOnline;
    private String title;
    public int getIsOnline() { return isOnline; }
    public String getTitle() { return title; }
}
