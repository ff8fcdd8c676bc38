/*
 * A single measurement row held entirely as strings, including the value and the measurement time.
 * No parsing, unit handling or formatting happens here; each accessor only reads or writes its
 * field.
 */
package com.ralnolio.familyhealth.mode;

public class MeasureInfo {

    /**
     * 测量条件
     */
    private String measureCond;
    /**
     * 测量结果
     */
    private String measureResult;
    /**
     * 数值
     */
    private String val;
    /**
     * 数据说明
     */
    private String dataExplain;
    /**
     * 测量时间
     */
    private String createTime;


    /**
     * val is a String, so a caller that compares or plots it must parse it first. It is null until
     * setVal is called.
     */
    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getMeasureCond() {
        return measureCond;
    }

    public void setMeasureCond(String measureCond) {
        this.measureCond = measureCond;
    }

    public String getMeasureResult() {
        return measureResult;
    }

    public void setMeasureResult(String measureResult) {
        this.measureResult = measureResult;
    }

    public String getDataExplain() {
        return dataExplain;
    }

    public void setDataExplain(String dataExplain) {
        this.dataExplain = dataExplain;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
