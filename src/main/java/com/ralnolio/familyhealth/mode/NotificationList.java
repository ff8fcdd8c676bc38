/*
 * Wraps a list of notification records. Each record carries a code, a title, content, a creation
 * time as text, a status number and an optional attachment object. Every field is read through a
 * getter, and the status is the only one a caller can change.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class NotificationList {

    /**
     * Null unless filled from outside, so code that iterates it needs a null check.
     */
    private List<Notifcation> dataList;

    public List<Notifcation> getDataList() {
        return dataList;
    }

    public static class Notifcation {

        private int receiverId;
        private int code;
        private String title;
        private String content;
        private String createdTime;
        /**
         * The only field with a setter, so a caller can change a record's status in place. Every
         * holder of this same object then sees the new value.
         */
        private int msgStatus;
        private Attach attach;

        public int getReceiverId() {
            return receiverId;
        }

        public int getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public int getMsgStatus() {
            return msgStatus;
        }

        public void setMsgStatus(int msgStatus) {
            this.msgStatus = msgStatus;
        }

        public Attach getAttach() {
            return attach;
        }

        public static class Attach {

            private int id;
            private String url;
            private String telephone;
            private int refundServiceOrderId;

            public int getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public String getTelephone() {
                return telephone;
            }

            public int getRefundServiceOrderId() {
                return refundServiceOrderId;
            }
        }
    }
}
