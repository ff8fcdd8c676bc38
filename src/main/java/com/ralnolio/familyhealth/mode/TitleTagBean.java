/*
 * Tag label with a selection flag; the constructor always overwrites the false default.
 */
package com.ralnolio.familyhealth.mode;

public class TitleTagBean {
    public String tagName;
    public boolean isSelect = false;

    public TitleTagBean(String tagName, boolean isSelect) {
        this.tagName = tagName;
        this.isSelect = isSelect;
    }
}
