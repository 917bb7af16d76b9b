/*
 * Static helpers for day arithmetic, Unix-second timestamps, formatting, parsing and Chinese
 * weekday names, all in the JVM default time zone. Each call builds its own SimpleDateFormat, so
 * no formatter is shared between threads. The parsers print a ParseException and return null
 * instead of throwing. The two difference methods format both dates to whole seconds and parse
 * them back before subtracting. formatTimestamp goes through timestampToDate, and
 * getDateAfterSeconds goes through addDays.
 */
package zhl.common.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * 按与当前时间相差的整天数得到日期
     * @param second (单位：秒)
     */
    public static Date getDateAfterSeconds(long second) {
        // The argument is an absolute Unix time in seconds. The gap from now is cut to whole days
        // by integer division toward zero: now plus 200000 s gives 2, and now minus 100000 s gives
        // -1. The result keeps the current time of day.
        long second1 = (second - System.currentTimeMillis()/1000 ) / (24*3600);
        return addDays(new Date(),(int) second1);
    }

    /**
     * Calendar.add carries over month and year boundaries, and a negative amount moves backwards.
     */
    public static Date addDays(Date date, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, amount);
        return c.getTime();
    }

    /**
     * The timestamp is in seconds, not milliseconds. A null Long fails with NullPointerException
     * when timestampToDate unboxes it.
     */
    public static String formatTimestamp(Long timestamp, String format) {
        Date date = timestampToDate(timestamp);
        SimpleDateFormat sft = new SimpleDateFormat(format);
        return sft.format(date);
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat sft = new SimpleDateFormat(format);
        return sft.format(date);
    }
    /*
       将日期转换成为中文星期
     */
    public static String getChineseWeekdayShort(Date date) {
        // A null date yields an empty string rather than an exception.
        if(date==null){
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK is read in the default time zone, so one instant can fall on different
        // weekdays in different zones.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        if(dayOfWeek==Calendar.SATURDAY){
            return "周六";
        }else if(dayOfWeek==Calendar.SUNDAY){
            return "周日";
        }else if(dayOfWeek==Calendar.FRIDAY){
            return "周五";
        }else if(dayOfWeek==Calendar.MONDAY){
            return "周一";
        }else if(dayOfWeek==Calendar.THURSDAY){
            return "周四";
        }else if(dayOfWeek==Calendar.TUESDAY){
            return "周二";
        }else if(dayOfWeek==Calendar.WEDNESDAY){
            return "周三";
        }
        return "";
    }

    public static String getChineseWeekdayFull(Date date) {
        if(date==null){
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if(dayOfWeek==Calendar.SATURDAY){
            return  "星期六";
        }else if(dayOfWeek==Calendar.SUNDAY){
            return "星期日";
        }else if(dayOfWeek==Calendar.FRIDAY){
            return "星期五";
        }else if(dayOfWeek==Calendar.MONDAY){
            return "星期一";
        }else if(dayOfWeek==Calendar.THURSDAY){
            return "星期四";
        }else if(dayOfWeek==Calendar.TUESDAY){
            return "星期二";
        }else if(dayOfWeek==Calendar.WEDNESDAY){
            return "星期三";
        }
        return "";
    }

    public static Date parseDate(String datestr) {

        // SimpleDateFormat is lenient by default, so out-of-range fields roll over (month 13
        // becomes January of the next year). parse(String) also accepts trailing text after a
        // valid prefix.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = df.parse(datestr);
        } catch (ParseException e) {
            // The failure is only printed and null is returned, so callers of all three parse
            // methods must check the result.
            e.printStackTrace();
        }
        return date;
    }

    public static Date parseDateWithPattern(String datestr, String pattern) {

        DateFormat df = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = df.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * 解析yyyy-MM-dd HH:mm格式的日期字符串
     */
    public static Date parseDateMinute(String createTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date date = null;
        try {
            date = simpleDateFormat.parse(createTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * date1与date2相差的小时数（精确到秒）
     */
    public static long hoursBetween(Date date1, Date date2) {
        SimpleDateFormat simpleFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            String strDate1 = simpleFormate.format(date1);
            String strDate2 = simpleFormate.format(date2);
            // Formatting to seconds and parsing back drops milliseconds from both dates. The
            // result is positive when date1 is later and is truncated toward zero: 90 minutes
            // gives 5400000 / 3600000 = 1.
            long times = (simpleFormate.parse(strDate1).getTime() - simpleFormate.parse(strDate2).getTime()) / (1000 * 3600);
            return times;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as one from a null date, is printed and 0 is returned.
            return 0;
        }
    }


    public static long millisBetween(Date date1, Date date2) {
        SimpleDateFormat simpleFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            String strDate1 = simpleFormate.format(date1);
            String strDate2 = simpleFormate.format(date2);
            // Because milliseconds are dropped first, the difference comes in whole seconds:
            // 10:00:01.900 minus 10:00:00.100 gives 1000, not 1800.
            long times = (simpleFormate.parse(strDate1).getTime() - simpleFormate.parse(strDate2).getTime());
            return times;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Unix时间戳转成日期
     */
    public static Date timestampToDate(Long timestamp) {
        Calendar cal = Calendar.getInstance();
        // Seconds are scaled to milliseconds. Inputs beyond about 9.2e15 seconds overflow the long
        // product.
        cal.setTimeInMillis(timestamp * 1000);
        return cal.getTime();
    }

    public static String getMonthName(int monthIndex) {
        // Months are 1-based here, unlike Calendar.MONTH. Any value outside 1..12, including 0,
        // returns January.
        switch (monthIndex) {
            case 1:
                return "January";
            case 2:
                return "February";
            case 3:
                return "March";
            case 4:
                return "April";
            case 5:
                return "May";
            case 6:
                return "June";
            case 7:
                return "July";
            case 8:
                return "August";
            case 9:
                return "September";
            case 10:
                return "October";
            case 11:
                return "November";
            case 12:
                return "December";
            default:
                return "January";
        }
    }
}
