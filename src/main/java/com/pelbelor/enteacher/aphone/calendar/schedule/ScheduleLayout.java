/*
 * findViews looks up the two calendars and the list, and wires calendarListener to both calendars
 * and scrollListener to the list. Each view is wired once, on the first call that finds it. A pick
 * in either calendar goes to calendarListener. It copies the date into selected and into both
 * views through setSelectedDate, which fires no callback, and then passes the pick to the outside
 * listener. Marks live in the shared CalendarHelper and are keyed by the month held in selected.
 */
package com.pelbelor.enteacher.aphone.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.calendar.CalendarHelper;
import com.pelbelor.enteacher.aphone.calendar.DateSelectListener;
import com.pelbelor.enteacher.aphone.calendar.month.MonthCalendarView;
import com.pelbelor.enteacher.aphone.calendar.week.WeekCalendarView;

import java.util.Calendar;
import java.util.List;

/**
 * Hosts the month calendar (R.id.mcvCalendar) and the week strip (R.id.wcvCalendar) above the
 * schedule list (R.id.rvScheduleList), looked up among its children or else in the same screen.
 * The month shows while the list is at its top, the week strip once the list is scrolled. Both
 * calendars keep the same selected date, and every pick is passed on to the listener.
 */
public class ScheduleLayout extends LinearLayout {
    private MonthCalendarView monthView;
    private WeekCalendarView weekView;
    private ScheduleRecyclerView listView;
    private DateSelectListener listener;
    /**
     * Mirrors the last date reported by either calendar; setTaskHints reads its year and month.
     */
    private final Calendar selected = Calendar.getInstance();

    private final DateSelectListener calendarListener = new DateSelectListener() {
        @Override
        public void onDaySelected(int year, int month, int day) {
            // Syncing runs before forwarding, so both calendars already show the new date when the
            // outside listener runs; setSelectedDate calls back nothing, so this does not recurse.
            syncDate(year, month, day);
            if (listener != null) {
                listener.onDaySelected(year, month, day);
            }
        }

        @Override
        public void onMonthChanged(int year, int month, int day) {
            syncDate(year, month, day);
            if (listener != null) {
                listener.onMonthChanged(year, month, day);
            }
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Runs on every scroll event and shows the month again once the list is back at its
            // first row.
            showMonth(listView.isScrollTop());
        }
    };

    public ScheduleLayout(Context context) {
        this(context, null);
    }

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Views outside this layout are only reachable through the window's root after attachment,
        // so the lookup runs again here; views already found are skipped.
        findViews();
    }

    public void setOnCalendarClickListener(DateSelectListener listener) {
        this.listener = listener;
        findViews();
    }

    /** Marks days of the selected month (day numbers) as having courses or tasks. */
    public void setTaskHints(List<Integer> days) {
        // The day numbers apply to the month held in selected. setMarkedDays adds to the existing
        // marks and does not clear the marks set before.
        CalendarHelper.getInstance(getContext()).setMarkedDays(selected.get(Calendar.YEAR),
                selected.get(Calendar.MONTH), days);
        // The helper has already redrawn its registered views; this also invalidates the two
        // calendars found here directly.
        refresh();
    }

    public void setMarkedDays(List<Integer> days) {
        setTaskHints(days);
    }

    /** Redraws both calendars. */
    public void refresh() {
        if (monthView != null) {
            monthView.invalidate();
        }
        if (weekView != null) {
            weekView.invalidate();
        }
    }

    private void syncDate(int year, int month, int day) {
        selected.set(year, month, day);
        if (monthView != null) {
            monthView.setSelectedDate(year, month, day);
        }
        if (weekView != null) {
            weekView.setSelectedDate(year, month, day);
        }
    }

    private void showMonth(boolean month) {
        // If either calendar is missing, visibility is left alone, so a layout without a week
        // strip never hides its month view.
        if (monthView == null || weekView == null) {
            return;
        }
        monthView.setVisibility(month ? VISIBLE : GONE);
        weekView.setVisibility(month ? GONE : VISIBLE);
    }

    private void findViews() {
        if (monthView == null) {
            monthView = find(R.id.mcvCalendar);
            if (monthView != null) {
                monthView.setOnDateSelectListener(calendarListener);
            }
        }
        if (weekView == null) {
            weekView = find(R.id.wcvCalendar);
            if (weekView != null) {
                weekView.setOnDateSelectListener(calendarListener);
            }
        }
        if (listView == null) {
            listView = find(R.id.rvScheduleList);
            if (listView != null) {
                listView.addOnScrollListener(scrollListener);
                // The list starts at its top, so the month view is shown first; this happens only
                // when the list is first found.
                showMonth(true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(int id) {
        View view = findViewById(id);
        if (view == null) {
            // Before attachment, the root view is only the top of this layout's own tree, so views
            // elsewhere in the screen turn up only on a later call.
            view = getRootView().findViewById(id);
        }
        // The cast is unchecked. An id whose view has another type throws ClassCastException where
        // the result is assigned, not here.
        return (T) view;
    }
}
