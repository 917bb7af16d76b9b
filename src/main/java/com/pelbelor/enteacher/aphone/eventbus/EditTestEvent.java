/*
 * Wraps an ArrayList of StudentEditTestEntity items; the getter hands out the same list reference,
 * and the setter replaces it.
 */
package com.pelbelor.enteacher.aphone.eventbus;

import com.pelbelor.enteacher.aphone.entity.classmanage.StudentEditTestEntity;

import java.util.ArrayList;

/**
 * 用于存储学生编辑试卷分数的事件
 */

public class EditTestEvent {
    private ArrayList<StudentEditTestEntity> editTestEntities;

    /**
     * The list is stored without copying, so edits made by either side are shared.
     */
    public EditTestEvent(ArrayList<StudentEditTestEntity> editTestEntities) {
        this.editTestEntities = editTestEntities;
    }

    public ArrayList<StudentEditTestEntity> getEditTestEntities() {
        return editTestEntities;
    }

    public void setEditTestEntities(ArrayList<StudentEditTestEntity> editTestEntities) {
        this.editTestEntities = editTestEntities;
    }
}
