/*
 * Serializable holder pairing one score label with a list of student report entries. It has no
 * logic, so both values stay null until the setters run.
 */
package com.pelbelor.enteacher.aphone.entity.homework.report;

import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ChooseScoreEntity implements Serializable{

    public String getScoreName() {
        return scoreName;
    }

    private String scoreName;

    /**
     * Typed as the concrete ArrayList, so callers must pass an ArrayList rather than any List.
     */
    private ArrayList<StudentReportEntity> studentLists;

    public ArrayList<StudentReportEntity> getStudentLists() {
        return studentLists;
    }

    public ChooseScoreEntity() {
    }

    public void setScoreName(String scoreName) {
        this.scoreName = scoreName;
    }

    public void setStudentLists(ArrayList<StudentReportEntity> studentLists) {
        this.studentLists = studentLists;
    }
}
