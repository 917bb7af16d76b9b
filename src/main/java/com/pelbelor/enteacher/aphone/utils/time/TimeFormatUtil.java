package com.pelbelor.enteacher.aphone.utils.time;

import com.pelbelor.enteacher.aphone.utils.TimeUtils;

/**
 * Description 时间转化
 */

public class TimeFormatUtil {

    /**
     * @param stamp 传入的是 秒
     */
    public static String formatDateTime(long stamp) {
        return TimeUtils.formatDateTime(TimeUtils.toDate(stamp * 1000));
    }

    /**
     * @param stamp 传入的是 秒
     */
    public static String formatTime(long stamp) {
        return TimeUtils.formatTime(stamp * 1000);
    }
}
