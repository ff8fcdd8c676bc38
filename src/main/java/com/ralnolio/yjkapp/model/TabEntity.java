/*
 * Carries the title and the two icon ids that the tab layout library reads through the
 * CustomTabEntity interface.
 */
package com.ralnolio.yjkapp.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 标签页: 标题与选中/未选中的图标
 */
public class TabEntity implements CustomTabEntity {
    /**
     * Public and mutable; the getters below read the current values, so changes made after
     * construction show up on the next read.
     */
    public String title;
    public int selectedIcon;
    public int unSelectedIcon;

    /**
     * Stores the arguments exactly as given, with no null or range check.
     */
    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    /**
     * The three overrides are the only way the library reads this object's values.
     */
    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
