/*
 * Holds a family's id and name; the id is a string, not a number.
 */
package com.ralnolio.familyhealth.mode;

public class SelectFamilyInfo {

    private String familyId;
    private String familyName;

    public String getFamilyId() {
        return familyId;
    }

    public String getFamilyName() {
        return familyName;
    }
}
