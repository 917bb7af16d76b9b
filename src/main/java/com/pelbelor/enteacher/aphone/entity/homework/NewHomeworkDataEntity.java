/*
 * Holds a class summary for a teacher's report: student counts, average score, time strings, book
 * name and one StudentDataEntity per student.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 老师报告
 **/
public class NewHomeworkDataEntity implements Serializable {

    public int class_id;
    public String class_name;
    public int total_student_count;
    public int has_finish_student_count;
    /**
     * This count is stored on its own, not worked out as total_student_count minus
     * has_finish_student_count.
     */
    public int no_finish_student_count;
    public int average_score;
    public String begin_time_str;
    public String end_time_str;
    public String book_name;//作业名称
    public ArrayList<StudentDataEntity> student_data_list;
}
