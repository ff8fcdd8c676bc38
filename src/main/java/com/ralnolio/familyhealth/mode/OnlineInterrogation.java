/*
 * Carries a list of doctor entries. Each entry combines profile text (name, photo, room, job
 * title, description, tags), a doctorImId string, an appointment flag, and the order, video and
 * scheduling values tied to it. Dates and times are kept as plain strings and are not parsed here,
 * so any format rules belong to the code that reads them. No field has a setter, and values arrive
 * only from outside the class.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class OnlineInterrogation {

    private List<DoctorInfo> doctors;

    public List<DoctorInfo> getDoctors() {
        return doctors;
    }

    public static class DoctorInfo {

        private String userName;
        private String photo;
        private String room;
        private String jobTitle;
        private String description;
        private List<String> tagList;
        private String doctorImId;
        /**
         * By JavaBeans naming, the getter isAppointment() exposes a property called appointment,
         * while the field itself is named isAppointment.
         */
        private boolean isAppointment;
        private String serviceNo;
        private int orderId;
        private int videoId;
        /**
         * appointmentDate, appointmentTime, startTime and endTime are four separate strings, and
         * nothing here combines them or checks them against each other.
         */
        private String appointmentDate;
        private String appointmentTime;
        private String startTime;
        private String endTime;
        private String title;
        private String desc;
        private String imMsg;

        public String getUserName() {
            return userName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getRoom() {
            return room;
        }

        public String getJobTitle() {
            return jobTitle;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getTagList() {
            return tagList;
        }

        public String getDoctorImId() {
            return doctorImId;
        }

        public boolean isAppointment() {
            return isAppointment;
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

        public String getAppointmentDate() {
            return appointmentDate;
        }

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getImMsg() {
            return imMsg;
        }
    }
}
