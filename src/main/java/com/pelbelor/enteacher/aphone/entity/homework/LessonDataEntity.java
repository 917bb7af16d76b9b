/*
 * Holds a lesson's id and name, plus lesson_name and sel_count, which are marks set on the client
 * side.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

/**
 * 课程实体
 **/
public class LessonDataEntity implements Serializable,Cloneable {

    public int lesson_id;                   //课程id
    public String name;                     //课程名称

    /**---------------为了做标记的属性------------------**/
    public String lesson_name;              //课程名称  (自己加进去的)
    public int sel_count = 0;               //已经被几次 选择了 (自己加进去的)

    /**
     * super.clone makes a shallow copy: the ints are copied and the String fields point to the
     * same immutable strings.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String remark;
    public int has_arranged;                    //是否被选择了
}
