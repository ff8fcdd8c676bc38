/*
 * Carries one measurement for a member, grouped by kind: oxygen with pulse, sugar, temperature,
 * cholesterol, pressure with heart rate, and uric acid. There is also a free name string. Per the
 * class note, only the kind being judged is filled, so the other kind fields stay null. Every
 * nested bean repeats the same memberId, measureResult and measureTime fields and then adds its
 * own values. Integer kinds use int and fractional kinds use float. All fields are public and also
 * have plain accessors, so direct field access and getters or setters are interchangeable.
 */
package com.ralnolio.familyhealth.mode;

/**
 * 结论判定 需要数据转换
 * 结论判定为血氧时 传入 血氧
 * 结论判定为血糖时 传入 血糖
 * 结论判定为胆固醇 传入 总胆固醇
 * 结论判定为血压时 传入 收缩压和舒张压
 * 结论判定为尿酸时，传值尿酸
 * 结论判定为体温时，传入体温
 */
public class MeasureDataBean {

    /**
     * Because the fields are public, direct assignment bypasses the setters, and both paths have
     * the same effect. Each kind field is null until assigned, so readers must null-check the one
     * they expect.
     */
    public BloodOxygenBean bloodOxygen;
    public BloodSugarBean bloodSugar;
    public TemperatureBean temperature;
    public CholesterolBean cholesterol;
    public BloodPressBean bloodPress;
    public UricAcidBean uricAcid;
    /**
     * A free string. Nothing here checks that it agrees with which kind field is set.
     */
    public String name;

    public BloodOxygenBean getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(BloodOxygenBean bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public BloodSugarBean getBloodSugar() {
        return bloodSugar;
    }

    public void setBloodSugar(BloodSugarBean bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    public TemperatureBean getTemperature() {
        return temperature;
    }

    public void setTemperature(TemperatureBean temperature) {
        this.temperature = temperature;
    }

    public CholesterolBean getCholesterol() {
        return cholesterol;
    }

    public void setCholesterol(CholesterolBean cholesterol) {
        this.cholesterol = cholesterol;
    }

    public BloodPressBean getBloodPress() {
        return bloodPress;
    }

    public void setBloodPress(BloodPressBean bloodPress) {
        this.bloodPress = bloodPress;
    }

    public UricAcidBean getUricAcid() {
        return uricAcid;
    }

    public void setUricAcid(UricAcidBean uricAcid) {
        this.uricAcid = uricAcid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Oxygen and pulse rate are ints, so fractional readings cannot be stored. An unset value
     * reads as 0, the same as a real zero.
     */
    public static class BloodOxygenBean {

        public String memberId;
        /**
         * measureResult is an int code whose meaning is not defined here. measureTime is kept as a
         * raw string with no parsing or format check.
         */
        public int measureResult;
        public String measureTime;
        public int bloodOxygen;
        public int pulseRate;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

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
    }

    /**
     * Blood sugar is a float, unlike the int oxygen value, so a reading such as 5.6 keeps its
     * decimal. The other three fields repeat the shared member, result and time layout.
     */
    public static class BloodSugarBean {

        public String memberId;
        public int measureResult;
        public String measureTime;
        public float bloodSugar;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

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

        public float getBloodSugar() {
            return bloodSugar;
        }

        public void setBloodSugar(float bloodSugar) {
            this.bloodSugar = bloodSugar;
        }
    }

    /**
     * Body temperature is a float, so a value such as 36.5 is kept as given. No range check
     * rejects impossible readings.
     */
    public static class TemperatureBean {

        public String memberId;
        public int measureResult;
        public String measureTime;
        public float bodyTemperature;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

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

        public float getBodyTemperature() {
            return bodyTemperature;
        }

        public void setBodyTemperature(float bodyTemperature) {
            this.bodyTemperature = bodyTemperature;
        }
    }

    /**
     * Holds total cholesterol as a float. As with the other kinds, an unset value reads 0.0 and
     * cannot be told from a real zero.
     */
    public static class CholesterolBean {

        public String memberId;
        public int measureResult;
        public String measureTime;
        public float cholesterol;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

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

        public float getCholesterol() {
            return cholesterol;
        }

        public void setCholesterol(float cholesterol) {
            this.cholesterol = cholesterol;
        }
    }

    /**
     * Systolic and diastolic values sit together because the class note says pressure judgment
     * needs both. Heart rate rides along. All three are ints that default to 0, and nothing checks
     * that systolic exceeds diastolic.
     */
    public static class BloodPressBean {

        public String memberId;
        public int measureResult;
        public String measureTime;
        public int systolicPress;
        public int diastolicPress;
        public int heartRate;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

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
    }

    /**
     * Holds uric acid as a float, with the same member, result and time fields as every other kind
     * here.
     */
    public static class UricAcidBean {

        public String memberId;
        public int measureResult;
        public String measureTime;
        public float uricAcid;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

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

        public float getUricAcid() {
            return uricAcid;
        }

        public void setUricAcid(float uricAcid) {
            this.uricAcid = uricAcid;
        }
    }
}
