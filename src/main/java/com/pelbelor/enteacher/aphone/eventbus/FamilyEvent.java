/*
 * Wraps one StudentFamilyEntity that receivers read through the getter; the setter lets the same
 * event instance carry a different entity.
 */
package com.pelbelor.enteacher.aphone.eventbus;

import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;

public class FamilyEvent {
    private StudentFamilyEntity studentFamily;

    public FamilyEvent(StudentFamilyEntity studentFamily) {
        this.studentFamily = studentFamily;
    }

    public StudentFamilyEntity getStudentFamily() {
        return studentFamily;
    }

    public void setStudentFamily(StudentFamilyEntity studentFamily) {
        this.studentFamily = studentFamily;
    }
}
