/*
 * Carries a single mutable int class id, set by the constructor or the setter.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * 传递班级id
 */
public class ClassIdEvent {
    private int classId;

    public ClassIdEvent(int class_id) {
        this.classId = class_id;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int class_id) {
        this.classId = class_id;
    }
}
