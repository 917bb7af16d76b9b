/*
 * One quiz answer: the chosen option, a right flag and the time used, keyed by quiz id.
 */
package com.pelbelor.enteacher.aphone.entity.abctime;

import java.io.Serializable;

public class ABCTimeQuizAnswerEntity implements Serializable {
    public int quiz_id;
    public int user_answer;// 用户答案 -1为不在该页面
    public int is_right;
    public int use_time;
}
