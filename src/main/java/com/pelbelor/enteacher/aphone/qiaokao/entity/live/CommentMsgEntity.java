/*
 * Holds one chat message's sender name, text and student avatar snapshot.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity.live;

public class CommentMsgEntity {

    public String name;//学生姓名
    public String content;//消息内容
    public VoiceLiveRoomEntity.StudentInfo student_avatar_info;
}
