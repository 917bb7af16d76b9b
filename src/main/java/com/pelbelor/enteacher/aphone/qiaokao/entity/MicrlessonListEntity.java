/*
 * Wraps a paged task list with a total count through getters and setters. total_count is stored
 * separately from task_list, so it can differ from the list's size. task_list stays null until it
 * is set.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.util.ArrayList;

public class MicrlessonListEntity {
    private int total_count;
    private ArrayList<TaskRecordEntity> task_list;
    public ArrayList<TaskRecordEntity> getTask_list() {
        return task_list;
    }
    public int getTotal_count() {
        return total_count;
    }
    public void setTask_list(ArrayList<TaskRecordEntity> task_list) {
        this.task_list = task_list;
    }
    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
