/*
 * List of entries, each with an int code, a message and a title.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class ScoreDailyrise implements Serializable {
    private List<ScoreDailyriseList> list;
    public List<ScoreDailyriseList> getList() { return list; }

    public static class ScoreDailyriseList implements Serializable {
        /**
         * Defaults to 0 when missing, which cannot be told apart from a real code of 0.
         */
        private int code;
        private String msg;
        private String title;
        public int getCode() { return code; }
        public String getMsg() { return msg; }
        public String getTitle() { return title; }
    }
}
