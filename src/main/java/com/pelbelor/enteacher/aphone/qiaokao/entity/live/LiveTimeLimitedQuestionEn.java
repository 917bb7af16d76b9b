/*
 * A timed live question: id, responder total, time limit, option count, answer and send time.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity.live;

public class LiveTimeLimitedQuestionEn {
    public long live_question_id;
    //答题总人数
    public int total_member_num;
    //答题时间
    public int limit_time;
    public int number_of_options;
    //正确答案
    public String right_answer;
    //发送时间
    public long sendTime;
}
