/*
 * Plain entity for one block of activity data: a time span, the energy, steps, distance, swings
 * and cycles measured in it, and a flag for whether it has been uploaded. DBBongBlockDao maps each
 * field to a column of the DBBONG_BLOCK table, building instances from rows through the
 * ten-argument constructor and writing them back through the getters.
 */
package cn.dalrerel.sdk.db;

import com.dalrerel.ble.util.HexUtils;

/**
 * Every field is boxed, so each may be null, mirroring the nullable columns; id stays null until
 * an insert, when the DAO stores the SQLite row id in it. start_time and end_time are each unique
 * in the table, so two stored blocks cannot share a start time or an end time.
 */
public class DBBongBlock {
    /**局部数据id */
    private Long id;

    /**数据开启时间 */
    private Long start_time;

    /**数据结束时间 */
    private Long end_time;

    /**运动状态 */
    private Integer present_type;

    /**能量 */
    private Float energy;

    /**步数 */
    private Integer steps;

    /**距离 */
    private Integer distance;

    /**摆臂 */
    private Integer swings;

    /**循环 */
    private Integer cycles;

    /**是否已经上传服务器 */
    private Boolean is_uploaded;

    public DBBongBlock() {
    }

    public DBBongBlock(Long id) {
        this.id = id;
    }

    /**
     * Argument order is the column order 0 to 9, which the DAO's readEntity relies on when it
     * passes cursor values positionally.
     */
    public DBBongBlock(Long id, Long start_time, Long end_time, Integer present_type, Float energy, Integer steps, Integer distance, Integer swings, Integer cycles, Boolean is_uploaded) {
        this.id = id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.present_type = present_type;
        this.energy = energy;
        this.steps = steps;
        this.distance = distance;
        this.swings = swings;
        this.cycles = cycles;
        this.is_uploaded = is_uploaded;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStart_time() {
        return start_time;
    }

    public void setStart_time(Long start_time) {
        this.start_time = start_time;
    }

    public Long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Long end_time) {
        this.end_time = end_time;
    }

    public Integer getPresent_type() {
        return present_type;
    }

    public void setPresent_type(Integer present_type) {
        this.present_type = present_type;
    }

    public Float getEnergy() {
        return energy;
    }

    public void setEnergy(Float energy) {
        this.energy = energy;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getSwings() {
        return swings;
    }

    public void setSwings(Integer swings) {
        this.swings = swings;
    }

    public Integer getCycles() {
        return cycles;
    }

    public void setCycles(Integer cycles) {
        this.cycles = cycles;
    }

    public Boolean getIs_uploaded() {
        return is_uploaded;
    }

    public void setIs_uploaded(Boolean is_uploaded) {
        this.is_uploaded = is_uploaded;
    }

    @Override
    public String toString() {
        // Unboxes start_time and end_time and multiplies them by 1000 before formatting, treating
        // them as seconds; if either is null this throws NullPointerException. The id is left out
        // of the text.
        return "DBBongBlock{" +
                "start_time=" + HexUtils.formatTime(start_time * 1000) +
                ", end_time=" + HexUtils.formatTime(end_time * 1000) +
                ", present_type=" + present_type +
                ", energy=" + energy +
                ", steps=" + steps +
                ", distance=" + distance +
                ", swings=" + swings +
                ", cycles=" + cycles +
                ", is_uploaded=" + is_uploaded +
                '}';
    }
}
