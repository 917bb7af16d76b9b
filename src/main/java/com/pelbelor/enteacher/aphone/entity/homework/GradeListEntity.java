/*
 * Groups classes under one grade: a display name, a nullable boxed grade_id and the list of class
 * entries.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;

import java.io.Serializable;
import java.util.List;

public class GradeListEntity implements Serializable {
    public String gradeName;
    public Integer grade_id;
    public List<ClassListEntity> classEntities;
}
