/*
 * Carries one class's report for a homework: its time range as numbers and as ready-made strings,
 * completion counts, average score, custom homework info and one StudentReportEntity per student.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.List;

public class HomeworkReportEntity implements Serializable {

    public int class_id;
    public String class_name;
    public int check_status;
    public int homework_kind;
    public String homework_kind_name;
    public int subject_id;
    public long begin_time;
    public long end_time;
    public String begin_time_str;
    public String end_time_str;
    public int total_student_count;
    public int has_finish_student_count;
    public int average_score;
    public CustormHomeworkInfoEntity customize_homework_info;
    public List<StudentReportEntity> student_report_list;

}
