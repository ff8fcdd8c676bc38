/*
 * Plain entity for one point of an activity curve: a time with the energy, swings and steps at
 * that point. All fields are boxed and may be null.
 */
package cn.dalrerel.sdk.db;

import com.dalrerel.ble.util.HexUtils;

public class DBCurve {
    /**
     * Primary key; null until the point is stored.
     */
    private Long id;

    /**能量 */
    private Float energy;

    /**摆臂 */
    private Integer swings;

    /**步数 */
    private Integer steps;

    /**点时间 */
    private Long time;

    public DBCurve() {
    }

    public DBCurve(Long id) {
        this.id = id;
    }

    /**
     * Arguments run energy, swings, steps, time, with swings before steps, unlike DBBongBlock's
     * constructor.
     */
    public DBCurve(Long id, Float energy, Integer swings, Integer steps, Long time) {
        this.id = id;
        this.energy = energy;
        this.swings = swings;
        this.steps = steps;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Float getEnergy() {
        return energy;
    }

    public void setEnergy(Float energy) {
        this.energy = energy;
    }

    public Integer getSwings() {
        return swings;
    }

    public void setSwings(Integer swings) {
        this.swings = swings;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // time * 1000 unboxes time, so this throws NullPointerException when time is null; the
        // product treats the stored time as seconds.
        return "DBCurve{" +
                " time=" + HexUtils.formatTime(time * 1000) +
                ", energy=" + energy +
                ", swings=" + swings +
                ", steps=" + steps +
                '}';
    }
}
