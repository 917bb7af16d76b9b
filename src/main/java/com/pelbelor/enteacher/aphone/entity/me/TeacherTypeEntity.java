/*
 * Id and name pair for one teacher type.
 */
package com.pelbelor.enteacher.aphone.entity.me;

public class TeacherTypeEntity {

    /**
     * id : 1
     * name : 统招教师
     */

    public int id;
    public String name;
}
