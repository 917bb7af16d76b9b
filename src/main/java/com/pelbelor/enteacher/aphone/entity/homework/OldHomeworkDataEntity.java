/*
 * Holds the older form of a class homework summary: counts, average score, time strings and one
 * record per student.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.List;

public class OldHomeworkDataEntity implements Serializable {

    public String class_name;
    public int has_finish_student_count;
    public int no_finish_student_count;
    public int average_score;
    public String begin_time_str;
    public String end_time_str;
    public List<OldStudentDataEntity> student_data_list;
}
