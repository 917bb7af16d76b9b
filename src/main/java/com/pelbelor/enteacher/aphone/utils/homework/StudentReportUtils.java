/*
 * Answers selection and comment questions about student report entries. The two getSelected
 * methods flatten the student lists of every ChooseScoreEntity group and keep students with
 * isSelect == 1. The other three methods are per-list or per-student checks on
 * teacher_comment_list and finish_time. Throughout, a null comment list and an empty one both
 * count as no comment.
 */
package com.pelbelor.enteacher.aphone.utils.homework;

import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.ChooseScoreEntity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 描述：学生报告的选中与批改状态判断
 */
public class StudentReportUtils {
    /**
     * 获取已選中学生
     */
    public static ArrayList<StudentReportEntity> getSelectedStudents(ArrayList<ChooseScoreEntity> chooseScoreEntities) {
        // The result keeps group order, then in-group order. A student object that appears in two
        // groups is added twice.
        ArrayList<StudentReportEntity> studentReportEntities = new ArrayList<>();
        // chooseScoreEntities must not be null, because a for-each loop over null throws
        // NullPointerException.
        for (ChooseScoreEntity chooseScoreEntity : chooseScoreEntities) {
            for (StudentReportEntity student : chooseScoreEntity.getStudentLists()) {
                if (student.isSelect == 1) {
                    studentReportEntities.add(student);
                }
            }
        }
        return studentReportEntities;
    }


    /**
     * 获取已選中未批改学生
     */
    public static ArrayList<StudentReportEntity> getSelectedUncommentedStudents(ArrayList<ChooseScoreEntity> chooseScoreEntities) {
        ArrayList<StudentReportEntity> studentReportEntities = new ArrayList<>();
        for (ChooseScoreEntity chooseScoreEntity : chooseScoreEntities) {
            for (StudentReportEntity student : chooseScoreEntity.getStudentLists()) {
                if (student.isSelect == 1) {
                    // A student is kept only when selected and having zero comments, so a selected
                    // student with one comment is skipped.
                    if (student.teacher_comment_list == null || student.teacher_comment_list.size() == 0) {
                        studentReportEntities.add(student);
                    }
                }
            }
        }
        return studentReportEntities;
    }

    /**
     * 是否存在未评价学生
     */
    public static boolean hasUncommentedStudent(ArrayList<StudentReportEntity> students) {
        boolean hasUncommentedStudent = false;
        // A null or empty list gives false. Otherwise the loop returns true at the first student
        // without comments.
        if (students != null && students.size() != 0) {
            Iterator<StudentReportEntity> iterator = students.iterator();
            while (iterator.hasNext()) {
                StudentReportEntity student = iterator.next();
                if (student.teacher_comment_list == null || student.teacher_comment_list.size() == 0) {
                    return true;
                }
            }
        }
        // This line is reached only when no student lacked comments, so it returns false.
        return hasUncommentedStudent;
    }

    /**
     * 是否已評價
     */
    public static boolean isCommented(StudentReportEntity studentReportEntity) {
        // Both conditions are needed: a finish_time other than zero and at least one comment. For
        // example, a finished student with an empty list is false, and a student with comments but
        // finish_time 0 is also false.
        return studentReportEntity.finish_time != 0 && studentReportEntity.teacher_comment_list != null && studentReportEntity.teacher_comment_list.size() != 0 ? true : false;
    }


    /**
     * 是否已完成
     */
    public static boolean isFinished(StudentReportEntity studentReportEntity) {
        // A finish_time of 0 means the work is not finished; any other value counts as finished.
        return studentReportEntity.finish_time != 0;
    }
}
