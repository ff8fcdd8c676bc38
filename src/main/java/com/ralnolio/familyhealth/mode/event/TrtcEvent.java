/*
 * Carries an integer video type; no allowed values are defined here.
 */
package com.ralnolio.familyhealth.mode.event;

public class TrtcEvent {

    public int videoType;

    public TrtcEvent(int videoType) {
        this.videoType = videoType;
    }
}
