/*
 * One word-quiz answer: the choice, a right flag, the time used stored as a long, and two
 * selection flags.
 */
package com.pelbelor.enteacher.aphone.entity.abctime;

import java.io.Serializable;

public class WordResultEntity implements Serializable {
    public int quiz_id;
    public int user_answer;
    public int if_right;
    public long use_time;
    public int isMeSel;// 0:左边孩子，1：右边老师
    public int isAnswer;// 1没选，2选中
}
