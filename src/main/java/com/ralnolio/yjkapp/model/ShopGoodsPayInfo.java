/*
 * Holds the figures and lists for paying for shop goods: order totals, reductions and discounts
 * kept as separate points and money fields, a list of goods lines and a list of delivery
 * addresses. Each field is set and read on its own, so no field is computed from another and the
 * totals are not kept in step with the lists. Both nested classes are inner (non-static) classes,
 * so each instance keeps a reference to an enclosing ShopGoodsPayInfo and needs one in order to be
 * constructed.
 */
package com.ralnolio.yjkapp.model;

import java.util.List;

public class ShopGoodsPayInfo {
    /**
     * Kept as a double, while the other discount and total amounts are int or String, so callers
     * that combine them must convert.
     */
    private double discount;
    /**
     * Stored as text rather than a number, so any arithmetic on it needs parsing first.
     */
    private String postage;
    /**
     * Text form, held apart from discountTotalPoints and discountTotalMoney; setting one of them
     * does not update the others.
     */
    private String discountTotal;
    /**
     * An int flag rather than a boolean; this class gives its values no meaning, and it starts at
     * 0 until set.
     */
    private int isPurePoints;
    private int userLevelPoints;
    private String jurisdiction;
    private int goodsNum;
    /**
     * Points and money are tracked as parallel int fields throughout, such as reducePoints beside
     * reduceMoney and totalPoints beside totalMoney, and each pair is set separately.
     */
    private int reducePoints;
    private int reduceMoney;
    private int discountTotalPoints;
    private int discountTotalMoney;

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    /**
     * Null until setShopList is called. The getter returns the stored list itself, so changes made
     * through it alter this object's data.
     */
    private List<ShopList> shopList;
    /**
     * Like shopList, this is null until set and is handed out by reference rather than as a copy.
     */
    private List<Addresseslist> addresseslist;

    public String getDiscountTotal() {
        return discountTotal;
    }

    /**
     * 订单总积分
     */
    private int totalPoints;
    /**
     * 订单总金额
     */
    private int totalMoney;

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setDiscountTotal(String discountTotal) {
        this.discountTotal = discountTotal;
    }

    public int getUserLevelPoints() {
        return userLevelPoints;
    }

    public void setUserLevelPoints(int userLevelPoints) {
        this.userLevelPoints = userLevelPoints;
    }

    public String getJurisdiction() {
        return jurisdiction;
    }

    public void setJurisdiction(String jurisdiction) {
        this.jurisdiction = jurisdiction;
    }

    public int getIsPurePoints() {
        return isPurePoints;
    }

    public void setIsPurePoints(int isPurePoints) {
        this.isPurePoints = isPurePoints;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public List<ShopList> getShopList() {
        return shopList;
    }

    public void setShopList(List<ShopList> shopList) {
        this.shopList = shopList;
    }

    public List<Addresseslist> getAddresseslist() {
        return addresseslist;
    }

    public void setAddresseslist(List<Addresseslist> addresseslist) {
        this.addresseslist = addresseslist;
    }

    public int getDiscountTotalPoints() {
        return discountTotalPoints;
    }

    public void setDiscountTotalPoints(int discountTotalPoints) {
        this.discountTotalPoints = discountTotalPoints;
    }

    public int getDiscountTotalMoney() {
        return discountTotalMoney;
    }

    public void setDiscountTotalMoney(int discountTotalMoney) {
        this.discountTotalMoney = discountTotalMoney;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getReducePoints() {
        return reducePoints;
    }

    public void setReducePoints(int reducePoints) {
        this.reducePoints = reducePoints;
    }

    public int getReduceMoney() {
        return reduceMoney;
    }

    public void setReduceMoney(int reduceMoney) {
        this.reduceMoney = reduceMoney;
    }

    /**
     * One delivery address entry. The checked flag starts false, and nothing here keeps more than
     * one entry from being checked at the same time.
     */
    public class Addresseslist {
        private String area;
        private String address;
        private String receiver;
        private String mobile;
        private int id;
        /**
         * A bare int code that this class gives no meaning to; it reads 0 until set.
         */
        private int status;
        private boolean checked;

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getReceiver() {
            return receiver;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * One goods line of the order. Quantity, unit price and the exchange amounts are stored
     * separately, and no line total is computed here.
     */
    public class ShopList {
        private int price;
        private int goodsId;
        private int exchangeMoney;
        private String goodsName;
        private int exchangePoints;
        private int shopId;
        private int qty;
        /**
         * payType and goodsState are plain int codes whose values this class does not define.
         */
        private int payType;
        private int goodsState;
        /**
         * Defaults to false until setStock is called.
         */
        private boolean stock;
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public int getGoodsState() {
            return goodsState;
        }

        public void setGoodsState(int goodsState) {
            this.goodsState = goodsState;
        }

        public int getExchangePoints() {
            return exchangePoints;
        }

        public void setExchangePoints(int exchangePoints) {
            this.exchangePoints = exchangePoints;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getExchangeMoney() {
            return exchangeMoney;
        }

        public void setExchangeMoney(int exchangeMoney) {
            this.exchangeMoney = exchangeMoney;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public boolean isStock() {
            return stock;
        }

        public void setStock(boolean stock) {
            this.stock = stock;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
    }
}
