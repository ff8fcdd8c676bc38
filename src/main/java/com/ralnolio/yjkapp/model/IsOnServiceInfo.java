/*
 * Read-only wrapper around one boolean, bool, which reads false until set.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class IsOnServiceInfo implements Serializable {
    private boolean bool;
    public boolean isBool() { return bool; }
}
