/*
 * Shopping cart holding a list of items. Each item mixes fixed product data (price, goods id,
 * name, picture, pay type, state) with fields callers can change in place: quantity, selection,
 * stock flag, exchange points, exchange money and shop id.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class ShopCartBean implements Serializable {
    private List<ShopCartList> shopCartList;
    public List<ShopCartList> getShopCartList() { return shopCartList; }

    /**
     * One cart item; changes made through its setters update this object only and are not sent
     * anywhere by this class.
     */
    public static class ShopCartList implements Serializable {
        /**
         * Exchange points and money are ints with setters, so a caller can recompute them after
         * qty changes; nothing here does so.
         */
        private int exchangePoints;
        private boolean stock;
        private int exchangeMoney;
        private int shopId;
        private int payType;
        private int goodsState;
        /**
         * Settable with no bounds check; 0 or a negative value is stored as given.
         */
        private int qty;
        /**
         * Selection is kept per item; any total over selected items has to be computed by the
         * caller.
         */
        private boolean selected;
        private int price;
        private int goodsId;
        private String goodsName;
        private String picUrl;
        public int getExchangePoints() { return exchangePoints; }
        public void setExchangePoints(int exchangePoints) { this.exchangePoints = exchangePoints; }
        public boolean isStock() { return stock; }
        public void setStock(boolean stock) { this.stock = stock; }
        public int getExchangeMoney() { return exchangeMoney; }
        public void setExchangeMoney(int exchangeMoney) { this.exchangeMoney = exchangeMoney; }
        public int getShopId() { return shopId; }
        public void setShopId(int shopId) { this.shopId = shopId; }
        public int getPayType() { return payType; }
        public int getGoodsState() { return goodsState; }
        public int getQty() { return qty; }
        public void setQty(int qty) { this.qty = qty; }
        public boolean isSelected() { return selected; }
        public void setSelected(boolean selected) { this.selected = selected; }
        /**
         * Read-only, unlike qty; no line total is derived here.
         */
        public int getPrice() { return price; }
        public int getGoodsId() { return goodsId; }
        public String getGoodsName() { return goodsName; }
        public String getPicUrl() { return picUrl; }
    }
}
