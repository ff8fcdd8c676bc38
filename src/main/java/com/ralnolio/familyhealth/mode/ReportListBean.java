/*
 * Groups report entries under upload-time buckets, where an UploadTime holds a time string and a
 * list of ReportInfo items. Both nested types have setters, so instances can be built and filled
 * in code.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class ReportListBean {

    /**
     * An inner class, not a static one: creating an UploadTime needs an enclosing ReportListBean
     * instance, as in outer.new UploadTime(). ReportInfo likewise needs an enclosing UploadTime.
     */
    public class UploadTime {

        private String times;
        private List<ReportInfo> reportInfos;

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public List<ReportInfo> getReportInfos() {
            return reportInfos;
        }

        /**
         * Stores the given list reference as is, so later changes the caller makes to that list
         * appear here.
         */
        public void setReportInfos(List<ReportInfo> reportInfos) {
            this.reportInfos = reportInfos;
        }

        public class ReportInfo {

            private long id;
            private String ctime;
            private String picUrl;
            private int reportType;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public int getReportType() {
                return reportType;
            }

            public void setReportType(int reportType) {
                this.reportType = reportType;
            }
        }
    }
}
