/*
 * Three levels of nesting: a list of OrderLogisticsTraceVos, each with a list of LogisticsDetails,
 * each holding a status string and a traceTime string. Reaching one entry means walking both
 * lists, and either list can be null because these classes never assign them.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class LogisticsInfo {

    private List<OrderLogisticsTraceVos> orderLogisticsTraceVos;

    public List<OrderLogisticsTraceVos> getOrderLogisticsTraceVos() {
        return orderLogisticsTraceVos;
    }

    public static class OrderLogisticsTraceVos {

        private List<LogisticsDetails> logisticsDetails;

        public List<LogisticsDetails> getLogisticsDetails() {
            return logisticsDetails;
        }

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
