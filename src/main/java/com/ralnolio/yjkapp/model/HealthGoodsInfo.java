/*
 * Bundles a product offer: a StandardProduct with an int amount, banner URL, name and postage
 * name; a postage string; and a list of address entries, each holding address, area, mobile,
 * receiver and an int status. The two postage values live in different objects and are not kept in
 * step here. Everything is read-only, and getters return stored references.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class HealthGoodsInfo implements Serializable {
    private List<Addresseslist> addresseslist;
    private String postage;
    private StandardProduct standardProduct;
    public List<Addresseslist> getAddresseslist() { return addresseslist; }
    public String getPostage() { return postage; }
    public StandardProduct getStandardProduct() { return standardProduct; }

    public static class Addresseslist implements Serializable {
        private String address;
        private String area;
        private String mobile;
        private String receiver;
        private int status;
        public String getAddress() { return address; }
        public String getArea() { return area; }
        public String getMobile() { return mobile; }
        public String getReceiver() { return receiver; }
        public int getStatus() { return status; }
    }

    public static class StandardProduct implements Serializable {
        private int amount;
        private String bannerUrl;
        private String name;
        private String postageName;
        public int getAmount() { return amount; }
        public String getBannerUrl() { return bannerUrl; }
        public String getName() { return name; }
        public String getPostageName() { return postageName; }
    }
}
