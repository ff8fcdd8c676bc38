/*
 * Holds one refund record: service order number, status and audit codes, a delete flag, tip texts,
 * amount and integral, time, remark, voucher image URLs and item lines. The class and its item
 * type implement Serializable, so a whole record, lists included, can be written with Java
 * serialization. id is the only field with a setter.
 */
package com.ralnolio.familyhealth.mode;

import java.io.Serializable;
import java.util.List;

public class RefundDetailBean implements Serializable {

    private int id;
    private String serviceOrderNo;
    private int serviceOrderStatus;
    private int auditStatus;
    private boolean isDelete;
    private String refundStatusTip;
    private String closeTip;
    private int refundAmount;
    private int integral;
    private String createTime;
    private String remark;
    private String imId;
    /**
     * Declared as the List interface. Serialization succeeds only if the concrete list placed here
     * is itself serializable; otherwise writing throws NotSerializableException.
     */
    private List<String> voucherImg;
    private List<OrderDetailsBean> orderDetails;

    public int getId() {
        return id;
    }

    /**
     * The only setter here, which lets a caller assign the id on an existing record.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getServiceOrderNo() {
        return serviceOrderNo;
    }

    public int getServiceOrderStatus() {
        return serviceOrderStatus;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public String getRefundStatusTip() {
        return refundStatusTip;
    }

    public String getCloseTip() {
        return closeTip;
    }

    public int getRefundAmount() {
        return refundAmount;
    }

    public int getIntegral() {
        return integral;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getImId() {
        return imId;
    }

    public List<String> getVoucherImg() {
        return voucherImg;
    }

    public List<OrderDetailsBean> getOrderDetails() {
        return orderDetails;
    }

    /**
     * Must stay Serializable because the outer record holds these in orderDetails. Serializing the
     * record would fail with NotSerializableException if this type were not serializable.
     */
    public static class OrderDetailsBean implements Serializable {

        private int goodId;
        private String goodsName;
        private String imgUrl;
        private int price;
        private int num;

        public int getGoodId() {
            return goodId;
        }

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
