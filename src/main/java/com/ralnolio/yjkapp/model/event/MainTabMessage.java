/*
 * Immutable event carrying one tab index.
 */
package com.ralnolio.yjkapp.model.event;

/** 切换首页底部标签 */
public class MainTabMessage {
    private int index;

    /**
     * No bounds check; an index outside the tabs is stored as given.
     */
    public MainTabMessage(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
