/*
 * Holds a recited lesson's name and score.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

public class ReciteDataEntity {

    public String lesson_name;    //课程名称
    public int score;             //分数
}
