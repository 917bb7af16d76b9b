/*
 * Holds a course type node whose sub_list holds more nodes of the same class, forming a tree of
 * named types with icons.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.List;

public class CourseTypeEntity implements Serializable {

    /**
     * name : 趣味课程
     * sub_list : [{"name":"阅读","sub_list":[],"type":318}]
     * type : 319
     */

    public String name;
    public int type;
    public List<CourseTypeEntity> sub_list;
    public String icon_url;

}
