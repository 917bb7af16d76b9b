/*
 * Holds a mutable int class id; the no-argument constructor leaves it at the int default of 0
 * until setClassId is called.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * Description:classId存储Event
 */
public class ClassIdHolderEvent {
    private int classId;

    public int getClassId() {
        return classId;
    }

    public ClassIdHolderEvent() {
    }

    public ClassIdHolderEvent(int classId) {
        this.classId = classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
