/*
 * Holds one weekly reminder time and turns it into an absolute instant. Any setter marks the
 * object as set, so isSet tells a found row from an empty result. getTriggerMillis works from the
 * device clock and time zone at the moment it is called.
 */
package com.zenvolio.reminder.model;

import com.zenvolio.reminder.database.AppUtils;

import java.util.Calendar;

/**
 * A reminder found for an alarm: weekday 1 (Monday) to 7 (Sunday), hour and minute. It stays unset
 * until the search that built it finds a row.
 */
public class AlarmTime {

    private int hour;
    private int minute;
    private int weekday;
    private boolean set;

    public boolean isSet() {
        return set;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
        set = true;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
        set = true;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
        set = true;
    }

    /**
     * Minutes since midnight; for example, 7:30 gives 450.
     */
    public int getMinutesOfDay() {
        return hour * 60 + minute;
    }

    /**
     * The time of this reminder in the current week (weeks start on Monday), or in the next week
     * when nextWeek is set because the search wrapped past Sunday.
     */
    public long getTriggerMillis(boolean nextWeek) {
        Calendar calendar = Calendar.getInstance();
        // Both sides of the weekday subtraction must use the same Monday = 1 numbering, so today's
        // Calendar.DAY_OF_WEEK is converted first.
        int today = AppUtils.shiftWeekdayBack(calendar.get(Calendar.DAY_OF_WEEK));
        // Example: today is Wednesday (3) and the reminder is Monday (1), so the offset is -2,
        // which is this week's Monday and may already be past; with nextWeek it is +5. add rolls
        // over month and year ends.
        calendar.add(Calendar.DAY_OF_MONTH, weekday - today + (nextWeek ? 7 : 0));
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are cleared so the trigger falls exactly on the minute.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
