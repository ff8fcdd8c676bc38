/*
 * Read-only wrapper around one int state, which reads 0 until set.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class McStateInfo implements Serializable {
    private int state;
    public int getState() { return state; }
}
