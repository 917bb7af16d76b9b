/*
 * Timed question results: right and wrong counts plus leaderboard entries.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity.live;

import java.util.List;

public class LiveTimeLimitedRankingList {
    public int correct_number;
    public int error_number;
    public List<LiveTimeLimitedRankInfo> rank_info_list;
}
