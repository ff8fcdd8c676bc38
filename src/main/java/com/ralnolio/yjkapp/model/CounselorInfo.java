/*
 * Read-only pair of a consultant id string and an int sort value that defaults to 0.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class CounselorInfo implements Serializable {
    private String consultantId;
    private int sort;
    public String getConsultantId() { return consultantId; }
    public int getSort() { return sort; }
}
