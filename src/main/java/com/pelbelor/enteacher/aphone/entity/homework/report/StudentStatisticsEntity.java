/*
 * Serializable per-student row of homework counts, rates, averages and group info.
 */
package com.pelbelor.enteacher.aphone.entity.homework.report;

import java.io.Serializable;

public class StudentStatisticsEntity implements Serializable{

    public int id;
    public int total_homework_count;
    public int student_id;
    public int class_statistics_id;
    public int excellent_homework_count;
    public int on_time_homework_count;
    public int pass_homework_count;
    public String student_name;
    public String group_name;
    public int finish_homework_count;
    public int group_id;
    public int excellent_rate;
    public int finish_rate;
    public int on_time_rate;
    public int pass_rate;
    public int average_score;
    public int average_time;
    public int honor_certificate_status;

    /**
     * The explicit 0 matches the int default, so every new instance starts with select at 0.
     */
    public int select = 0;


}
