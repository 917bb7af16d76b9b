/*
 * Formats timestamps, Calendars and Dates as Chinese date strings, builds date and date-time
 * picker dialogs, steps to whole hours, counts days between dates, and works out which schedule
 * events fall on a given day. getEventsOnDay is the core. An event matches a day directly if it
 * starts or ends that day or spans it; otherwise repeatEventForDay tries to project a repeating
 * event onto that day by shifting its start and end by a whole number of days. getDaysWithEvents
 * calls getEventsOnDay once for each day of a month to mark days that have events. The remaining
 * helpers map repeat and remind codes to labels, and convert between remind codes and lead times
 * in seconds.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.pelbelor.enteacher.aphone.entity.EventEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zhl.common.utils.DensityUtils;

/**
 * 日期工具类
 */
public class CalendarUtils {
    /**
     * 解析日期时间
     *
     * @param calendar date
     * @return formatDateTime
     */
    public static String formatDateTime(Calendar calendar) {
        // Passes the instant on to the millisecond overload, so a Calendar's own time zone plays
        // no part in the text produced.
        return formatDateTime(calendar.getTimeInMillis());
    }

    /**
     * 解析日期时间
     *
     * @param date 日期
     * @return formatDateTime
     */
    public static String formatDateTime(Date date) {
        return formatDateTime(date.getTime());
    }

    /**
     * 某天是否在起止时间之间（不含起止当天）
     *
     * @param calendar date
     * @return boolean
     */
    public static boolean isDayInRange(Calendar calendar, long startTime, long endTime) {
        // True only for a day strictly inside the range: the instant must be after startTime and
        // before endTime, and on neither bound's calendar day. Example: start on the 3rd at 10:00
        // and end on the 6th at 09:00; any time on the 4th or 5th gives true, and any time on the
        // 3rd or 6th gives false.
        long time = calendar.getTimeInMillis();
        return !isSameDay(startTime, time) && startTime < time
                && !isSameDay(endTime, time) && endTime > time;
    }

