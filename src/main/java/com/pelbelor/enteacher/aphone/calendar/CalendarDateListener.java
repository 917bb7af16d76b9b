package com.pelbelor.enteacher.aphone.calendar;

/**
 * Date callbacks of the schedule layout under the names the new calendar tab uses: a tapped day
 * arrives as onDateSelected, a month or week change as onDateChanged. month is zero-based as in
 * java.util.Calendar.
 */
public interface CalendarDateListener extends DateSelectListener {

    void onDateSelected(int year, int month, int day);

    void onDateChanged(int year, int month, int day);

    @Override
    default void onDaySelected(int year, int month, int day) {
        onDateSelected(year, month, day);
    }

    @Override
    default void onMonthChanged(int year, int month, int day) {
        onDateChanged(year, month, day);
    }
}
