package com.pelbelor.livelib.entity;

/**
 * The int codes are the values used on the wire, not the ordinals. Constants can be reordered
 * freely, but an existing number must not change or be reused.
 */
public enum LiveMsgType {
    OTHER(0),                   // 未定义的消息

    STUDENT_ENTER(1),           // 学生进入了房间
    TIMED_QUES_START(2),        // 计时提问开始啦
    TIMED_QUES_RANKING_LIST(3), // 学生收到了排行榜的数据
    TEACHER_COMMENT(4),         // 老师给你点评了
    STUDENT_COMMENT(5),         // 学生之间互相评论
    WARM_FIELD_OVER(6),         // 热场结束啦
    TEACHER_LATE_TEN_MIN(7),    // 老师迟到超过十分钟
    TEACHER_LEAVE(8),           // 老师离开了
    TEACHER_ENTER(9),           // 老师进入了房间
    TEACHER_LOSE_TEM_MIN(10),   // 老师失联
    TEACHER_CLOSE(11),          // 老师下课了
    ANSWER_TIMED_QUESTION(12),  // 老师提问了
    REPORT_STUDENT_LEAVE_ROOM(13),  // 学生已经离开房间
    ILLEGAL_COMMENT(14),  // 评论包含非法词汇
    REPORT_LOST_TEACHER(15), //汇报老师失联
    TIMED_QUES_END(16),  // 计时提问的答题时间到了
    PING(17),    //心跳协议
    ROOM_USER_CHANGE(18),    //房间用户数量变化
    LIVE_TIME_OUT(19),       //直播时间到了
    CLOSE_COMMENT(20),       //房间关闭评论功能
    OPEN_COMMENT(21),        //房间打开评论功能
    CLOSE_VIDEO(22),         //房间关闭视频功能
    OPEN_VIDEO(23),          //房间打开视频功能
    CLOSE_AUDIO(24),         //房间关闭语音功能
    OPEN_AUDIO(25),          //房间打开语音功能
    IF_PUSHING(26),          //当前有学生正在推流
    TEACHER_PUSHING(27),     //当前有老师正在推流
    SYSTEM_TIPS(28),         //房间内系统提示
    TEACHER_FORBID_ONE_STUDENT(29),        //房间内封某个同学言
    TEACHER_CANCEL_FORBID_ONE_STUDENT(30), //房间内取消封某个同学言
    AUTHOR_STUDENT(31),      //房间内将某个同学设置成主播
    CANCEL_AUTHOR_STUDENT(32), //房间内取消某个同学主播
    REWARD_STUDENT(33),       //奖励某个同学
    KICK_OUT_STUDENT(34),     //踢人
    TEACHER_SEND_QUESTION(35), //随堂测开始
    TEACHER_END_QUESTION(36),  //随堂测结束
    STUDENT_SUBMIT_QUESTION(37), //提交随堂测
    RECEIVE_QUESTION_RESULT(38),   //收到结算结果
    ;

    private int msgType;

    LiveMsgType(int type) {
        this.msgType = type;
    }

    public int typeValue() {
        return this.msgType;
    }

    /**
     * This overloads the enum's valueOf(String). It scans every constant, and an unknown code
     * returns OTHER, never null.
     */
    public static LiveMsgType valueOf(int type) {
        for (LiveMsgType msgType : LiveMsgType.values()) {
            if (msgType.typeValue()==type) return msgType;
        }
        return OTHER;
    }
}
