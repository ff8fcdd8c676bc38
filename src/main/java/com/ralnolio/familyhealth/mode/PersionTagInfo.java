/*
 * Holds a tag's int id and name, both read-only through getters.
 */
package com.ralnolio.familyhealth.mode;

public class PersionTagInfo {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
