package com.pelbelor.enteacher.aphone.calendar;

/**
 *@Title: DateSelectListener
 */
public interface DateSelectListener {
    /**
     * 日期选中回调
     * @param year
     * @param month
     * @param day
     */
    void onDaySelected(int year,
                       int month,
                       int day);

    /**
     * 日历月份选中回调
     * @param year
     * @param month
     * @param day
     */
    void onMonthChanged(int year,
                       int month,
                       int day);

}
