package com.pelbelor.enteacher.aphone.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting of the homework and class screens. Times are milliseconds unless named
 * otherwise; an int argument to formatTime is a play length, a long one a point in time.
 */
public class TimeUtils {
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String TIME_PATTERN = "HH:mm";
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final DateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    private static final String DIALOG_TIME_PATTERN = "yyyy年MM月dd日 HH:mm";

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentMillis() {
        return getCurrentTimeMillis();
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    // ---- lengths ----

    /** A length as "mm:ss" (or "h:mm:ss" from one hour on); negative counts as 0. */
    public static String formatMillis(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    public static String formatDuration(long millis) {
        return formatMillis(millis);
    }

    public static String formatTime(int millis) {
        return formatMillis(millis);
    }

    // ---- points in time ----

    public static String formatMillis(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }

    public static String formatTime(long millis, DateFormat format) {
        synchronized (format) {
            return format.format(new Date(millis));
        }
    }

    public static String formatTime(long millis) {
        return formatMillis(millis, DATE_TIME_PATTERN);
    }

    public static String formatDateTime(long millis) {
        return formatMillis(millis, DATE_TIME_PATTERN);
    }

    public static String formatDateTime(Date date) {
        return formatDateTime(date.getTime());
    }

    public static String formatDate(Date date) {
        return formatMillis(date.getTime(), DATE_PATTERN);
    }

    public static String formatDate(long millis, DateFormat format) {
        return formatTime(millis, format);
    }

    public static String formatTimestamp(long millis) {
        return formatMillis(millis, DATE_PATTERN);
    }

    public static String formatDialogTime(long millis) {
        return formatMillis(millis, DIALOG_TIME_PATTERN);
    }

    // ---- days ----

    private static Date atTimeOfDay(Date day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** 23:59:59 of the day. */
    public static Date getEndOfDay(Date day) {
        return atTimeOfDay(day, 23, 59, 59);
    }

    /** 22:00 of the day, the default homework deadline. */
    public static Date getTenPmOfDay(Date day) {
        return atTimeOfDay(day, 22, 0, 0);
    }

    /** Today's homework deadline (22:00); later, "today" is no deadline choice any more. */
    public static Date getTodayDeadline() {
        return getTenPmOfDay(new Date());
    }

    /** 1 morning (before 11), 2 noon (11-13), 3 afternoon (13-18), 4 evening. */
    public static int getDayPeriod() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 11) {
            return 1;
        } else if (hour < 13) {
            return 2;
        } else if (hour < 18) {
            return 3;
        }
        return 4;
    }

    /** Book volume of the school term at that time: 2 (下册) from February to July, else 1 (上册). */
    public static int getVolumeByTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int month = calendar.get(Calendar.MONTH) + 1;
        return month >= 2 && month <= 7 ? 2 : 1;
    }

    public static int getTermByTime(long millis) {
        return getVolumeByTime(millis);
    }
}
