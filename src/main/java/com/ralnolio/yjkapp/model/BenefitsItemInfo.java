/*
 * Mutable, serializable item with two independent boolean flags, select and defultSelect, plus an
 * int iconResId and string title and url, all with getters and setters.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class BenefitsItemInfo implements Serializable {
    /**
     * select and defultSelect are separate fields, so changing one leaves the other as it was.
     */
    private boolean select;
    private boolean defultSelect;
    private int iconResId;
    private String title;
    private String url;
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public boolean isDefultSelect() { return defultSelect; }
    public void setDefultSelect(boolean defultSelect) { this.defultSelect = defultSelect; }
    public int getIconResId() { return iconResId; }
    public void setIconResId(int iconResId) { this.iconResId = iconResId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
