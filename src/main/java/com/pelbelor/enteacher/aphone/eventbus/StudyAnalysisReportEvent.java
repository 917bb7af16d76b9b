/*
 * Bundles a list of StudyAnalysisEntity items with a HomeworkReportEntity, so one posted event
 * delivers both to a receiver.
 */
package com.pelbelor.enteacher.aphone.eventbus;

import com.pelbelor.enteacher.aphone.entity.StudyAnalysisEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkReportEntity;

import java.util.ArrayList;

/**
 * Description:传递分析数据
 */
public class StudyAnalysisReportEvent {
    private ArrayList<StudyAnalysisEntity> analysisEntities;
    private HomeworkReportEntity report;

    /**
     * Stores both references without copying and checks neither for null, passing them on as
     * given.
     */
    public StudyAnalysisReportEvent(ArrayList<StudyAnalysisEntity> analysisEntities, HomeworkReportEntity report) {
        this.analysisEntities = analysisEntities;
        this.report = report;
    }

    public ArrayList<StudyAnalysisEntity> getAnalysisEntities() {
        return analysisEntities;
    }

    public HomeworkReportEntity getReport() {
        return report;
    }

    /**
     * Each setter replaces one part on its own, so the list and the report can change
     * independently of each other.
     */
    public void setAnalysisEntities(ArrayList<StudyAnalysisEntity> analysisEntities) {
        this.analysisEntities = analysisEntities;
    }

    public void setReport(HomeworkReportEntity report) {
        this.report = report;
    }
}
