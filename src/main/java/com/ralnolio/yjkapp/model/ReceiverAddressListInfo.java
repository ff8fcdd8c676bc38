/*
 * List of receiver addresses, each with address, area, id, mobile, receiver name and an int
 * status.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class ReceiverAddressListInfo implements Serializable {
    private List<ReceiverAddressInfo> appUserAddress;
    public List<ReceiverAddressInfo> getAppUserAddress() { return appUserAddress; }

    /**
     * One address entry; only status can be changed after the entry exists.
     */
    public static class ReceiverAddressInfo implements Serializable {
        private String address;
        private String area;
        private int id;
        private String mobile;
        private String receiver;
        private int status;
        public String getAddress() { return address; }
        public String getArea() { return area; }
        public int getId() { return id; }
        public String getMobile() { return mobile; }
        public String getReceiver() { return receiver; }
        public int getStatus() { return status; }
        /**
         * Changes the status of this entry only; other entries in the list are not touched, so
         * keeping a single entry marked is left to the caller.
         */
        public void setStatus(int status) { this.status = status; }
    }
}
