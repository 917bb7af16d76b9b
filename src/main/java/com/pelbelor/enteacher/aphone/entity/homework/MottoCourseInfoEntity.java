/*
 * Holds a motto course with its title, icon, order, degree and ids, and its catalog entries, which
 * compare equal by catalog_id.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.util.ArrayList;

/**
 * 座右铭实体
 **/
public class MottoCourseInfoEntity {

    public String title;
    public String icon;
    public int sort;
    public int degree;
    public int course_id;
    public int book_type;

    public ArrayList<InnerCourseListEntity> course_catalog_list;
}
