/*
 * Plain holder pairing a name and a content message with student avatar info, typed as
 * VoiceLiveRoomEntity's nested StudentInfo rather than the one in RspLiveEntity.
 */
package com.pelbelor.enteacher.aphone.entity.live;

import com.pelbelor.enteacher.aphone.qiaokao.entity.live.VoiceLiveRoomEntity;

public class NameContentEntity {

    /**
     * content : 老师正在向您推流，请稍后
     */

    public String name;
    public String content;

    public VoiceLiveRoomEntity.StudentInfo student_avatar_info;
}
