/*
 * Request body for submitting an answer to one timed live question.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity.live;

public class LiveTimeLimitedQuesAnswerReqEn {
    //直播试题id
    public long live_question_id;
    //答案
    public String answer;
}
