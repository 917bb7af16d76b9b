/*
 * One leaderboard entry for a timed question, ranked from 1.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity.live;

public class LiveTimeLimitedRankInfo {
    public String nick_name;
    //头像url
    public String avatar_url;
    //排名(1,2,3...)
    public long rank;
}
