/*
 * Id and name pair for one teacher title level.
 */
package com.pelbelor.enteacher.aphone.entity.me;

public class TeacherTitleEntity {

    /**
     * title_id : 1
     * title_name : 初级
     */

    public int title_id;
    public String title_name;
}
