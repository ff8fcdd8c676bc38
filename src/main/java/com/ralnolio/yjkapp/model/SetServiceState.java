/*
 * Read-only result of a service state change: an int state, a result string and an interchange
 * flag.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class SetServiceState implements Serializable {
    private int state;
    private String result;
    private boolean interchange;
    public int getState() { return state; }
    public String getResult() { return result; }
    public boolean isInterchange() { return interchange; }
}
