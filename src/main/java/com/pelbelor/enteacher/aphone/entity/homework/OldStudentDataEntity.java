/*
 * Holds one student's row in the older report, with part scores and a total, plus separate lists
 * for recited and read lessons.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.List;

public class OldStudentDataEntity implements Serializable {

    public String student_name;
    public int finish_time;
    public int exercise_score;
    public int recite_words_score;
    public int total_score;
    public int hand_written_work; //0未完成 ，1完成
    public List<OldLessonDataEntity> recite_data;
    public List<OldLessonDataEntity> read_data;
}
