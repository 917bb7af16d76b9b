/*
 * Carries a teacher uid and a status.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * Description:传递TeacherStatus
 */
public class TeacherStatusEvent{
    public int status;
    public int teacherUid;

    /**
     * Argument order is uid first, then status.
     */
    public TeacherStatusEvent(int teacher_uid, int status) {
        this.teacherUid = teacher_uid;
        this.status = status;
    }
}
