/*
 * Holds four task counters and a list of TaskVideoEntity; with no serialVersionUID declared, Java
 * computes one from the class.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;
import java.util.List;

public class CourseAuditTaskEntity implements Serializable {
    public int wait_count;
    public int complete_count;
    public int pass_count;
    public int no_pass_count;
    public List<TaskVideoEntity> task_list;
}
