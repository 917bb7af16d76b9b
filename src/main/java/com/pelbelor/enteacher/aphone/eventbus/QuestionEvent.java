/*
 * Signals a question step chosen from EventType, with an optional untyped payload.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * 题目事件
 *
 */
public class QuestionEvent {

    public enum EventType {
        QUESTION_NEXT, //下一题
        QUESTION_SUB_NEXT_DONE, //下一题
        QUESTION_SUBMIT, //提交
        QUESTION_GO_PAGE,//跳转题
        QUESTION_CHECK_ANSWER,//查看答案
        QUESTION_BROWSE_FINISH //浏览完成
    }

    public EventType type;
    public Object data;


    public QuestionEvent(EventType type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Type-only form; data stays null, so receivers that read data must check for null.
     */
    public QuestionEvent(EventType type) {
        this.type = type;
    }
}
