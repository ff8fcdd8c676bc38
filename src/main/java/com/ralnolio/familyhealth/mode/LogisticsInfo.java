package com.ralnolio.familyhealth.mode;

public class LogisticsInfo {

    public static class OrderLogisticsTraceVos {

        public static class LogisticsDetails {

            private String status;
            private String traceTime;

            public String getStatus() {
                return status;
            }

            public String getTraceTime() {
                return traceTime;
            }
        }
    }
}
