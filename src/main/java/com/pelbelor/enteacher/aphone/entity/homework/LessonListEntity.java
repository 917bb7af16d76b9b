/*
 * Holds a book's name with its list of units.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.util.ArrayList;

/**
 * 课程列表实体
 **/
public class LessonListEntity {

    public String book_name;
    public ArrayList<UnitDataEntity> unit_data;
}
