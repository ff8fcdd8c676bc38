/*
 * Holds only a video id parsed from a response. There is no setter, so the id is set reflectively.
 */
package com.ralnolio.familyhealth.mode;

public class VideoIdBean {

    private int id;

    public int getId() {
        return id;
    }
}
