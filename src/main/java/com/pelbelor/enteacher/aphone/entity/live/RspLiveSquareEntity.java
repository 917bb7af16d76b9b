/*
 * One card in a list of live rooms: cover, teacher avatar, times, status, layout and follow state.
 * The constants name the values used by template, if_attention and live_status.
 */
package com.pelbelor.enteacher.aphone.entity.live;

public class RspLiveSquareEntity {

    public static final int TEMPLATE_PORTRAIT = 1;          //竖屏
    public static final int TEMPLATE_LANDSPACE = 2;          //横屏

    public static final int STATE_FOLLOWED = 1;          //关注

    public static final int STATE_UNFOLLOW = 0;          //未关注
    /**
     * Value 1 here is the not-started state, 2 is live and 3 is ended, the same codes live_status
     * uses.
     */
    public static final int STATE_lIVNE_LIVEING = 1;          //直播未开始
    public static final int STATE_lIVNE_BEGING = 2;          //直播中
    public static final int STATE_lIVNE_OVER = 3;          //直播结束

    public String cover_img_url;
    public String teacher_avatar_url;
    public int id;
    public long start_time;//开始时间
    public long end_time;//结束时间    //正在直播下为0
    public int live_status;//直播状态，1：未开始，2：直播中 ，3：已结束
    public int template;//房间样式 1-竖屏，2-横屏
    public String title;

    public int if_attention;// 是否已经关注教师：0-未关注，1-已关注
    public int live_watch_count;

}
