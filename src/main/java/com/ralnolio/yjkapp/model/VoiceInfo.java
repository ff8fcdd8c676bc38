/*
 * Holds one voice URL string, which is null until filled.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class VoiceInfo implements Serializable {
    private String url;
    public String getUrl() { return url; }
}
