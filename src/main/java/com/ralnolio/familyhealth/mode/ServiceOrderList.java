/*
 * Holds a list of service orders plus a pages count. Each order carries ids and text, an amount, a
 * status code, one appointment object and two lists of increment entries. The order id here is a
 * String, and every field is read-only through getters.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class ServiceOrderList {

    /**
     * Only a count delivered with the list. Nothing here checks it against the list size or uses
     * it to page.
     */
    private int pages;
    private List<ServiceOrderInfo> list;

    public int getPages() {
        return pages;
    }

    public List<ServiceOrderInfo> getList() {
        return list;
    }

    public static class ServiceOrderInfo {

        private String id;
        private String serviceNo;
        private String planName;
        private String synopsis;
        private String photoPath;
        private String createTime;
        private int totalAmount;
        private int serviceStatus;
        /**
         * A single object despite the word List in its type name. It carries only an int status
         * and may be null.
         */
        private ServiceVideoAppointmentList serviceVideoAppointmentList;
        /**
         * Two separate lists: the first holds attendant type, imId, nickname and head image URL,
         * and the second holds only an increment name. Nothing here links or filters one into the
         * other.
         */
        private List<AfterFilterServiceOrderIncrements> afterFilterServiceOrderIncrements;
        private List<ServiceOrderIncrements> serviceOrderIncrements;

        public String getId() {
            return id;
        }

        public String getServiceNo() {
            return serviceNo;
        }

        public String getPlanName() {
            return planName;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public String getPhotoPath() {
            return photoPath;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getTotalAmount() {
            return totalAmount;
        }

        public int getServiceStatus() {
            return serviceStatus;
        }

        public ServiceVideoAppointmentList getServiceVideoAppointmentList() {
            return serviceVideoAppointmentList;
        }

        public List<AfterFilterServiceOrderIncrements> getAfterFilterServiceOrderIncrements() {
            return afterFilterServiceOrderIncrements;
        }

        public List<ServiceOrderIncrements> getServiceOrderIncrements() {
            return serviceOrderIncrements;
        }
    }

    public static class ServiceVideoAppointmentList {

        private int status;

        public int getStatus() {
            return status;
        }
    }

    public static class AfterFilterServiceOrderIncrements {

        /**
         * A raw int whose allowed values are not defined in this class.
         */
        private int attendantType;
        private String attendantImId;
        private String attendantNickname;
        private String attendantHeadImgUrl;

        public int getAttendantType() {
            return attendantType;
        }

        public String getAttendantImId() {
            return attendantImId;
        }

        public String getAttendantNickname() {
            return attendantNickname;
        }

        public String getAttendantHeadImgUrl() {
            return attendantHeadImgUrl;
        }
    }

    public static class ServiceOrderIncrements {

        private String serviceIncrementName;

        public String getServiceIncrementName() {
            return serviceIncrementName;
        }
    }
}
