/*
 * Read-only holder of a single telephone string, null until assigned.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class Hotline implements Serializable {
    private String telephone;
    public String getTelephone() { return telephone; }
}
