/*
 * Id and name pair for one teacher property option.
 */
package com.pelbelor.enteacher.aphone.entity.me;

public class TeacherPropertyEntity {

    /**
     * id : 1
     * name : 在编
     */

    public int id;
    public String name;
}
