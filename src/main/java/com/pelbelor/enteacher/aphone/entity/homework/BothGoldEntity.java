/*
 * Holds the gold counts given to the student and the teacher for one homework.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

public class BothGoldEntity {

    /**
     * student_gold : 5
     * teacher_gold : 0
     * homework_id : 1
     */

    public int student_gold;
    public int teacher_gold;
    public int homework_id;
}
