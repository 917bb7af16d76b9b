/*
 * Reply to a timed answer: responder info, rank (0 if the board is unfilled) and the correct
 * answer.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity.live;

public class LiveTimeLimitedQuesAnserRespEn {
    //用户名称
    public String nick_name;
    //头像地址
    public String avatar_url;
    //排名，0代表榜单未满
    public long rank;
    //正确答案
    public String right_answer;
}
