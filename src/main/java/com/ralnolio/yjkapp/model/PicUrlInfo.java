/*
 * Holds one picture URL string, which is null until filled.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class PicUrlInfo implements Serializable {
    private String picUrl;
    public String getPicUrl() { return picUrl; }
}
