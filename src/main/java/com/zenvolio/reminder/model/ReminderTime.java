/*
 * A mutable reminder row: an id, a time of day, an on flag and a map of its weekday rows. Sorting
 * compares minutes since midnight only, so two reminders at the same time compare equal whatever
 * their ids or flags.
 */
package com.zenvolio.reminder.model;

import java.util.Map;

/**
 * A reminder time with its on flag (1 = on) and its weekday rows keyed by weekday 1 (Monday) to 7
 * (Sunday). Sorts by time of day.
 */
public class ReminderTime implements Comparable<ReminderTime> {

    private int rid;
    private int hour;
    private int minute;
    private int reminderOn;
    /**
     * Null until setWeekdays is called, since neither constructor sets it.
     */
    private Map<Integer, ReminderWeekday> weekdays;

    public ReminderTime() {
    }

    /**
     * Leaves rid, reminderOn and weekdays at 0, 0 and null.
     */
    public ReminderTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public int compareTo(ReminderTime other) {
        // Example: 08:15 (495) against 07:45 (465) gives 30, so 08:15 sorts later. With hours 0 to
        // 23 and minutes 0 to 59 the subtraction cannot overflow.
        return (hour * 60 + minute) - (other.hour * 60 + other.minute);
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getReminderOn() {
        return reminderOn;
    }

    public void setReminderOn(int reminderOn) {
        this.reminderOn = reminderOn;
    }

    public Map<Integer, ReminderWeekday> getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(Map<Integer, ReminderWeekday> weekdays) {
        this.weekdays = weekdays;
    }
}
