package com.pelbelor.enteacher.aphone.event;

import com.pelbelor.enteacher.aphone.entity.homework.HomeworkTeacherCommentEntity;

import java.util.List;

/** A teacher's comment on a homework was saved for these students. */
public class HomeworkCommentUpdateEvent {
    public HomeworkTeacherCommentEntity comment;
    public int homeworkId;
    public List<Long> studentIds;

    public HomeworkCommentUpdateEvent(HomeworkTeacherCommentEntity comment, int homeworkId, List<Long> studentIds) {
        this.comment = comment;
        this.homeworkId = homeworkId;
        this.studentIds = studentIds;
    }
}
