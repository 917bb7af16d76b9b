/*
 * Gson maps the server's snake_case keys onto this bean through @SerializedName, e.g. repeat_type
 * into repeat and ahead_remind_time into remindTime. The screens fill remindType through its
 * setter. Being Serializable, the whole event can be passed between screens.
 */
package com.pelbelor.enteacher.aphone.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A teacher's calendar event (event.teacherevent.*). The server sends times in seconds;
 * TeacherEventsRequest turns them into milliseconds, which the screens use. remind_time is the
 * seconds ahead of the start; remindType is the screen's list position for it (CalendarUtils).
 */
public class EventEntity implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("is_all_day")
    private int isAllDay;
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("repeat_type")
    private int repeat;
    @SerializedName("ahead_remind_time")
    private int remindTime;
    @SerializedName("importance")
    private int importance;
    private int remindType;

    public int getId() {
        return id;
    }

    /**
     * The setter takes a long but the field is an int, so the cast keeps only the low 32 bits,
     * e.g. 4294967297 is stored as 1.
     */
    public void setId(long id) {
        this.id = (int) id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsAllDay() {
        return isAllDay;
    }

    public void setIsAllDay(int isAllDay) {
        this.isAllDay = isAllDay;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }
}
