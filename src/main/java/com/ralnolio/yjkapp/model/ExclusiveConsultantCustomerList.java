/*
 * Holds a list of customer entries, each with a user id, a name, a portrait URL and three flags;
 * canInvite is the only flag that can be changed after creation.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class ExclusiveConsultantCustomerList implements Serializable {
    private List<ExclusiveConsultantCustomerInfo> list;
    public List<ExclusiveConsultantCustomerInfo> getList() { return list; }

    public static class ExclusiveConsultantCustomerInfo implements Serializable {
        private String userId;
        private String name;
        private String portraitUrl;
        private boolean canInvite;
        private boolean hasLogin;
        private boolean isNew;
        public String getUserId() { return userId; }
        public String getName() { return name; }
        public String getPortraitUrl() { return portraitUrl; }
        public boolean isCanInvite() { return canInvite; }
        /**
         * Changes the entry in place, so the list returned by getList, being the same stored
         * object, reflects it.
         */
        public void setCanInvite(boolean canInvite) { this.canInvite = canInvite; }
        public boolean isHasLogin() { return hasLogin; }
        public boolean isNew() { return isNew; }
    }
}
