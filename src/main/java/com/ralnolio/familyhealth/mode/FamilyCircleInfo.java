package com.ralnolio.familyhealth.mode;

/**
 * Read-only holder for a single family id string.
 */
public class FamilyCircleInfo {

    private String familyId;

    public String getFamilyId() {
        return familyId;
    }
}
