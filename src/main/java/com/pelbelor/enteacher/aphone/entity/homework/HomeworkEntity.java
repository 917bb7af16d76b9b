package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.List;

//布置回来的作业列表返回的成员类和内部类
public class HomeworkEntity implements Serializable {


    /**
     * homework_id : 14255
     * class_id : 2
     * begin_time_str : 2018-10-31 08:27
     * end_time_str : 2018-11-04 19:00
     * add_time_str : 2018-10-31 10:48
     * homework_status : 2
     * homework_kind : 0
     * total_student_count : 1
     * has_finish_student_count : 0
     * check_status : 2
     * add_time : 1540947510
     * begin_time : 1540946824
     * end_time : 1541329200
     * teacher_tips : 【无需批改类】
     * homework_kind_name : 趣味作业
     * class_name : 1班
     * subject_id : 10
     * edition_id : 0
     * business_id: 1  标识布置自定义作业互动消息用
     */

    public int homework_id;
    public int class_id;
    /**
     * The _str fields are preformatted text like "2018-10-31 08:27". Nothing here derives them
     * from the numeric times.
     */
    public String begin_time_str;
    public String end_time_str;
    public String add_time_str;
    public int homework_status;
    public int homework_kind; //作业种类1家庭作业2趣味作业
    public int total_student_count;
    public int has_finish_student_count;
    public int check_status;
    /**
     * long here, while HomeworkHistoryEntity keeps the same time fields as int. Sample values like
     * 1540947510 fit either.
     */
    public long add_time;
    public long begin_time;
    public long end_time;
    public String teacher_tips;
    public String homework_kind_name;
    public String class_name;
    public int subject_id;
    public int edition_id;
    public List<GroupHomeworkDetialEntity> group_homework_detail_list;
    public int business_id;//业务类型，业务类型1自定义作业   标识布置自定义作业互动消息用
    public int if_part_students;//布置作业时是否按占比任务点数：1占比点数0全科点数


}