    /**
     * Returns a copy of event moved onto day when its repeat rule puts an occurrence there,
     * otherwise null. daysBefore is the whole-day gap from the event's start day to day, and
     * totalDays is how many days the event spans. The switch first rejects days with no
     * occurrence, then trims daysBefore down to the offset of the occurrence's first day. Both
     * ends then move by that offset, so the copy keeps the original times of day and length.
     */
    private static EventEntity repeatEventForDay(long day, EventEntity event) {
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(day);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(event.getStartTime());
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(event.getEndTime());
        // daysBetween compares midnights, so the time of day of either value does not change these
        // counts.
        int daysBefore = daysBetween(start, current);
        int totalDays = daysBetween(start, end);
        // The copy gets every field set here except start and end, which are filled in after the
        // shift; the source event is left untouched.
        EventEntity currentEvent = new EventEntity();
        currentEvent.setId(event.getId());
        currentEvent.setTitle(event.getTitle());
        currentEvent.setRemindTime(event.getRemindTime());
        currentEvent.setRepeat(event.getRepeat());
        currentEvent.setContent(event.getContent());
        currentEvent.setImportance(event.getImportance());
        currentEvent.setIsAllDay(event.getIsAllDay());
        // 0：永不，1：每天，2：每周，3：每月，4：每年
        switch (event.getRepeat()) {
            // A non-repeating event gets no extra occurrence. Days inside its own span were
            // already matched directly in getEventsOnDay before this method is called.
            case 0:
                return null;
            case 1:
                // Daily: every day after the start day gets an occurrence starting on that day;
                // zero or negative means day is on or before the start day.
                if (daysBefore <= 0) {
                    return null;
                }
                break;
            case 2:
                // Weekly: daysBefore % 7 is how far day lies past the latest weekly start, and it
                // must fall within the event's span. Example: an event from a Monday to the
                // Tuesday (totalDays 1), checked on the Tuesday two weeks later: daysBefore is 15,
                // and 15 % 7 = 1 <= 1, so it matches.
                if (daysBefore < 7 || daysBefore % 7 > totalDays) {
                    return null;
                }
                // Rounds down to a multiple of 7 so the occurrence starts on the original weekday;
                // in the example above daysBefore becomes 14, which gives a Monday start.
                daysBefore -= daysBefore % 7;
                break;
            case 3:
                // Monthly: at least 28 days must have passed, and the day-of-month difference from
                // the start must lie between 0 and totalDays. Example: an event on the 10th and
                // 11th (totalDays 1), checked on the 11th of a later month, gives a difference of
                // 1, so it matches.
                if (daysBefore < 28 || current.get(Calendar.DAY_OF_MONTH) - start.get(Calendar.DAY_OF_MONTH) < 0
                        || current.get(Calendar.DAY_OF_MONTH) - start.get(Calendar.DAY_OF_MONTH) > totalDays) {
                    return null;
                }
                // Taking off the day-of-month difference moves the shift back to the occurrence's
                // first day; in the example the copy starts on the 10th of the checked month.
                daysBefore -= current.get(Calendar.DAY_OF_MONTH) - start.get(Calendar.DAY_OF_MONTH);
                break;
            case 4:
                // Yearly: the same test as monthly, but using day-of-year and a minimum gap of 365
                // days.
                if (daysBefore < 365 || current.get(Calendar.DAY_OF_YEAR) - start.get(Calendar.DAY_OF_YEAR) < 0
                        || current.get(Calendar.DAY_OF_YEAR) - start.get(Calendar.DAY_OF_YEAR) > totalDays) {
                    return null;
                }
                daysBefore -= current.get(Calendar.DAY_OF_YEAR) - start.get(Calendar.DAY_OF_YEAR);
                break;
            // Repeat codes outside 0 to 4 keep daysBefore as it is, so the copy is moved to start
            // on day's date.
            default:
                break;
        }
        // Adding calendar days rather than raw milliseconds keeps the original clock times on the
        // shifted dates.
        start.add(Calendar.DAY_OF_MONTH, daysBefore);
        end.add(Calendar.DAY_OF_MONTH, daysBefore);
        currentEvent.setStartTime(start.getTimeInMillis());
        currentEvent.setEndTime(end.getTimeInMillis());
        return currentEvent;
    }

    /**
     * 判断是否是同一天
     *
     * @param timeA long
     * @param timeB long
     * @return boolean
     */
    public static boolean isSameDay(long timeA, long timeB) {
        // Each timestamp is read in the default time zone that Calendar.getInstance uses.
        Calendar beforeCalendar = Calendar.getInstance();
        beforeCalendar.setTime(new Date(timeA));

        Calendar afterCalendar = Calendar.getInstance();
        afterCalendar.setTime(new Date(timeB));

        return isSameDay(beforeCalendar, afterCalendar);
    }

