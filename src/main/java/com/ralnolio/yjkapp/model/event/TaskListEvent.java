/*
 * Immutable event carrying one int type.
 */
package com.ralnolio.yjkapp.model.event;

/** 任务列表需要刷新 */
public class TaskListEvent {
    private int type;

    public TaskListEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
