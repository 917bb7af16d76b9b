package com.pelbelor.enteacher.aphone.entity;

/**
 * type:2 播报题 和type:5 语音填空题
 *
 */
public class ReportAnswerEntity {
    /**
     * 试题的唯一标识,回答正确还是错误
     */
    public String question_guid;

    /**
     * 0 是错误的   1 是正确的
     */
    public int if_right;

    /**
     * 试题回答的答案
     */
    public String answer;
}
