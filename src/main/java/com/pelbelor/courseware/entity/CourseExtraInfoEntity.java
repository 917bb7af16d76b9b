package com.pelbelor.courseware.entity;

import java.io.Serializable;

/**
 * Where a courseware is opened from and for whom; passed to CoursewareActivity as an intent extra.
 */
public class CourseExtraInfoEntity implements Serializable {
    public long courseware_id;
    public int from_subject_id;
    public String function_name;
    public String fromWhere;
    public long course_id;
    public long book_id;
    public String userId;
    public int module_id;
    public int courseware_page_no = -1;
    public boolean isJumpToTargetPage;
    public int menu3_type = -1;
    public String guid;
    public long homeworkId;
    public long catalog_id;
    public boolean isVertical;
    public String coursewareType;
}
