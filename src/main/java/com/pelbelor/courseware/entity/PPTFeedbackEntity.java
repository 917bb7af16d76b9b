package com.pelbelor.courseware.entity;

/**
 * A feedback or a note on a courseware page: text, optional screenshot (base64) and where it was
 * written.
 */
public class PPTFeedbackEntity {
    public int subject_id;
    public long courseware_id;
    public String feedback_content;
    public String feedback_base64_img;
    public int feedback_type;
    public boolean isVertical;
    public String module;
    public long catalog_id;
    public int module_id;
    public long course_id;
    public long book_id;
    public int courseware_page_no;
}
