/*
 * Wraps one task content record that holds the content, description and name strings.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class TaskContentInfo implements Serializable {
    /**
     * Null when missing, so getAppTaskContent() needs a null check before its getters are called.
     */
    private AppTaskContent appTaskContent;
    public AppTaskContent getAppTaskContent() { return appTaskContent; }

    public static class AppTaskContent implements Serializable {
        private String taskContent;
        private String taskDescription;
        private String taskName;
        public String getTaskContent() { return taskContent; }
        public String getTaskDescription() { return taskDescription; }
        public String getTaskName() { return taskName; }
    }
}
