/*
 * Entity row for one minute of bracelet data. RawDataBuilder fills it from a 14-byte record,
 * BongSdk reads the newest row by timestamp, and toString uses LogUtil. Boxed types let columns
 * stay null, e.g. heartrate when no heart record fell in that minute.
 */
package cn.dalrerel.sdk.db;

import cn.dalrerel.sdk.pm.LogUtil;

/**
 * 一分钟的原始数据：各状态秒数、佩戴/充电标志、步数、幅度、心率
 */
public class DBRawData {

    private Long id;
    /**
     * Seconds since the epoch, read big-endian from the last four bytes of the record.
     */
    private Long timestamp;
    /**
     * Seconds spent in each state during the minute; each value is 0 to 255 because it comes from
     * one unsigned byte.
     */
    private Short quiet;
    private Short alert;
    private Short move;
    private Short walk;
    private Short run;
    private Short swim;
    /**
     * Bit 0 of the flags byte, so 0 or 1; chargeflag is bit 1 of the same byte.
     */
    private Short bongflag;
    private Short chargeflag;
    /**
     * Two big-endian bytes combined, e.g. 0x01 0x2C gives 300.
     */
    private Short steps;
    /**
     * One unsigned byte, 0 to 255.
     */
    private Integer amp;
    /**
     * Null when no heart record shared the minute.
     */
    private Integer heartrate;

    public DBRawData() {
    }

    /**
     * The argument order matches the call in RawDataBuilder, which passes null for id, so new rows
     * carry no key.
     */
    public DBRawData(Long id, Long timestamp, Short quiet, Short alert, Short move, Short walk, Short run, Short swim, Short bongflag, Short chargeflag, Short steps, Integer amp, Integer heartrate) {
        this.id = id;
        this.timestamp = timestamp;
        this.quiet = quiet;
        this.alert = alert;
        this.move = move;
        this.walk = walk;
        this.run = run;
        this.swim = swim;
        this.bongflag = bongflag;
        this.chargeflag = chargeflag;
        this.steps = steps;
        this.amp = amp;
        this.heartrate = heartrate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Short getQuiet() {
        return quiet;
    }

    public void setQuiet(Short quiet) {
        this.quiet = quiet;
    }

    public Short getAlert() {
        return alert;
    }

    public void setAlert(Short alert) {
        this.alert = alert;
    }

    public Short getMove() {
        return move;
    }

    public void setMove(Short move) {
        this.move = move;
    }

    public Short getWalk() {
        return walk;
    }

    public void setWalk(Short walk) {
        this.walk = walk;
    }

    public Short getRun() {
        return run;
    }

    public void setRun(Short run) {
        this.run = run;
    }

    public Short getSwim() {
        return swim;
    }

    public void setSwim(Short swim) {
        this.swim = swim;
    }

    public Short getBongflag() {
        return bongflag;
    }

    public void setBongflag(Short bongflag) {
        this.bongflag = bongflag;
    }

    public Short getChargeflag() {
        return chargeflag;
    }

    public void setChargeflag(Short chargeflag) {
        this.chargeflag = chargeflag;
    }

    public Short getSteps() {
        return steps;
    }

    public void setSteps(Short steps) {
        this.steps = steps;
    }

    public Integer getAmp() {
        return amp;
    }

    public void setAmp(Integer amp) {
        this.amp = amp;
    }

    public Integer getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(Integer heartrate) {
        this.heartrate = heartrate;
    }

    @Override
    public String toString() {
        return LogUtil.formatRawData2(this);
    }
}
