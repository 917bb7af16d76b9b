/*
 * Draws one row of seven cells from firstCell, with each cell painted by CalendarHelper, and
 * registers with the helper while attached so changes to the marks redraw it. The week shown
 * follows from selected alone, with no separate state for the visible week. Touches work as in the
 * month view: ACTION_DOWN stores the start, and ACTION_UP either swipes a week or selects the
 * tapped column. select picks onMonthChanged or onDaySelected by comparing the new date with the
 * old one. setSelectedDate changes the date without any callback, which is how ScheduleLayout
 * syncs this view.
 */
package com.pelbelor.enteacher.aphone.calendar.week;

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
 * The week of the selected date as one row of seven days, Sunday first. A tap selects a day
 * (onDaySelected); a horizontal swipe moves a week back or forward (onMonthChanged when the month
 * changes, else onDaySelected). Months are zero-based as in java.util.Calendar.
 */
public class WeekCalendarView extends View {
    private final Calendar selected = Calendar.getInstance();
    private DateSelectListener listener;
    private final int touchSlop;
    private float downX;
    private float downY;

    public WeekCalendarView(Context context) {
        this(context, null);
    }

    public WeekCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDateSelectListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /** Shows and selects the date without telling the listener. */
    public void setSelectedDate(int year, int month, int day) {
        // Under the lenient Calendar, a day past the month's end rolls into the next month.
        selected.set(year, month, day);
        invalidate();
    }

    /** Moves the selection by the given number of weeks. */
    public void showWeek(int offset) {
        Calendar target = (Calendar) selected.clone();
        // For example, Jan 29 plus 7 days is Feb 5; the month changes, so the listener gets
        // onMonthChanged.
        target.add(Calendar.DAY_OF_MONTH, offset * 7);
        select(target);
    }

    private void select(Calendar date) {
        // This is computed before selected is overwritten, so it compares against the old date.
        boolean monthChanged = date.get(Calendar.YEAR) != selected.get(Calendar.YEAR)
                || date.get(Calendar.MONTH) != selected.get(Calendar.MONTH);
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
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

    /** The Sunday on or before the selected date. */
    private Calendar firstCell() {
        Calendar first = (Calendar) selected.clone();
        // Unlike the month view, this counts back from the selected date itself. For example,
        // Wednesday the 15th (DAY_OF_WEEK 4) steps back 3 days to Sunday the 12th.
        first.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - first.get(Calendar.DAY_OF_WEEK));
        return first;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rowHeight = (int) (44 * getResources().getDisplayMetrics().density);
        // A single 44dp row unless the height spec limits it.
        setMeasuredDimension(width, resolveSize(rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CalendarHelper.getInstance(getContext()).register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CalendarHelper.getInstance(getContext()).unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CalendarHelper helper = CalendarHelper.getInstance(getContext());
        float cellWidth = getWidth() / 7f;
        // In a week that spans two months, the days outside the selected date's month are drawn
        // grey.
        int month = selected.get(Calendar.MONTH);
        Calendar date = firstCell();
        for (int column = 0; column < 7; column++) {
            boolean isSelected = CalendarHelper.isSameDay(selected, date.get(Calendar.YEAR),
                    date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            // Every cell starts at the top and takes the view's full height.
            helper.drawDay(canvas, column * cellWidth, 0, cellWidth, getHeight(), date,
                    date.get(Calendar.MONTH) == month, isSelected);
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Consuming ACTION_DOWN is what delivers the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dx) > touchSlop * 3 && Math.abs(dx) > Math.abs(dy)) {
                    // Swiping left shows the next week, and swiping right shows the previous one.
                    showWeek(dx < 0 ? 1 : -1);
                } else if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    performClick();
                    // A touch on the exact right edge would give column 7, so the min keeps it at
                    // 6.
                    int column = Math.min(6, (int) (event.getX() / (getWidth() / 7f)));
                    Calendar date = firstCell();
                    date.add(Calendar.DAY_OF_MONTH, column);
                    // Tapping a cell in another month than the selected one reports
                    // onMonthChanged, not onDaySelected.
                    select(date);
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
