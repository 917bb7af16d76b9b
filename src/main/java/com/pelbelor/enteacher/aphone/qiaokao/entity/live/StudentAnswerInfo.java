/*
 * One student's answer with its correctness flag (1 right, 0 wrong) and identity.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity.live;

public class StudentAnswerInfo {
    public String answer;
    /**
     * 1:正确
     * 0:错误
     *
     */
    public int if_right;
    public String avatar_url;
    public long uid;
    public String nick_name;
}
