/*
 * Holds one body-scale reading: time, account and user ids, weight, body-water, basal-metabolism
 * and body-age fields, other measurement fields and a status. It implements Serializable, so it
 * can be passed as a serialized object. The only logic is cutting dataTime to whole seconds and
 * printing it as a local date-time in toString.
 */
package cn.dalrerel.sdk.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BongFit implements Serializable {

    /**
     * Milliseconds since the epoch, kept to whole seconds by setDataTime.
     */
    private long dataTime;//体脂秤称出来的数据时间
    private int accountId;//账号id
    private float weight;//体重
    private float bfp;
    private float tbw;//身体水分
    private float mmp;
    private float bm;
    private int bmr;//基础代谢
    private float vf;
    private int bodyAge;//身体年龄
    private float ptr;
    /**
     * It is the only field with an explicit default.
     */
    private int adc = 0;

    public long getDataTime() {
        return dataTime;
    }

    // 非零时间截掉毫秒部分
    public void setDataTime(long dataTime) {
        // Integer division drops the millisecond part. For example, 1500123456789 becomes
        // 1500123456000. Negative values round toward zero, so -1500 becomes -1000.
        if (dataTime != 0) {
            this.dataTime = (dataTime / 1000) * 1000;
        } else {
            this.dataTime = dataTime;
        }
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public float getWeight() {
        return this.weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getBfp() {
        return this.bfp;
    }

    public void setBfp(float bfp) {
        this.bfp = bfp;
    }

    public float getTbw() {
        return this.tbw;
    }

    public void setTbw(float tbw) {
        this.tbw = tbw;
    }

    public float getMmp() {
        return this.mmp;
    }

    public void setMmp(float mmp) {
        this.mmp = mmp;
    }

    public float getBm() {
        return this.bm;
    }

    public void setBm(float bm) {
        this.bm = bm;
    }

    public int getBmr() {
        return this.bmr;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public float getVf() {
        return this.vf;
    }

    public void setVf(float vf) {
        this.vf = vf;
    }

    /**
     * These fields are declared partway down the class, but they are serialized and printed like
     * the others.
     */
    private int status;//当前的状态
    private int userId;

    public int getBodyAge() {
        return this.bodyAge;
    }

    public void setBodyAge(int age) {
        this.bodyAge = age;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public float getPtr() {
        return ptr;
    }

    public void setPtr(float ptr) {
        this.ptr = ptr;
    }

    public int getAdc() {
        return adc;
    }

    public void setAdc(int adc) {
        this.adc = adc;
    }

    @Override
    public String toString() {
        // Prints both the formatted date and the raw milliseconds, so rounding from setDataTime
        // can be seen.
        return "BongFit{" +
                "dataTime=" + formatDateDefault(dataTime) + ", mills = " + dataTime +
                ", accountId=" + accountId +
                ", weight=" + weight +
                ", bfp=" + bfp +
                ", tbw=" + tbw +
                ", mmp=" + mmp +
                ", bm=" + bm +
                ", bmr=" + bmr +
                ", vf=" + vf +
                ", ptr=" + ptr +
                ", adc=" + adc +
                ", bodyAge=" + bodyAge +
                ", status=" + status +
                ", userId=" + userId +
                '}';
    }

    /**
     * The argument goes straight to Date as milliseconds, matching dataTime. A new formatter is
     * built on each call, so no SimpleDateFormat instance is shared between threads.
     */
    private static String formatDateDefault(final long dateSeconds) {
        Date date = new Date(dateSeconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(date);
    }
}
