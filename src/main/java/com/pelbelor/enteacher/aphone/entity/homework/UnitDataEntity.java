/*
 * Holds one chapter, with its id and name, and the lessons that belong to it.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.ArrayList;

public class UnitDataEntity implements Serializable{
    public int unit_id; // 章节ID
    public String unit_name; // 章节名
    public ArrayList<LessonDataEntity> lesson_data; // 课列表
}
