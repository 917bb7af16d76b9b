/*
 * Holds one student's report for a homework: ids, contact data, progress, score and rank, teacher
 * rating and comments, per-item reports, a selection mark and the parent signature.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import android.text.TextUtils;

import com.pelbelor.enteacher.aphone.entity.homework.report.TeacherStar;

import java.io.Serializable;
import java.util.List;

public class StudentReportEntity implements Serializable {
    public long student_id;
    public String student_name;
    public String student_no;
    public String phone;
    public int check_status;
    public int finish_time;
    public int total_time;
    public int total_count;         //作业题目总数
    public int finished_count;      //作业完成题目总数
    public int score;
    public int rank_num;
    public int homework_id;
    public String student_roster_name;
    public int homework_report_id;
    public TeacherStar teacher_rating;
    public String teacher_comment;
    public List<HomeworkTeacherCommentEntity> teacher_comment_list;
    public int today_remind_status;
    /**
     * ---------------------------   作业怨桥诞生的属性   ----------------------
     */
    public List<HomeworkItemReportEntity> homework_item_report;
    public int isSelect; //是否被选页面使用
    public HomeworkParentSignEntity parent_sign_record; //家长签名记录

    /**
     * Prefers the roster name, then the student name, and never returns null. For example, a
     * roster name of "" and a name of "A" gives "A", and two null names give "". TextUtils.isEmpty
     * does not trim, so a roster name of " " is returned as it is.
     */
    public String getStudentName() {

        if (TextUtils.isEmpty(student_roster_name)) {
            if (TextUtils.isEmpty(student_name)) {
                return "";
            } else {
                return student_name;
            }
        } else {
            return student_roster_name;
        }
    }
}
