/*
 * Holds the totals for an ended live session: praise, viewers, new fans, duration in seconds and
 * the teacher's avatar.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity.live;

public class LiveStatisticsEn {
    /**
     * 点赞数
     */
    public int total_praise;
    /**
     * 观看人数
     */
    public int total_viewer;
    /**
     * 增加粉丝数
     */
    public int total_new_fans;
    /**
     * 直播结束时长（秒）
     */
    public long live_time;
    public String teacher_avatar_url;
}
