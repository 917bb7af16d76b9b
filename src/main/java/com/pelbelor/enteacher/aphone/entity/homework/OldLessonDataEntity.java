/*
 * Holds one lesson's score, name and finished flag for the older report.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

public class OldLessonDataEntity implements Serializable {

    public int score;
    public String lesson_name;
    public int if_finished;
}
