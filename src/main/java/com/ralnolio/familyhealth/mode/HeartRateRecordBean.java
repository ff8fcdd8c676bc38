/*
 * Groups entries under one recordDate string, with each ListBean carrying a type, a recordTime, a
 * count, result text, a resultType and a display time string.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class HeartRateRecordBean {

    private String recordDate;
    private List<ListBean> list;

    public String getRecordDate() {
        return recordDate;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * type, recordTime, nums and showTimeText have setters, so a caller can change them after the
     * object exists. result and resultType have only getters.
     */
    public static class ListBean {

        private int type;
        private long recordTime;
        private int nums;
        private String result;
        private int resultType;
        private String showTimeText;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(long recordTime) {
            this.recordTime = recordTime;
        }

        public int getNums() {
            return nums;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }

        public String getResult() {
            return result;
        }

        public int getResultType() {
            return resultType;
        }

        public String getShowTimeText() {
            return showTimeText;
        }

        public void setShowTimeText(String showTimeText) {
            this.showTimeText = showTimeText;
        }
    }
}
