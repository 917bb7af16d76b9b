/*
 * Wraps one HomeworkReportEntity; the constructor sets it and the setter can swap in another
 * report on the same event.
 */
package com.pelbelor.enteacher.aphone.eventbus;

import com.pelbelor.enteacher.aphone.entity.homework.HomeworkReportEntity;

/**
 * Description:保存作业报告
 */
public class HomeworkReportEvent {
    private HomeworkReportEntity report;

    public HomeworkReportEvent(HomeworkReportEntity report) {
        this.report = report;
    }

    public HomeworkReportEntity getReport() {
        return report;
    }

    public void setReport(HomeworkReportEntity report) {
        this.report = report;
    }
}
