/*
 * Id and name pair for a school stage, built with both values through its only constructor.
 */
package com.pelbelor.enteacher.aphone.entity.me;

public class TeacherStageEntity {

    public TeacherStageEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * id : 2
     * name : 小学
     */
    public int id;
    public String name;
}
