/*
 * Pairs an int class id with a class name; both are set by the constructor and can be changed
 * later through the setters.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * Description:班级信息
 */
public class ClassInfoEvent {
    private int classId;
    private String className;

    /**
     * The id comes first, the name second.
     */
    public ClassInfoEvent(int class_id, String class_name) {
        this.classId = class_id;
        this.className = class_name;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassId(int class_id) {
        this.classId = class_id;
    }

    public void setClassName(String class_name) {
        this.className = class_name;
    }
}
