/*
 * Holds one student's row in a teacher's homework report: totals, rank, comment, time and score
 * for each homework part, and result lists for the catalog parts and for read and recited lessons.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.ArrayList;

public class StudentDataEntity implements Serializable {

    public int homework_report_id;                      //作业报告id
    public String student_name;                         //学生姓名
    public String student_roster_name;                  //花名册名称
    public int total_count;                             //作业总题数
    public int finished_count;                          //已经完成的题数
    public int rank_num;                                //排名
    /**
     * Each part has its own time field, stored next to total_time; the class does not check that
     * the parts add up to the total.
     */
    public int after_catalog_time;
    public int do_exercise_time;
    public int dub_catalog_time;
    public int grammar_catalog_time;
    public int morning_catalog_time;
    public int paper_exercise_time;
    public int pre_catalog_time;
    public int read_lesson_time;
    public int recite_lesson_time;
    public int recite_word_time;
    public int write_word_time;
    public int total_time;                              //作业总耗时
    public int finish_time;                             //作业完成时间
    public String teacher_comment;                      //老师评语
    public int score;                                   //作业总分
    /**
     * Each part score starts at -2 instead of 0, so a part whose score is never assigned stays at
     * -2 and is not mistaken for a real score of 0.
     */
    public int after_catalog_score = -2;
    public int do_exercise_score = -2;
    public int dub_catalog_score = -2;
    public int grammar_catalog_score = -2;
    /**
     * Handwritten work has a score here but no time field, unlike the other parts.
     */
    public int hand_written_work_score = -2;
    public int morning_catalog_score = -2;
    public int paper_exercise_score = -2;
    public int pre_catalog_score = -2;
    public int read_lesson_score = -2;
    public int recite_lesson_score = -2;
    public int recite_word_score = -2;
    public int write_word_score = -2;
    public String hand_written_work_content;            //手写作业内容
    public int student_id;                            //学生id

    /**
     * Result lists exist only for the five catalog parts; read and recited lessons use
     * LessonQuestionResultEntity lists below.
     */
    public ArrayList<CatalogQuestionResultEntity> after_catalog_result;
    public ArrayList<CatalogQuestionResultEntity> dub_catalog_result;
    public ArrayList<CatalogQuestionResultEntity> grammar_catalog_result;
    public ArrayList<CatalogQuestionResultEntity> morning_catalog_result;
    public ArrayList<CatalogQuestionResultEntity> pre_catalog_result;

    public ArrayList<LessonQuestionResultEntity> read_lesson_data;          //阅读数据
    public ArrayList<LessonQuestionResultEntity> recite_lesson_data;        //课文数据
}
