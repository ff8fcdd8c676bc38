/*
 * Read-only trio of consultant id, consultant name and portrait URL strings, each null until
 * assigned.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class LinkcsInfo implements Serializable {
    private String consultantId;
    private String consultantName;
    private String portraitUrl;
    public String getConsultantId() { return consultantId; }
    public String getConsultantName() { return consultantName; }
    public String getPortraitUrl() { return portraitUrl; }
}
