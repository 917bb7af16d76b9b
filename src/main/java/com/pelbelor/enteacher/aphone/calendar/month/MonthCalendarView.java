/*
 * Draws a fixed 6 x 7 grid that starts at firstCell, and CalendarHelper paints each cell and its
 * mark. The view registers with the helper while attached, so changes to the marks redraw it.
 * ACTION_DOWN stores the start point and ACTION_UP treats the gesture as a swipe, a tap or
 * neither. select compares the new date with the old one to pick exactly one callback.
 * setSelectedDate changes the date silently, which is how ScheduleLayout keeps this view in step
 * without loops.
 */
package com.pelbelor.enteacher.aphone.calendar.month;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelbelor.enteacher.aphone.calendar.CalendarHelper;
import com.pelbelor.enteacher.aphone.calendar.DateSelectListener;

import java.util.Calendar;

/**
 * A month as a grid of six weeks, Sunday first. A tap selects a day (onDaySelected); a
 * horizontal swipe shows the previous or next month and selects the same day there
 * (onMonthChanged). Months are zero-based as in java.util.Calendar.
 */
public class MonthCalendarView extends View {
    /**
     * Six rows fit every month. A 31-day month whose first falls on Saturday takes one cell in row
     * 0, and its remaining 30 days fill rows 1 to 5.
     */
    private static final int ROWS = 6;

    /** The selected date; its month is the month shown. */
    private final Calendar selected = Calendar.getInstance();
    private DateSelectListener listener;
    /**
     * Measured in pixels. A tap must move less than this on both axes, and a swipe must move more
     * than three times it horizontally.
     */
    private final int touchSlop;
    private float downX;
    private float downY;

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDateSelectListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public int getSelectedYear() {
        return selected.get(Calendar.YEAR);
    }

    public int getSelectedMonth() {
        return selected.get(Calendar.MONTH);
    }

    /** Shows and selects the date without telling the listener. */
    public void setSelectedDate(int year, int month, int day) {
        // Calendar is lenient by default, so a day past the month's end rolls into the next month;
        // for example, month 1 with day 31 becomes a day in March.
        selected.set(year, month, day);
        invalidate();
    }

    /** Selects today and reports it. */
    public void goToToday() {
        Calendar today = Calendar.getInstance();
        // This goes through select, so the listener gets onMonthChanged if today is in another
        // month than the one shown, and onDaySelected otherwise.
        select(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    public void scrollToToday() {
        goToToday();
    }

    public void toToday() {
        goToToday();
    }

    /** Moves by the given number of months, keeping the day where the month has it. */
    public void showMonth(int offset) {
        Calendar target = (Calendar) selected.clone();
        // Moving to day 1 first makes target land in the wanted month, so getActualMaximum gives
        // that month's length. For example, Jan 31 with offset 1 gives Feb 1, a maximum of 28 in a
        // non-leap year, and so Feb 28.
        target.set(Calendar.DAY_OF_MONTH, 1);
        target.add(Calendar.MONTH, offset);
        int day = Math.min(selected.get(Calendar.DAY_OF_MONTH), target.getActualMaximum(Calendar.DAY_OF_MONTH));
        select(target.get(Calendar.YEAR), target.get(Calendar.MONTH), day);
    }

    private void select(int year, int month, int day) {
        // This must be computed before selected is overwritten, because it compares against the
        // old year and month.
        boolean monthChanged = year != getSelectedYear() || month != getSelectedMonth();
        selected.set(year, month, day);
        invalidate();
        if (listener != null) {
            if (monthChanged) {
                listener.onMonthChanged(year, month, day);
            } else {
                listener.onDaySelected(year, month, day);
            }
        }
    }

    /** The date in the first cell: the Sunday on or before the first of the shown month. */
    private Calendar firstCell() {
        Calendar first = (Calendar) selected.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // For example, if the 1st is a Wednesday (DAY_OF_WEEK 4), SUNDAY (1) minus 4 is -3, which
        // steps back three days to Sunday; if the 1st is a Sunday, the offset is 0.
        first.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - first.get(Calendar.DAY_OF_WEEK));
        return first;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each row is 44dp high, so the wanted height is 264dp unless the spec limits it; the
        // width is taken from the spec as given.
        int rowHeight = (int) (44 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, resolveSize(rowHeight * ROWS, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering lets CalendarHelper.setMarkedDays and refresh invalidate this view.
        CalendarHelper.getInstance(getContext()).register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops the shared helper from holding and invalidating a view
        // that is off screen.
        CalendarHelper.getInstance(getContext()).unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CalendarHelper helper = CalendarHelper.getInstance(getContext());
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) ROWS;
        // Cells whose month differs from the selected month are drawn as outside the month.
        int month = getSelectedMonth();
        // date advances one day per cell, which is 42 days in all.
        Calendar date = firstCell();
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < 7; column++) {
                boolean isSelected = CalendarHelper.isSameDay(selected, date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
                helper.drawDay(canvas, column * cellWidth, row * cellHeight, cellWidth, cellHeight, date,
                        date.get(Calendar.MONTH) == month, isSelected);
                date.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on ACTION_DOWN is what makes the view receive the ACTION_UP that
                // follows.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dx) > touchSlop * 3 && Math.abs(dx) > Math.abs(dy)) {
                    // Swiping left (negative dx) shows the next month, and swiping right shows the
                    // previous one.
                    showMonth(dx < 0 ? 1 : -1);
                } else if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    performClick();
                    // A touch on the exact right edge gives x / cellWidth = 7, and the min clamps
                    // it to column 6; the row is clamped the same way.
                    int column = Math.min(6, (int) (event.getX() / (getWidth() / 7f)));
                    int row = Math.min(ROWS - 1, (int) (event.getY() / (getHeight() / (float) ROWS)));
                    Calendar date = firstCell();
                    // The cell's index counts from the first cell, so a grey cell of the next or
                    // previous month selects that date and reports onMonthChanged.
                    date.add(Calendar.DAY_OF_MONTH, row * 7 + column);
                    select(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
