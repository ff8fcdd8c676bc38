/*
 * Serializable, mutable group of a title and a list of left/right string pairs.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class AppointmentInfo implements Serializable {
    private List<LeftAndRightBean> data;
    private String title;
    public List<LeftAndRightBean> getData() { return data; }
    public void setData(List<LeftAndRightBean> data) { this.data = data; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    /**
     * One row of two strings. Either may be null, and the setters let callers build rows locally.
     */
    public static class LeftAndRightBean implements Serializable {
        private String right;
        private String left;
        public String getRight() { return right; }
        public void setRight(String right) { this.right = right; }
        public String getLeft() { return left; }
        public void setLeft(String left) { this.left = left; }
    }
}
