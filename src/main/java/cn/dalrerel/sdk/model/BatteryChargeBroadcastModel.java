/*
 * Holds a battery level and a charging flag, set together through the constructor and changed
 * later through plain setters.
 */
package cn.dalrerel.sdk.model;

public class BatteryChargeBroadcastModel {

    /**
     * batteryRemain : 0
     * isBatteryCharge : false
     */

    private int batteryRemain = 0;
    /**
     * Both field defaults are always overwritten, because the only constructor sets them.
     */
    private boolean isBatteryCharge = false;

    public BatteryChargeBroadcastModel(int batteryRemain, boolean isBatteryCharge) {
        this.batteryRemain = batteryRemain;
        this.isBatteryCharge = isBatteryCharge;
    }

    public int getBatteryRemain() {
        return batteryRemain;
    }

    public void setBatteryRemain(int batteryRemain) {
        this.batteryRemain = batteryRemain;
    }

    public boolean isBatteryCharge() {
        return isBatteryCharge;
    }

    public void setBatteryCharge(boolean batteryCharge) {
        isBatteryCharge = batteryCharge;
    }

    @Override
    public String toString() {
        return "BatteryChargeBroadcastModel{" +
                "batteryRemain=" + batteryRemain +
                ", isBatteryCharge=" + isBatteryCharge +
                '}';
    }
}
