/*
 * Read-only standard product: price, id, type, name and a list of included goods.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class StandardProductInfo implements Serializable {
    private int price;
    private int standardId;
    /**
     * Null rather than empty when missing.
     */
    private List<GoodsInfo> goodsList;
    private String name;
    private int standardType;
    public int getPrice() { return price; }
    public int getStandardId() { return standardId; }
    public List<GoodsInfo> getGoodsList() { return goodsList; }
    public String getName() { return name; }
    public int getStandardType() { return standardType; }

    /**
     * Static nested goods entry holding only a name and a picture URL.
     */
    public static class GoodsInfo implements Serializable {
        private String goodsName;
        private String picUrl;
        public String getGoodsName() { return goodsName; }
        public String getPicUrl() { return picUrl; }
    }
}
