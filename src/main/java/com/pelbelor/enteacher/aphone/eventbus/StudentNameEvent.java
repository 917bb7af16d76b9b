/*
 * Carries a student's new name with its class id, both fixed at construction.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * Description:学生名称
 */
public class StudentNameEvent {
    private int classId;
    private String stuNewName;

    /**
     * The name comes first, then the class id.
     */
    public StudentNameEvent(String stuNewName, int classId) {
        this.stuNewName = stuNewName;
        this.classId = classId;
    }

    public int getClassId() {
        return classId;
    }

    public String getStuNewName() {
        return stuNewName;
    }
}
