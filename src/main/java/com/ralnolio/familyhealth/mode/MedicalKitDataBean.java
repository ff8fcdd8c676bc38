/*
 * Holds one page of measurement history: a total, a page number, a page size and a list of
 * ListBean records. Each record carries every kind's value in one flat row, plus a result code, a
 * time string and tips. The Str getters round the float values to one decimal through getFloat.
 * isEmpty treats a record without a measurement time as empty.
 */
package com.ralnolio.familyhealth.mode;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class MedicalKitDataBean {

    /**
     * Stored as given. Nothing checks that list's size matches pageSize or that the page lies
     * within total.
     */
    private int total;
    private int pageNum;
    private int pageSize;

    /**
     * Null until setList is called. It is returned by reference, so changes made to it show up in
     * this bean.
     */
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A flat record in which only the fields for one kind are expected to matter. Unused int
     * fields read 0 and unused float fields read 0.0.
     */
    public static class ListBean {
        private int measureResult;
        private String measureTime;
        private String tips;
        /**
         * 血氧图表
         */
        private int bloodOxygen;
        /**
         * 血氧图表
         */
        private int pulseRate;
        /**
         * 血压图表
         */
        private int systolicPress;
        /**
         * 血压图表
         */
        private int diastolicPress;
        /**
         * 血压图表
         */
        private int heartRate;
        /**
         * 血糖图表
         */
        private float bloodSugar;
        /**
         * 总胆固醇图表
         */
        private float cholesterol;
        /**
         * 体温图表
         */
        private float bodyTemperature;
        /**
         * 尿酸图表
         */
        private float uricAcid;

        public int getMeasureResult() {
            return measureResult;
        }

        public void setMeasureResult(int measureResult) {
            this.measureResult = measureResult;
        }

        public String getMeasureTime() {
            return measureTime;
        }

        public void setMeasureTime(String measureTime) {
            this.measureTime = measureTime;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getBloodOxygen() {
            return bloodOxygen;
        }

        public void setBloodOxygen(int bloodOxygen) {
            this.bloodOxygen = bloodOxygen;
        }

        public int getPulseRate() {
            return pulseRate;
        }

        public void setPulseRate(int pulseRate) {
            this.pulseRate = pulseRate;
        }

        public int getSystolicPress() {
            return systolicPress;
        }

        public void setSystolicPress(int systolicPress) {
            this.systolicPress = systolicPress;
        }

        public int getDiastolicPress() {
            return diastolicPress;
        }

        public void setDiastolicPress(int diastolicPress) {
            this.diastolicPress = diastolicPress;
        }

        public int getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(int heartRate) {
            this.heartRate = heartRate;
        }

        public float getBloodSugar() {
            return bloodSugar;
        }

        /**
         * Returns getFloat(bloodSugar). For example, 5.25 becomes "5.3", while getBloodSugar still
         * returns the unrounded float.
         */
        public String getBloodSugarStr() {
            return getFloat(bloodSugar);
        }

        public void setBloodSugar(float bloodSugar) {
            this.bloodSugar = bloodSugar;
        }

        public float getCholesterol() {
            return cholesterol;
        }

        public String getCholesterolStr() {
            return getFloat(cholesterol);
        }

        public void setCholesterol(float cholesterol) {
            this.cholesterol = cholesterol;
        }

        public float getBodyTemperature() {
            return bodyTemperature;
        }

        public String getBodyTemperatureStr() {
            return getFloat(bodyTemperature);
        }

        public void setBodyTemperature(float bodyTemperature) {
            this.bodyTemperature = bodyTemperature;
        }

        public float getUricAcid() {
            return uricAcid;
        }

        public String getUricAcidStr() {
            return getFloat(uricAcid);
        }

        public void setUricAcid(float uricAcid) {
            this.uricAcid = uricAcid;
        }

        /**
         * TextUtils.isEmpty is true for both null and a zero-length string. A record with values
         * but no measureTime therefore counts as empty.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(measureTime);
        }


        /**
         * The "0.0" pattern always prints at least one integer digit and exactly one decimal, so 0
         * gives "0.0" and 7 gives "7.0". HALF_UP rounds on the exact binary value of the widened
         * float, so 5.45f, stored as 5.4499998..., gives "5.4" rather than "5.5". The decimal
         * separator follows the default locale. A new format object is built on each call.
         */
        public String getFloat(float number) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            return decimalFormat.format(number);
        }
    }
}