    /**
     * 判断是否是同一天
     *
     * @param calendarA calendar
     * @param calendarB calendar
     * @return boolean
     */
    public static boolean isSameDay(Calendar calendarA, Calendar calendarB) {
        // Only year, month and day of month are compared; Calendar.DATE is the same field as
        // DAY_OF_MONTH, and all time fields are ignored.
        return calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR)
                && calendarA.get(Calendar.MONTH) == calendarB.get(Calendar.MONTH)
                && calendarA.get(Calendar.DATE) == calendarB.get(Calendar.DATE);
    }


    /**
     * 是否是当天
     *
     * @param time long
     * @return boolean
     */
    public static boolean isToday(long time) {
        // Calendar.getInstance holds the current moment, so this compares time against today's
        // date.
        Calendar beforeCalendar = Calendar.getInstance();
        beforeCalendar.setTime(new Date(time));

        Calendar afterCalendar = Calendar.getInstance();
        return isSameDay(afterCalendar, beforeCalendar);
    }

    /**
     * 日期选择器
     *
     * @param context context
     */
    public static com.bigkoo.pickerview.view.TimePickerView showDatePicker(Context context, long timeMillis,
            com.bigkoo.pickerview.listener.OnTimeSelectListener listener) {
        // Goes through the Date overload, which wraps the value in a Calendar for the overload
        // that builds the picker.
        return showDatePicker(context, new Date(timeMillis), listener);
    }

    /**
     * 日期选择器
     *
     * @param context      context
     * @param calendarTime calendarTime
     */
    public static com.bigkoo.pickerview.view.TimePickerView showDatePicker(Context context, Calendar calendarTime,
            com.bigkoo.pickerview.listener.OnTimeSelectListener listener) {
        // Only year, month and day columns are enabled; the label array still needs six entries,
        // so the hidden hour, minute and second columns get empty labels. The picker is built and
        // returned; this method does not call show on it.
        return new com.bigkoo.pickerview.builder.TimePickerBuilder(context, listener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setDate(calendarTime)
                .setSubmitColor(0xFF05B9D3)
                .setCancelColor(0xFF05B9D3)
                .setBackgroundId(0x00FFFFFF)
                .setDecorView(null)
                .build();
    }

    /**
     * 日期选择器
     *
     * @param context  context
     * @param dateTime dateTime
     */
    public static com.bigkoo.pickerview.view.TimePickerView showDatePicker(Context context, Date dateTime,
            com.bigkoo.pickerview.listener.OnTimeSelectListener listener) {
        // Wraps the Date in a Calendar because only the Calendar overload builds the picker.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);
        return showDatePicker(context, calendar, listener);
    }

    /**
     * 下一小时（整点）
     *
     * @param calendar calendar
     * @return calendar
     */
    public static Calendar nextHour(Calendar calendar) {
        // Returns a new Calendar at the start of the hour after the given one's hour, with
        // minutes, seconds and milliseconds set to zero; the argument is not modified.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        hour += 1;
        // The rollover is done by hand. Hour 24 becomes 0 on the next day; the month's last day
        // rolls to day 1 of the next month, and the last month rolls to January of the next year.
        // Example: 23:15 on the last day of the last month gives 00:00 on the first day of the
        // next year.
        if (hour >= 24) {
            hour = hour - 24;
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (currentDay == maxDay) {
                day = 1;
                int currentMonth = calendar.get(Calendar.MONTH);
                int maxMonth = calendar.getActualMaximum(Calendar.MONTH);
                if (currentMonth == maxMonth) {
                    month = 0;
                    year += 1;
                } else {
                    month += 1;
                }
            } else {
                day += 1;
            }
        }
        // set(year, month, day, hour, 0) leaves the seconds and milliseconds of this fresh
        // instance at the current time, so the two lines below clear them.
        Calendar nextHourCalendar = Calendar.getInstance();
        nextHourCalendar.set(year, month, day, hour, 0);
        nextHourCalendar.set(Calendar.SECOND, 0);
        nextHourCalendar.set(Calendar.MILLISECOND, 0);
        return nextHourCalendar;
    }

    /**
     * 时间
     *
     * @param timeStamp long
     * @return string
     */
    public static String formatHourMinute(long timeStamp) {
        // Zero-pads the 24-hour hour and the minute to two digits each; for example, 9:05 in the
        // evening gives "21:05" and 9:05 in the morning gives "09:05".
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeStamp));
        return new StringBuilder()
                .append(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)).length() > 1 ? String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) : "0" + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)))
                .append(":")
                .append(String.valueOf(calendar.get(Calendar.MINUTE)).length() > 1 ? String.valueOf(calendar.get(Calendar.MINUTE)) : "0" + String.valueOf(calendar.get(Calendar.MINUTE)))
                .toString();
    }

    /**
     * 解析日期
     *
     * @param timeStamp timeStamp
     * @return 日期
     */
    public static String formatDate(long timeStamp) {
        return formatDate(new Date(timeStamp));
    }

    /**
     * 解析日期
     *
     * @param calendar Calendar
     * @return 日期
     */
    public static String formatDate(Calendar calendar) {
        return formatDate(calendar.getTime());
    }

    /**
     * 获取日期格式化字符串
     *
     * @param date date
     * @return date字符串
     */
    public static String formatDate(Date date) {
        // A new SimpleDateFormat is made on each call, so no instance is shared between threads.
        // Month and day are zero-padded; for example, day 2 of month 3 is written 03月02日.
        final String formatStr = "yyyy年MM月dd日";
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.CHINESE);
        return sdf.format(date);
    }

    /**
     * 获取日期格式化字符串
     *
     * @param year  y
     * @param month m
     * @param day   d
     * @return yyyy年MM月dd日 周几
     */
    public static String formatDateWithWeekday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // month is 0-based, as in Calendar.MONTH; the time of day stays at the current clock time,
        // which the output does not show.
        calendar.set(year, month, day);
        return formatDateWithWeekday(calendar);
    }

    /**
     * 格式化date
     *
     * @param timeStamp long
     * @return yyyy年MM月dd日 周几
     */
    public static String formatDateWithWeekday(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeStamp));
        return formatDateWithWeekday(calendar);
    }

    /**
     * 格式化date
     *
     * @param calendar Calendar
     * @return yyyy年MM月dd日 周几
     */
    public static String formatDateWithWeekday(Calendar calendar) {
        // The date and the weekday name are joined by one space, so the result ends in text such
        // as "日 周三".
        return formatDate(calendar) + " " + getWeekdayName(calendar);
    }

    /**
     * 格式化date
     *
     * @param date Date
     * @return yyyy年MM月dd日 周几
     */
    public static String formatDateWithWeekday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return formatDateWithWeekday(calendar);
    }

    /**
     * 日历控件日期打点
     *
     * @param year  y
     * @param month m
     * @return 有日程的日期（日）列表
     */
    public static List<Integer> getDaysWithEvents(int year, int month, List<EventEntity> allEventList) {
        // A null list gives an empty result, whereas getEventsOnDay returns null for an empty
        // list; that case is handled by the null check in the loop below.
        if (allEventList == null) {
            return new ArrayList<>();
        }
        long start = System.currentTimeMillis();
        List<Integer> dayList = new ArrayList<>();
        // The calendar starts at the current time, so each day checked below keeps the current
        // clock time. month is 0-based.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // getActualMaximum is the actual length of this month.
        int daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= daysOfMonth; day++) {
            // One Calendar is reused for every day; getEventsOnDay reads its milliseconds at once
            // and does not keep the object.
            calendar.set(Calendar.DAY_OF_MONTH, day);
            List<EventEntity> currentDayEvents = getEventsOnDay(calendar, allEventList);
            if (currentDayEvents != null && !currentDayEvents.isEmpty()) {
                dayList.add(day);
            }
        }
        // Logs how many milliseconds the whole month scan took.
        Log.e("getDayListContainEvent", String.valueOf(System.currentTimeMillis() - start));
        return dayList;
    }

    /**
     * 获取该日期是星期几
     *
     * @param calendar Calendar
     * @return 星期日
     */
    public static String getWeekdayName(Calendar calendar) {
        // Maps Calendar.DAY_OF_WEEK, where Sunday is 1, to Chinese short weekday names; any other
        // value gives an empty string.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return "周日";
            case Calendar.MONDAY:
                return "周一";
            case Calendar.TUESDAY:
                return "周二";
            case Calendar.WEDNESDAY:
                return "周三";
            case Calendar.THURSDAY:
                return "周四";
            case Calendar.FRIDAY:
                return "周五";
            case Calendar.SATURDAY:
                return "周六";
            default:
                return "";
        }
    }

    /**
     * 获得天数差
     *
     * @param start Calendar
     * @param end   Calendar
     * @return int
     */
    public static int daysBetween(Calendar start, Calendar end) {
        // Works on copies, so neither argument is changed. Both copies are truncated to midnight,
        // and the difference is divided by one day in milliseconds, with integer division
        // truncating toward zero. Example: 23:00 on one day to 01:00 two days later gives 2. The
        // result is negative when end is before start.
        Calendar s = Calendar.getInstance();
        s.setTime(start.getTime());
        Calendar e = Calendar.getInstance();
        e.setTime(end.getTime());
        s.set(Calendar.HOUR_OF_DAY, 0);
        s.set(Calendar.MINUTE, 0);
        s.set(Calendar.SECOND, 0);
        s.set(Calendar.MILLISECOND, 0);
        e.set(Calendar.HOUR_OF_DAY, 0);
        e.set(Calendar.MINUTE, 0);
        e.set(Calendar.SECOND, 0);
        e.set(Calendar.MILLISECOND, 0);
        return (int) ((e.getTimeInMillis() - s.getTimeInMillis()) / (24 * 60 * 60 * 1000));
    }

    /**
     * 获取某天的日程（含重复日程）
     *
     * @param allEventList List<EventEntity>
     * @param calendar     Calendar
     * @return List<EventEntity>
     */
    public static List<EventEntity> getEventsOnDay(Calendar calendar, List<EventEntity> allEventList) {
        // Returns null, not an empty list, for a null or empty list or a null calendar, so callers
        // must check for null.
        if (allEventList == null || allEventList.isEmpty() || calendar == null) {
            return null;
        }
        List<EventEntity> currentDayEventList = new ArrayList<>();
        long time = calendar.getTimeInMillis();
        for (EventEntity event : allEventList) {
            // Direct match: the event starts or ends on this calendar day, or the instant lies
            // strictly between its start and end (&& binds tighter than ||). The original event
            // object is added here, not a copy.
            if (isSameDay(event.getStartTime(), time) || isSameDay(event.getEndTime(), time) || event.getStartTime() < time && event.getEndTime() > time) {
                currentDayEventList.add(event);
                continue;
            }
            // Only events with no direct match are tried as repeats, so each event adds at most
            // one entry per day.
            EventEntity currentEvent = repeatEventForDay(time, event);
            if (currentEvent != null) {
                currentDayEventList.add(currentEvent);
            }
        }
        return currentDayEventList;
    }

    /**
     * 下一小时（整点）
     *
     * @param calendar calendar
     * @return long
     */
    public static long nextHourMillis(Calendar calendar) {
        // Epoch milliseconds of the next whole hour, as computed by nextHour.
        return nextHour(calendar).getTimeInMillis();
    }


    /**
     * 两小时后
     *
     * @param calendar calendar
     * @return long
     */
    public static long twoHoursLaterMillis(Calendar calendar) {
        // nextHour is applied twice, so a result is always on the hour; for example, 10:40 gives
        // 12:00, not 12:40.
        return nextHour(nextHour(calendar)).getTimeInMillis();
    }

    /**
     * 日期选择器——年月日时分
     *
     * @param context      context
     * @param timeStamp    timeStamp
     * @param timeListener timeListener
     * @return 时间选择器
     */
    public static com.bigkoo.pickerview.view.TimePickerView showDateTimePicker(Context context, long timeStamp,
            com.bigkoo.pickerview.listener.OnTimeSelectListener timeListener) {
        return showDateTimePicker(context, new Date(timeStamp), timeListener);
    }

    /**
     * 日期选择器——年月日时分
     *
     * @param context      context
     * @param calendarTime calendarTime
     * @param timeListener timeListener
     * @return 时间选择器
     */
    public static com.bigkoo.pickerview.view.TimePickerView showDateTimePicker(Context context, Calendar calendarTime,
            com.bigkoo.pickerview.listener.OnTimeSelectListener timeListener) {
        // Same setup as the date-only picker, but with hour and minute columns enabled and a
        // smaller text size. The picker is returned without show being called on it here.
        return new com.bigkoo.pickerview.builder.TimePickerBuilder(context, timeListener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(18)
                .setDate(calendarTime)
                .setSubmitColor(0xFF05B9D3)
                .setCancelColor(0xFF05B9D3)
                .setBackgroundId(0x00FFFFFF)
                .setDecorView(null)
                .build();
    }

    /**
     * 日期选择器——年月日时分
     *
     * @param context      context
     * @param dateTime     dateTime
     * @param timeListener timeListener
     */
    public static com.bigkoo.pickerview.view.TimePickerView showDateTimePicker(Context context, Date dateTime,
            com.bigkoo.pickerview.listener.OnTimeSelectListener timeListener) {
        // Wraps the Date in a Calendar for the overload that builds the picker.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);
        return showDateTimePicker(context, calendar, timeListener);
    }

    /**
     * 解析日期时间
     *
     * @param timeStamp 时间戳
     * @return formatDateTime
     */
    public static String formatDateTime(long timeStamp) {
        // Same year-month-day text as formatDate, with the 24-hour time after a space.
        return DensityUtils.formatTime(timeStamp, "yyyy年MM月dd日 HH:mm");
    }

    /**
     * 重复类型对应的文字
     */
    public static String getRepeatLabel(int repeat) {
        // Codes 1 to 4 are the daily, weekly, monthly and yearly repeat codes used in
        // repeatEventForDay; 0 and any other value give the label for never.
        String repeatStr;
        switch (repeat) {
            case 1:
                repeatStr = "每天";
                break;

            case 2:
                repeatStr = "每周";
                break;

            case 3:
                repeatStr = "每月";
                break;

            case 4:
                repeatStr = "每年";
                break;
            default:
                repeatStr = "永不";
        }
        return repeatStr;
    }

    /**
     * 提醒类型对应的文字
     */
    public static String getRemindLabel(int remindType) {
        // Uses the same codes 1 to 7 as getRemindSeconds; any other value gives the label for
        // none.
        String remindStr;
        switch (remindType) {
            case 1:
                remindStr = "5分钟前";
                break;

            case 2:
                remindStr = "30分钟前";
                break;

            case 3:
                remindStr = "1小时前";
                break;

            case 4:
                remindStr = "2小时前";
                break;

            case 5:
                remindStr = "1天前";
                break;

            case 6:
                remindStr = "2天前";
                break;

            case 7:
                remindStr = "一周前";
                break;
            default:
                remindStr = "无";
        }
        return remindStr;
    }

    /**
     * 提醒类型对应的提前秒数
     */
    public static int getRemindSeconds(int remindType) {
        // Lead times in seconds: 300 is 5 minutes, 1800 is 30 minutes, 3600 is 1 hour, 7200 is 2
        // hours, 86400 is 1 day, 172800 is 2 days and 604800 is 1 week. Unknown codes give 0.
        int remindSeconds;
        switch (remindType) {
            case 1:
                remindSeconds = 300;
                break;

            case 2:
                remindSeconds = 1800;
                break;

            case 3:
                remindSeconds = 3600;
                break;

            case 4:
                remindSeconds = 7200;
                break;

            case 5:
                remindSeconds = 86400;
                break;

            case 6:
                remindSeconds = 172800;
                break;

            case 7:
                remindSeconds = 604800;
                break;

            default:
                remindSeconds = 0;
                break;
        }
        return remindSeconds;
    }

    /**
     * 提前秒数对应的提醒类型
     */
    public static int getRemindType(int remindTime) {
        // The inverse of getRemindSeconds. Any seconds value not in the table gives type 0, which
        // maps back to 0 seconds, so only the seven listed values survive a round trip.
        int remindType;
        switch (remindTime) {
            case 300:
                remindType = 1;
                break;

            case 1800:
                remindType = 2;
                break;

            case 3600:
                remindType = 3;
                break;

            case 7200:
                remindType = 4;
                break;

            case 86400:
                remindType = 5;
                break;

            case 172800:
                remindType = 6;
                break;

            case 604800:
                remindType = 7;
                break;

            default:
                remindType = 0;
                break;
        }
        return remindType;
    }

    /**
     * Same result as getEventsOnDay, including null for a null or empty list.
     */
    public static List<EventEntity> getEventsOfDay(Calendar calendar, List<EventEntity> allEventList) {
        return getEventsOnDay(calendar, allEventList);
    }

    /**
     * Gives the zero-padded HH:mm text from formatHourMinute.
     */
    public static String formatTime(long timeStamp) {
        return formatHourMinute(timeStamp);
    }

    /**
     * Same test as isDayInRange: true only for a day strictly between the start day and the end
     * day.
     */
    public static boolean spansWholeDay(Calendar calendar, long startTime, long endTime) {
        return isDayInRange(calendar, startTime, endTime);
    }

    /**
     * The title is the date alone, without the weekday.
     */
    public static String formatTitle(Calendar calendar) {
        return formatDate(calendar);
    }
}
