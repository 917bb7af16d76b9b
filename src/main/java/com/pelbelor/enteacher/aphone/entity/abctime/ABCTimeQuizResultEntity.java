/*
 * Quiz submission for a book: the score, the time spent, homework ids and a list of per-quiz
 * answers.
 */
package com.pelbelor.enteacher.aphone.entity.abctime;

import java.io.Serializable;
import java.util.List;

public class ABCTimeQuizResultEntity implements Serializable {
    public int book_id;
    public int spend_time;
    public int homework_id;
    public int homework_item_type;
    public int score;
    public List<ABCTimeQuizAnswerEntity> user_answer;
}
