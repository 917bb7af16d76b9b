/*
 * Holds two task counters and a TaskVideoEntity list; Serializable, with no explicit
 * serialVersionUID.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;
import java.util.List;

public class CourseRecordTaskEntity implements Serializable {
    public int wait_count;
    public int complete_count;
    public List<TaskVideoEntity> app_task_video_list;
}
