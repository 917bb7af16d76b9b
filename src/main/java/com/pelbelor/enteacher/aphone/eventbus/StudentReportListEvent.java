/*
 * Carries a list of StudentReportEntity items in a public field.
 */
package com.pelbelor.enteacher.aphone.eventbus;

import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;

import java.util.List;

/**
 * Description:用来传递studentReports
 */
public class StudentReportListEvent {
    public List<StudentReportEntity> studentReports;

    public StudentReportListEvent(List<StudentReportEntity> mStudentDataList1) {
        this.studentReports = mStudentDataList1;
    }

    /**
     * Leaves studentReports null until the field is assigned directly.
     */
    public StudentReportListEvent() {

    }
}
