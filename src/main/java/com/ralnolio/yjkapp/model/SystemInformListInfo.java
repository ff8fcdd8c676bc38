/*
 * Wraps a list of system notices. Each notice has a title, content, creation time, picture, a code
 * and an attached record of related ids. The three levels nest as inner (non-static) classes, so a
 * SystemInformInfo needs an enclosing SystemInformListInfo and an Attch needs an enclosing
 * SystemInformInfo to be created. All fields are plain mutable values with no checks or links
 * between them.
 */
package com.ralnolio.yjkapp.model;

import java.util.List;

public class SystemInformListInfo {
    /**
     * Null until set. getDataList hands back the stored list itself rather than a copy, so edits
     * made through it change this object.
     */
    private List<SystemInformInfo> dataList;

    public List<SystemInformInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<SystemInformInfo> dataList) {
        this.dataList = dataList;
    }

    public class SystemInformInfo {
        private String title;
        private String content;
        /**
         * Kept as text; nothing here parses it or checks its format.
         */
        private String createTime;
        private String noticePic;
        /**
         * An int whose values this class does not define; it starts at 0 if never set.
         */
        private int code;
        /**
         * Null unless set, so code that calls getAttch has to cope with a notice that has no
         * attachment.
         */
        private Attch attch;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getNoticePic() {
            return noticePic;
        }

        public void setNoticePic(String noticePic) {
            this.noticePic = noticePic;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public Attch getAttch() {
            return attch;
        }

        public void setAttch(Attch attch) {
            this.attch = attch;
        }

        /**
         * Groups the ids tied to a notice. The ids mix types: mcId and userId are Strings and the
         * rest are ints, so an unset String reads null while an unset int reads 0.
         */
        public class Attch {
            private int applyId;//申请单id
            private int businessType;//申请类型
            private int auditDataId;//复审重审表id
            private String flowNo;//流水号
            private int payId;//支付记录表id ---费用合计
            private String mcId;//商家服务表mcId
            private int orderId;//商家服务订单编号
            private int mcServiceId;//系列表id
            private String userId;//就诊人id
            private int id;//患者服务表患者服务id

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public String getMcId() {
                return mcId;
            }

            public void setMcId(String mcId) {
                this.mcId = mcId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public int getAuditDataId() {
                return auditDataId;
            }

            public void setAuditDataId(int auditDataId) {
                this.auditDataId = auditDataId;
            }

            public int getApplyId() {
                return applyId;
            }

            public void setApplyId(int applyId) {
                this.applyId = applyId;
            }

            public String getFlowNo() {
                return flowNo;
            }

            public void setFlowNo(String flowNo) {
                this.flowNo = flowNo;
            }

            public int getBusinessType() {
                return businessType;
            }

            public void setBusinessType(int businessType) {
                this.businessType = businessType;
            }

            public int getPayId() {
                return payId;
            }

            public void setPayId(int payId) {
                this.payId = payId;
            }

            public int getMcServiceId() {
                return mcServiceId;
            }

            public void setMcServiceId(int mcServiceId) {
                this.mcServiceId = mcServiceId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
