/*
 * Holds one grade with its names, volumes, grade list and two flags: isSelect starts false and
 * isCanSelect starts true. Most setters return this so calls can be chained while building an
 * entry. setGradelists and setLj_grade return nothing, so they end a chain.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>
 * 年级对应册次
 */
public class HomeworkGradeEntity implements Serializable{
    private int grade_id;
    private int lj_grade;
    private String name;
    private String fullName;
    /**
     * Stores the caller's list without copying it, so later changes to that list show up here too.
     * setVolumes also accepts null.
     */
    private ArrayList<Integer> volumes;
    private ArrayList<Integer> gradelists;
    private boolean isSelect;
    /**
     * Starts true, so a grade stays selectable unless setCanSelect(false) is called.
     */
    private boolean isCanSelect = true;
    public int getGrade_id() {
        return grade_id;
    }

    public HomeworkGradeEntity setGrade_id(int grade_id) {
        this.grade_id = grade_id;
        return this;
    }

    public String getName() {
        return name;
    }

    public HomeworkGradeEntity setName(String name) {
        this.name = name;
        return this;
    }

    public ArrayList<Integer> getGradelists() {
        return gradelists;
    }

    public void setGradelists(ArrayList<Integer> gradelists) {
        this.gradelists = gradelists;
    }

    public HomeworkGradeEntity setCanSelect(boolean canSelect) {
        isCanSelect = canSelect;
        return this;
    }

    public boolean isCanSelect() {
        return isCanSelect;
    }

    public ArrayList<Integer> getVolumes() {
        return volumes;
    }

    public HomeworkGradeEntity setVolumes(ArrayList<Integer> orNull) {
        this.volumes = orNull;
        return this;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public HomeworkGradeEntity setSelect(boolean select) {
        isSelect = select;
        return this;
    }

    public String getFullName() {
        return fullName;
    }

    public HomeworkGradeEntity setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public int getLj_grade() {
        return lj_grade;
    }

    public void setLj_grade(int lj_grade) {
        this.lj_grade = lj_grade;
    }
}
