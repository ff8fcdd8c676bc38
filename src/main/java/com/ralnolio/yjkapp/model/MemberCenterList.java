/*
 * Holds a list of goods entries, each a read-only record of a goods id and name, a picture URL and
 * two separate exchange values, an int points cost and an int money cost, both 0 when unset.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class MemberCenterList implements Serializable {
    private List<Goodslist> goodslist;
    public List<Goodslist> getGoodslist() { return goodslist; }

    public static class Goodslist implements Serializable {
        private int exchangePoints;
        private int exchangeMoney;
        private int goodsId;
        private String goodsName;
        private String picUrl;
        public int getExchangePoints() { return exchangePoints; }
        public int getExchangeMoney() { return exchangeMoney; }
        public int getGoodsId() { return goodsId; }
        public String getGoodsName() { return goodsName; }
        public String getPicUrl() { return picUrl; }
    }
}
