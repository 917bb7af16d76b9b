/*
 * Holds one course of a given type with its title, icon, sort order, degree and book type, plus
 * its nested homework course catalog entries.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.List;

public class CourseByTypeEntity implements Serializable {

    public int course_id;
    public String title;
    public String icon;
    public int sort;
    public int degree;
    public int book_type;

    public List<InnerCourseListEntity> homework_course_catalog_list;



}
