/*
 * Serializable summary of one statistics entry: aggregate rates and scores, five certificate
 * status ints, id, name, time and class fields, and a per-student list. It holds data only and
 * computes none of the rates.
 */
package com.pelbelor.enteacher.aphone.entity.homework.report;

import java.io.Serializable;
import java.util.List;

public class ReportStatisticsInfoEntity implements Serializable{

    public int average_score;
    public int performance_score;
    public int nearly_performance_score;
    public int finish_rate;
    public int total_homework_count;
    public int on_time_rate;
    public int pass_rate;
    public int excellent_rate;

    public int id;
    public String name;
    public String begin_time_str;

    public int begin_time;
    public int end_time;
    public String end_time_str;
    public int add_time;
    public String add_time_str;
    public String class_name;
    public int class_id;
    public int type;
    public int full_attendance_certificate_status;
    public int group_certificate_status;
    public int persistence_certificate_status;
    public int positive_certificate_status;
    public int excellent_certificate_status;
    /**
     * Its elements are Serializable too, so the summary serializes together with its student rows.
     */
    public List<StudentStatisticsEntity> student_statistics_resp_en_list;

}
