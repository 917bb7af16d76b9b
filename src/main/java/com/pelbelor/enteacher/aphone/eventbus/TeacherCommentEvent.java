/*
 * Carries a teacher comment entity for a homework id, together with a list of student ids and an
 * optional list of family ids, all in public fields.
 */
package com.pelbelor.enteacher.aphone.eventbus;

import com.pelbelor.enteacher.aphone.entity.homework.HomeworkTeacherCommentEntity;

import java.util.List;

/**
 * Description:作业老师评语
 */
public class TeacherCommentEvent {
    public HomeworkTeacherCommentEntity comment;
    public int homeworkId;
    public List<Long> stuIds;

    public List<Long> familyIds;

    /**
     * The three-argument form leaves familyIds null.
     */
    public TeacherCommentEvent(HomeworkTeacherCommentEntity comment, int homeworkId, List<Long> stuIds) {
        this.comment = comment;
        this.homeworkId = homeworkId;
        this.stuIds = stuIds;
    }

    /**
     * The four-argument form also sets the family ids list.
     */
    public TeacherCommentEvent(HomeworkTeacherCommentEntity comment, int homeworkId, List<Long> stuIds, List<Long> familyIds) {
        this.comment = comment;
        this.homeworkId = homeworkId;
        this.stuIds = stuIds;
        this.familyIds = familyIds;
    }
}
