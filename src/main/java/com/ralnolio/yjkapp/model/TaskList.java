/*
 * List of user tasks, each with state, type, title, content URL, ids, message, score and time.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class TaskList implements Serializable {
    private List<AppUserTask> dataList;
    public List<AppUserTask> getDataList() { return dataList; }

    /**
     * One task: the state, type, id and orderId ints default to 0, and the strings default to
     * null.
     */
    public static class AppUserTask implements Serializable {
        private int taskState;
        private int taskType;
        private String title;
        private String contentUrl;
        private int id;
        private String msg;
        /**
         * Int order id, 0 when missing, which cannot be told apart from a real id of 0.
         */
        private int orderId;
        /**
         * Score and time are text, so parse them before any arithmetic or ordering.
         */
        private String score;
        private String time;
        public int getTaskState() { return taskState; }
        public int getTaskType() { return taskType; }
        public String getTitle() { return title; }
        public String getContentUrl() { return contentUrl; }
        public int getId() { return id; }
        public String getMsg() { return msg; }
        public int getOrderId() { return orderId; }
        public String getScore() { return score; }
        public String getTime() { return time; }
    }
}
