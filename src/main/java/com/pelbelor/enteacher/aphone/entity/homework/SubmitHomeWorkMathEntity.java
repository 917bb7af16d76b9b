/*
 * Holds the selection state built while assigning math homework: knowledge-point books, classes, a
 * grade id, and several maps of selected items and types. Compared with SubmitHomeworkEntity, it
 * adds a Long-keyed map for selected class correction items and a map of all homework types. Every
 * map starts empty, so callers can put entries into it at once. The getters hand out the live
 * maps, so changes made through them alter this entity.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SubmitHomeWorkMathEntity implements Serializable {
    private List<ExerciseBookEntity> exerciseBookEntities; // 知识点
    private List<ClassListEntity> classListEntities;

    /**
     * Stays -1 until setGrade_id is called; as a boxed Integer it can also be set to null.
     */
    private Integer grade_id = -1;

    // 选中的知识点数据
    private HashMap<Integer, Object> selectDataMap = new HashMap<>();

    // 选中之后的相关数据 类型 默认时间 统计，是否点全选等
    private HashMap<Integer, HomeworkItemTypeEntity> selectItemTypeMap = new HashMap<>();

    // 选中的班级 批改讲评项
    private HashMap<Long, Object> clickDataMap = new HashMap<>();

    // 所有的作业类型
    private HashMap<Integer, HomeworkItemTypeEntity> mItemTypeMap = new HashMap<>();

    // 线下作业OR 自定义作业 选中数据
    private HashMap<Integer, Object> selectOffLineHomework = new HashMap<>();
    // 线下作业OR 自定义作业 选中类型数据
    private HashMap<Integer, Object> selectOffLineTypeMap = new HashMap<>();

    public List<ClassListEntity> getClassListEntities() {
        return classListEntities;
    }

    /**
     * Keyed by Long, unlike the other selection maps, so lookups must use Long keys; an Integer
     * key with the same number will not match.
     */
    public HashMap<Long, Object> getClickDataMap() {
        return clickDataMap;
    }

    public List<ExerciseBookEntity> getExerciseBookEntities() {
        return exerciseBookEntities;
    }

    public Integer getGrade_id() {
        return grade_id;
    }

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

    /**
     * Holds every homework type, while selectItemTypeMap holds only the types that were chosen.
     */
    public HashMap<Integer, HomeworkItemTypeEntity> getmItemTypeMap() {
        return mItemTypeMap;
    }

    public void setClassListEntities(List<ClassListEntity> classListEntities) {
        this.classListEntities = classListEntities;
    }

    /**
     * Setters replace a map wholesale; passing null makes the matching getter return null instead
     * of an empty map.
     */
    public void setClickDataMap(HashMap<Long, Object> clickDataMap) {
        this.clickDataMap = clickDataMap;
    }

    public void setExerciseBookEntities(List<ExerciseBookEntity> exerciseBookEntities) {
        this.exerciseBookEntities = exerciseBookEntities;
    }

    public void setGrade_id(Integer grade_id) {
        this.grade_id = grade_id;
    }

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

    public void setmItemTypeMap(HashMap<Integer, HomeworkItemTypeEntity> mItemTypeMap) {
        this.mItemTypeMap = mItemTypeMap;
    }
}
