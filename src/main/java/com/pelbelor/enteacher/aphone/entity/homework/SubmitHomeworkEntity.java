/*
 * Holds the selection state for assigning homework: knowledge-point books, classes, a grade id,
 * and maps of selected knowledge points, their type settings and offline or custom homework
 * choices. Each map starts as an empty HashMap, and the getters return those same instances, so
 * callers usually fill the maps in place rather than through setters.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SubmitHomeworkEntity implements Serializable {
    private List<ExerciseBookEntity> exerciseBookEntities; // 知识点
    private List<ClassListEntity> classListEntities;

    /**
     * Stays -1 until set; because it is boxed, it becomes null after setGrade_id(null).
     */
    private Integer grade_id = -1;

    // 选中的知识点数据
    private HashMap<Integer, Object> selectDataMap = new HashMap<>();

    // 选中之后的相关数据 类型 默认时间 统计，是否点全选等
    private HashMap<Integer, HomeworkItemTypeEntity> selectItemTypeMap = new HashMap<>();

    // 线下作业OR 自定义作业 选中数据
    private HashMap<Integer, Object> selectOffLineHomework = new HashMap<>();
    // 线下作业OR 自定义作业 选中类型数据
    private HashMap<Integer, Object> selectOffLineTypeMap = new HashMap<>();

    public List<ClassListEntity> getClassListEntities() {
        return classListEntities;
    }

    public List<ExerciseBookEntity> getExerciseBookEntities() {
        return exerciseBookEntities;
    }

    public Integer getGrade_id() {
        return grade_id;
    }

    /**
     * The Integer-keyed maps store Object values, so readers must cast to whatever type the writer
     * put in.
     */
    public HashMap<Integer, Object> getSelectDataMap() {
        return selectDataMap;
    }

    public HashMap<Integer, HomeworkItemTypeEntity> getSelectItemTypeMap() {
        return selectItemTypeMap;
    }

    public HashMap<Integer, Object> getSelectOffLineHomework() {
        return selectOffLineHomework;
    }

    public HashMap<Integer, Object> getSelectOffLineTypeMap() {
        return selectOffLineTypeMap;
    }

    public void setClassListEntities(List<ClassListEntity> classListEntities) {
        this.classListEntities = classListEntities;
    }

    public void setExerciseBookEntities(List<ExerciseBookEntity> exerciseBookEntities) {
        this.exerciseBookEntities = exerciseBookEntities;
    }

    public void setGrade_id(Integer grade_id) {
        this.grade_id = grade_id;
    }

    /**
     * Replacing a map here drops the instance earlier callers may still hold, so their later
     * changes no longer reach this entity.
     */
    public void setSelectDataMap(HashMap<Integer, Object> selectDataMap) {
        this.selectDataMap = selectDataMap;
    }

    public void setSelectItemTypeMap(HashMap<Integer, HomeworkItemTypeEntity> selectItemTypeMap) {
        this.selectItemTypeMap = selectItemTypeMap;
    }

    public void setSelectOffLineHomework(HashMap<Integer, Object> selectOffLineHomework) {
        this.selectOffLineHomework = selectOffLineHomework;
    }

    public void setSelectOffLineTypeMap(HashMap<Integer, Object> selectOffLineTypeMap) {
        this.selectOffLineTypeMap = selectOffLineTypeMap;
    }
}
