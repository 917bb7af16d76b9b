package com.pelbelor.enteacher.aphone.qiaokao.utils;

import com.pelbelor.enteacher.aphone.qiaokao.entity.TeacherInfo;

/**
 * Keeps the live teacher's info (request 538) for the screens opened from the live teacher home.
 * The secret status mirrors TeacherInfo.if_secret: 2 means no gesture password is asked.
 */
public class TeacherInfoCache {

    public static final int STATUS_SECRET = 1;
    public static final int STATUS_OPEN = 2;

    private static TeacherInfo teacherInfo;

    public static void saveTeacherInfo(TeacherInfo info) {
        teacherInfo = info;
    }

    public static TeacherInfo getTeacherInfo() {
        return teacherInfo;
    }

    /** Changes the cached status; does nothing while no info is cached. */
    public static void setSecretStatus(int status) {
        if (teacherInfo != null) {
            teacherInfo.if_secret = status;
        }
    }
}
