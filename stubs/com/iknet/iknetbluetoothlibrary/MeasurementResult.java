// Stand-in for the 1knet blood-pressure meter library (com.iknet.iknetbluetoothlibrary): one measurement.
package com.iknet.iknetbluetoothlibrary;

import java.io.Serializable;

public class MeasurementResult implements Serializable {

    private int checkShrink;
    private int checkDiastole;
    private int checkHeartRate;

    public MeasurementResult(int checkShrink, int checkDiastole, int checkHeartRate) {
        this.checkShrink = checkShrink;
        this.checkDiastole = checkDiastole;
        this.checkHeartRate = checkHeartRate;
    }

    public int getCheckDiastole() {
        return checkDiastole;
    }

    public int getCheckShrink() {
        return checkShrink;
    }

    public int getCheckHeartRate() {
        return checkHeartRate;
    }
}
