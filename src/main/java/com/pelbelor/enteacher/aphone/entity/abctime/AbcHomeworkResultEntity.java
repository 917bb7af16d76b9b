/*
 * Homework submission for a book: student, book, homework and record ids, score and time, with
 * word answers and sentence results kept in separate lists.
 */
package com.pelbelor.enteacher.aphone.entity.abctime;

import java.io.Serializable;
import java.util.ArrayList;

public class AbcHomeworkResultEntity implements Serializable {
    public long student_id;
    public int book_id;
    public int homework_id;
    public int score;
    public int spend_time;
    public int type;
    public int record_id;
    public int homework_item_type;
    public ArrayList<WordResultEntity> user_answer;
    public ArrayList<SentenceResultEntity> sentence_result;

}
