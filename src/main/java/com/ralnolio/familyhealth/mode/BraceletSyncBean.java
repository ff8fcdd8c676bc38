package com.ralnolio.familyhealth.mode;

/**
 * Groups step, heart-rate, run and sleep data with a MAC string for one bracelet sync. The
 * constructor sets all five fields, and the Object-typed ones accept any value, including null.
 */
public class BraceletSyncBean {

    private Object steps;
    private Object heartRates;
    private Object runs;
    private Object sleeps;
    /**
     * The only typed field; the other four are plain Object.
     */
    private String mac;

    public BraceletSyncBean(Object steps, Object heartRates, Object runs, Object sleeps, String mac) {
        this.steps = steps;
        this.heartRates = heartRates;
        this.runs = runs;
        this.sleeps = sleeps;
        this.mac = mac;
    }

    public Object getSteps() {
        return steps;
    }

    public Object getHeartRates() {
        return heartRates;
    }

    public Object getRuns() {
        return runs;
    }

    public Object getSleeps() {
        return sleeps;
    }

    public String getMac() {
        return mac;
    }
}
