package com.ralnolio.familyhealth.mode;

/**
 * Read-only pair of an IM id and a role type, both kept as strings.
 */
public class AllocationImId {

    private String imId;
    private String roleType;

    public String getImId() {
        return imId;
    }

    public String getRoleType() {
        return roleType;
    }
}
