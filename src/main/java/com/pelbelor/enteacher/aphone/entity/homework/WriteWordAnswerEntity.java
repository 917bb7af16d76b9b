package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

/**
 * One word as answered by a student. if_right is an int, 1 or 0, not a boolean.
 */
public class WriteWordAnswerEntity implements Serializable{
    public int word_id; // 单词id
    public String word_content; // 单词中文含义
    public String user_answer; // 学生所写答案
    public int if_right; // 是否正确 1:正确 0:错误
}
