package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

public class HomeworkHistoryEntity implements Serializable {


    /**
     * total_student_count : 1
     * homework_type_url :
     * homework_type_name : 自定义作业
     * begin_time_str : 2018-08-22 15:06
     * end_time_str : 2018-08-22 15:06
     * class_name : 你们班
     * class_id : 106
     * homework_id : 5023
     * is_new_homework : 0
     * has_finish_student_count : 0
     * add_time_str : 2018-08-22 15:06
     */

    public int total_student_count;
    /**
     * Empty in the sample, so readers should expect an empty url.
     */
    public String homework_type_url;
    public String homework_type_name;
    public String begin_time_str;
    public String end_time_str;
    public String class_name;
    public int class_id;
    public int homework_id;
    public int is_new_homework;//是否新作业，1表示是
    public int has_finish_student_count;
    public String add_time_str;
    public int homework_type;//1标识自定义作业
    /**
     * int here, while HomeworkEntity holds the same time fields as long.
     */
    public int add_time;
    public int begin_time;
    public int end_time;
    public int homework_status; //作业状态 1未发布 2已发布 3过期 4已结束
}
