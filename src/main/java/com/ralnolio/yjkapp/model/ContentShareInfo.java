/*
 * Read-only bundle of four strings, summary, thumbnail URL, title and URL; any unset one reads
 * null.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class ContentShareInfo implements Serializable {
    private String summary;
    private String thumbUrl;
    private String title;
    private String url;
    public String getSummary() { return summary; }
    public String getThumbUrl() { return thumbUrl; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
}
