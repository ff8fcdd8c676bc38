/*
 * Wraps a list of Customer entries, each holding a name, a picture URL and a user id as Strings.
 */
package com.ralnolio.yjkapp.model;

import java.util.List;

public class MyCustomerListInfo {

    /**
     * The list is held by reference and is null until set.
     */
    private List<Customer> clientsList;

    public List<Customer> getClientsList() {
        return clientsList;
    }

    public void setClientsList(List<Customer> clientsList) {
        this.clientsList = clientsList;
    }

    /**
     * Customer is a static nested class, so new MyCustomerListInfo.Customer() works without an
     * enclosing instance.
     */
    public static class Customer {
        private String nikeName;
        private String picUrl;
        private String userid;

        public String getNikeName() {
            return nikeName;
        }

        public void setNikeName(String nikeName) {
            this.nikeName = nikeName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
