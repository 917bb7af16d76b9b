/*
 * Reports one student's result for a book: the score, the time spent, and the ids that tie it to a
 * homework and a record.
 */
package com.pelbelor.enteacher.aphone.entity.abctime;

import java.io.Serializable;

/**
 * 绘本结果
 *
 */
public class ABCTimeBookResultEntity implements Serializable {
    public int student_id;
    public int book_id;
    public int homework_id;
    public int type;
    public int spend_time;
    public int score;
    public int record_id;
}
