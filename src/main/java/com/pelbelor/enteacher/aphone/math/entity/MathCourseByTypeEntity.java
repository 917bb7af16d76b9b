package com.pelbelor.enteacher.aphone.math.entity;

import com.pelbelor.enteacher.aphone.entity.homework.InnerCourseListEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程按照类型返回信息
 */
public class MathCourseByTypeEntity implements Serializable {

    /**
     * 试卷id
     */
    public int course_id;
    /**
     * 标题
     */
    public String title;
    /**
     * 单元图片
     */
    public String icon;
    /**
     * 预习0复习1 考试2
     */
    public int book_type;
    /**
     * 0最知识
     */
    public int sort;

    public List<InnerCourseListEntity> course_catalog_list;

    /**
     * Math entries use InnerCourseListMathEntity, which compares by catalog_id only.
     */
    public List<InnerCourseListMathEntity> math_homework_course_catalog_list;
    //0 未做完 1已完成
    public int study_status;

    //应用场景 1自定义试卷 2同步课堂 3基础巩固 4查漏补缺 5举一反三 6冲刺压轴 7专题精练 8配套练习
    public int degree;


}
