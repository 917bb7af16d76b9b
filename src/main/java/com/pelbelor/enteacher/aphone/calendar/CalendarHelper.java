package com.pelbelor.enteacher.aphone.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * State shared by the month and week calendars: the days marked as having courses or tasks and
 * the views to redraw when they change. Also draws one day cell for both views.
 */
public class CalendarHelper {
    private static CalendarHelper instance;

    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_OTHER_MONTH = Color.parseColor("#CCCCCC");
    private static final int COLOR_SELECTED = Color.parseColor("#4588E3");
    private static final int COLOR_MARK = Color.parseColor("#FF8A3D");

    /** Keys year * 10000 + month * 100 + day, month zero-based. */
    private final Set<Integer> markedDays = new HashSet<>();
    private final List<View> views = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private CalendarHelper(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public static synchronized CalendarHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarHelper(context);
        }
        return instance;
    }

    public void register(View view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void unregister(View view) {
        views.remove(view);
    }

    /** Marks the given days of the month (month zero-based) and redraws the calendars. */
    public void setMarkedDays(int year, int month, List<Integer> days) {
        if (days != null) {
            for (Integer day : days) {
                if (day != null) {
                    markedDays.add(key(year, month, day));
                }
            }
        }
        refresh();
    }

    public boolean isMarked(int year, int month, int day) {
        return markedDays.contains(key(year, month, day));
    }

    /** Drops every mark. */
    public void clear() {
        markedDays.clear();
        refresh();
    }

    /** Redraws every calendar on screen. */
    public void refresh() {
        for (View view : views) {
            view.invalidate();
        }
    }

    /** Forgets marks and views; the next getInstance starts afresh. */
    public void release() {
        markedDays.clear();
        views.clear();
        synchronized (CalendarHelper.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    public static boolean isSameDay(Calendar calendar, int year, int month, int day) {
        return calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month
                && calendar.get(Calendar.DAY_OF_MONTH) == day;
    }

    /**
     * Draws the day of {@code date} in the cell: a filled circle when selected, the today colour
     * for today, grey outside the shown month, and a dot under the number for a marked day.
     */
    public void drawDay(Canvas canvas, float left, float top, float width, float height, Calendar date,
                        boolean inMonth, boolean selected) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        float cx = left + width / 2;
        float cy = top + height / 2;
        float radius = Math.min(width, height) * 0.4f;
        paint.setTextSize(14 * density);
        if (selected) {
            paint.setColor(COLOR_SELECTED);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.WHITE);
        } else if (isSameDay(Calendar.getInstance(), year, month, day)) {
            paint.setColor(COLOR_SELECTED);
        } else {
            paint.setColor(inMonth ? COLOR_TEXT : COLOR_OTHER_MONTH);
        }
        canvas.drawText(String.valueOf(day), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
        if (isMarked(year, month, day)) {
            paint.setColor(selected ? Color.WHITE : COLOR_MARK);
            canvas.drawCircle(cx, cy + radius * 0.7f, 2 * density, paint);
        }
    }
}
