/*
 * Holds a free-order flag and a structured set of payment parameters, all of them strings read
 * through getters.
 */
package com.ralnolio.familyhealth.mode;

public class OrderWxPayInfo {

    private boolean isFreeOrder;
    /**
     * Null unless filled from outside, so reading its fields needs a null check first.
     */
    private PayParams payParams;

    public boolean isFreeOrder() {
        return isFreeOrder;
    }

    public PayParams getPayParams() {
        return payParams;
    }

    public static class PayParams {

        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        /**
         * Kept as a string rather than a number, so its text is handed on exactly as stored.
         */
        private String timeStamp;
        private String packageValue;
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getSign() {
            return sign;
        }
    }
}
