package com.pelbelor.enteacher.aphone.event;

/**
 * Step of a question set (answering views and their container): type says what happened, data
 * carries the sender's state (a QStateEntity) or, for QUESTION_GO_PAGE, the page number.
 */
public class QuestionEvent {
    public enum QuestionEventType {
        QUESTION_NEXT, QUESTION_SUB_NEXT_DONE, QUESTION_SUBMIT, QUESTION_CHECK_ANSWER, QUESTION_BROWSE_FINISH, QUESTION_GO_PAGE
    }

    public QuestionEventType type;
    public Object data;

    public QuestionEvent(QuestionEventType type) {
        this.type = type;
    }

    public QuestionEvent(QuestionEventType type, Object data) {
        this.type = type;
        this.data = data;
    }
}
