/*
 * Holds one class record with its school, grade, teacher, student count and status and message
 * fields, for display in a multi-type adapter list.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ClassEntity implements MultiItemEntity, Serializable {
    public int class_id;
    public String class_name;
    public int school_id;
    public String school_name;
    public int grade_id;
    public String teacher_name;
    public int teacher_uid;
    public String admin_user_name;
    public int student_count;

    public int class_status;
    public int message_status;
    public int message_id;

    /**
     * getItemType returns this value unchanged, so the adapter picks the row layout from whatever
     * the caller stores here.
     */
    public int type;

    @Override
    public int getItemType() {
        return type;
    }
}
