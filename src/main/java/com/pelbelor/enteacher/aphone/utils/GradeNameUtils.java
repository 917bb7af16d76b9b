/*
 * Grade names come from ChineseFormatUtils; getClassName and its alias buildClassName only
 * concatenate.
 */
package com.pelbelor.enteacher.aphone.utils;

import com.pelbelor.enteacher.aphone.qiaokao.view.ChineseFormatUtils;

/**
 * 班级显示名：年级名（由 grade_id 得出）加班级名，如 "三年级" + "1班".
 */
public class GradeNameUtils {

    public static String getGradeName(int gradeId) {
        return ChineseFormatUtils.getGradeName(gradeId);
    }

    /**
     * Null parts become empty, so (null, "1班") gives "1班" and (null, null) gives "".
     */
    public static String getClassName(String gradeName, String className) {
        return (gradeName == null ? "" : gradeName) + (className == null ? "" : className);
    }

    public static String buildClassName(String gradeName, String className) {
        return getClassName(gradeName, className);
    }
}
