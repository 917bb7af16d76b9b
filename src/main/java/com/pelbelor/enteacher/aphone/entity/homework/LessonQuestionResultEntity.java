/*
 * Holds one lesson's answer result: grade, volume, time spent, score and report record ids.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

/**
 * 课程答题结果实体
 **/
public class LessonQuestionResultEntity implements Serializable {

    public int lesson_id;               //课程id
    public int grade_id;                //年级id
    public int volume;                  //册次
    public String lesson_name;          //课程名称
    public int spend_time;              //答题耗时
    public int score;                   //分数
    public int report_record_id;        //记录id
    /**
     * Kept alongside the single report_record_id, and may be null when no list was given.
     */
    public int[] report_record_ids;     //记录的id列表
}
