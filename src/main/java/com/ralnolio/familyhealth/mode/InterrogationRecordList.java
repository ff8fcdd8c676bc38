/*
 * Wraps a list of InterrogationRecord entries under getInquisitionAppointment. Each entry holds an
 * int status with its explanation text, order and video ids, doctor and customer ids and names, a
 * plan name, and date and time values, all read-only through getters.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class InterrogationRecordList {

    private List<InterrogationRecord> inquisitionAppointment;

    public List<InterrogationRecord> getInquisitionAppointment() {
        return inquisitionAppointment;
    }

    public static class InterrogationRecord {

        /**
         * The int status and the statusExplain text are separate fields. The class does not derive
         * one from the other, so they match only as far as the values it receives do.
         */
        private int status;
        private String statusExplain;
        private String serviceNo;
        private int orderId;
        private int videoId;
        private String doctorId;
        private String doctorName;
        private String customerId;
        private String userName;
        private String planName;
        /**
         * Dates and times are kept as Strings, not parsed types, so any comparison or arithmetic
         * needs the caller to parse them first.
         */
        private String appointmentDate;
        private String appointmentTime;
        private String endTime;
        private String interrogationTime;
        private String time;

        public int getStatus() {
            return status;
        }

        public String getStatusExplain() {
            return statusExplain;
        }

        public String getServiceNo() {
            return serviceNo;
        }

        public int getOrderId() {
            return orderId;
        }

        public int getVideoId() {
            return videoId;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getUserName() {
            return userName;
        }

        public String getPlanName() {
            return planName;
        }

        public String getAppointmentDate() {
            return appointmentDate;
        }

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getInterrogationTime() {
            return interrogationTime;
        }

        public String getTime() {
            return time;
        }
    }
}
