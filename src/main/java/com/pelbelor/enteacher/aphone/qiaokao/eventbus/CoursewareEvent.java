/*
 * Event bundling a courseware item's display fields with its learning resource id and question id,
 * held in public fields.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

public class CoursewareEvent {
    public String cover;
    public String title;
    public String quesTitle;
    public String subjectName;
    public long learningResId;
    public String quesId;

    /**
     * Maps each courseware-prefixed parameter onto the shorter field name, in the same order.
     */
    public CoursewareEvent(String coursewareCover, String coursewareTitle, String coursewareQuesTitle, String coursewareSubjectName, long learningResId, String quesId) {
        this.cover = coursewareCover;
        this.title = coursewareTitle;
        this.quesTitle = coursewareQuesTitle;
        this.subjectName = coursewareSubjectName;
        this.learningResId = learningResId;
        this.quesId = quesId;
    }
}
