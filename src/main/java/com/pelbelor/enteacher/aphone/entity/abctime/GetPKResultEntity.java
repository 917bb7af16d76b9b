/*
 * Result of a head-to-head match on one book. The initiating user's data sits in pk_ fields and
 * the other user's in be_pk_ fields, each with an id, name, avatar, score, word answers and
 * sentence results; if_pk_win holds the outcome.
 */
package com.pelbelor.enteacher.aphone.entity.abctime;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPKResultEntity implements Serializable {
    public int if_pk_win; // 1赢 2败  -1没做完或没做
    public int be_pk_user_id;
    public int be_pk_score;
    public String be_pk_user_name;
    public String be_pk_user_avatar;
    public int pk_user_id;
    public int pk_score;
    public String pk_user_name;
    public String pk_user_avatar;
    public int record_id;
    public int book_id;
    public ArrayList<WordResultEntity> pk_user_quiz_answer; // 添加的,发起pk用户的挑词答案
    public ArrayList<WordResultEntity> be_pk_user_quiz_answer;// 添加的，被pk用户的挑词答案
    public ArrayList<SentenceResultEntity> pk_user_sentence_result; // 收到pk用户读句答案，添加的，备注。
    public ArrayList<SentenceResultEntity> be_pk_user_sentence_result; // 被pk用户读句答案
}
