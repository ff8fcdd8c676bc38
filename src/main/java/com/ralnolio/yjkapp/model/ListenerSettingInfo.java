/*
 * Read-only wrapper around a single listener flag that reads false until set.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class ListenerSettingInfo implements Serializable {
    private boolean listener;
    public boolean isListener() { return listener; }
}
