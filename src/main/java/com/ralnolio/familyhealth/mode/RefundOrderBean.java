/*
 * Holds a pay amount, an integral count and item lines, each line with a name, image, price and
 * quantity. No total is computed from the lines here, so payAmount need not equal the sum of price
 * times num.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class RefundOrderBean {

    private int payAmount;
    private int integral;
    private List<OrderDetailsBean> orderDetails;

    public int getPayAmount() {
        return payAmount;
    }

    public int getIntegral() {
        return integral;
    }

    public List<OrderDetailsBean> getOrderDetails() {
        return orderDetails;
    }

    public static class OrderDetailsBean {

        private String goodsName;
        private String imgUrl;
        private int price;
        private int num;

        public String getGoodsName() {
            return goodsName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }
    }
}
