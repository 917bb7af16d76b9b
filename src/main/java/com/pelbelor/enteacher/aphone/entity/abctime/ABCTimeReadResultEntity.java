/*
 * Reading submission for a book: type, score, time spent, homework ids and a list of per-sentence
 * results.
 */
package com.pelbelor.enteacher.aphone.entity.abctime;

import java.io.Serializable;
import java.util.List;

public class ABCTimeReadResultEntity implements Serializable {
    public int type;
    public int book_id;
    public int spend_time;
    public int score;
    public int homework_id;
    public int homework_item_type;
    public List<SentenceResultEntity> sentence_result;
}
