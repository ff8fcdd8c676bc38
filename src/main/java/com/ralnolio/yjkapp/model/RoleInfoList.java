/*
 * List of roles, each with a type, a name and two boolean flags.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class RoleInfoList implements Serializable {
    private List<RoleList> roleList;
    public List<RoleList> getRoleList() { return roleList; }

    public static class RoleList implements Serializable {
        /**
         * Role type is a String here but an int in NimChatInfo, so matching the two needs a
         * conversion.
         */
        private String roleType;
        private String name;
        /**
         * Both flags default to false when missing.
         */
        private boolean online;
        private boolean firstMcRole;
        public String getRoleType() { return roleType; }
        public String getName() { return name; }
        public boolean isOnline() { return online; }
        public boolean isFirstMcRole() { return firstMcRole; }
    }
}
