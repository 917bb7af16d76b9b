/*
 * A Serializable bean whose fields are public, so callers can read them directly or through the
 * getters.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

/**
 * 作业布置到的班级小组.
 */
public class GroupHomeworkDetialEntity implements Serializable {

    public String group_name;
    /**
     * 班级中小组是否被选为布置作业，1->是
     */
    public int if_part_students;

    public String getGroup_name() {
        return group_name;
    }

    public int getIf_part_students() {
        return if_part_students;
    }
}
