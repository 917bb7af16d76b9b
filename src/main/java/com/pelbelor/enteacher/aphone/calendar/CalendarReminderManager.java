package com.pelbelor.enteacher.aphone.calendar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelbelor.enteacher.aphone.cache.EventCache;
import com.pelbelor.enteacher.aphone.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one alarm per cached calendar event, set remindTime seconds before its start. The alarm
 * broadcasts ACTION_REMIND with the event id in EXTRA_EVENT_ID.
 */
public class CalendarReminderManager {
    public static final String ACTION_REMIND = "com.pelbelor.enteacher.aphone.calendar.ACTION_REMIND";
    public static final String EXTRA_EVENT_ID = "event_id";

    private static CalendarReminderManager instance;

    private final Context context;
    /** Ids of the events whose alarms are set, so they can be cancelled on the next refresh. */
    private final List<Integer> scheduledIds = new ArrayList<>();

    private CalendarReminderManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CalendarReminderManager getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarReminderManager(context);
        }
        return instance;
    }

    /** Cancels the alarms set before and sets one for each cached event still to be reminded of. */
    public void refreshReminders() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        for (Integer id : scheduledIds) {
            alarmManager.cancel(pendingIntent(id));
        }
        scheduledIds.clear();
        List<EventEntity> events = EventCache.loadEvents();
        if (events == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (EventEntity event : events) {
            // remindTime 0 is the "none" option.
            if (event.getRemindTime() <= 0) {
                continue;
            }
            long at = event.getStartTime() - event.getRemindTime() * 1000L;
            if (at > now) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, at, pendingIntent(event.getId()));
                scheduledIds.add(event.getId());
            }
        }
    }

    public void refresh() {
        refreshReminders();
    }

    private PendingIntent pendingIntent(int eventId) {
        Intent intent = new Intent(ACTION_REMIND).setPackage(context.getPackageName())
                .putExtra(EXTRA_EVENT_ID, eventId);
        return PendingIntent.getBroadcast(context, eventId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
