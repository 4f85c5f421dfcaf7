/*
 * A mutable row that ties one weekday to a reminder. rid holds the same number as the owning
 * ReminderTime's rid field, which is how the two rows are matched.
 */
package com.zenvolio.reminder.model;

/**
 * One weekday of a reminder: weekday 1 (Monday) to 7 (Sunday), weekdayOn 1 when the reminder rings
 * that day.
 */
public class ReminderWeekday {

    private int wid;
    private int rid;
    private int weekday;
    private int weekdayOn;

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public int getWeekdayOn() {
        return weekdayOn;
    }

    public void setWeekdayOn(int weekdayOn) {
        this.weekdayOn = weekdayOn;
    }
}
