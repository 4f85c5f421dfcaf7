/*
 * Computes the next reminder trigger after today's last reminder, so the rest of today is skipped.
 * Positions are minutes from the start of the week. The constructor captures the current position
 * and weekday. computeNextTrigger then searches the ReminderDatabase from there and records the
 * chosen reminder's minute of day as alarmId.
 */
package com.zenvolio.reminder.d.alarm;

import android.content.Context;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.model.AlarmTime;

import java.util.Calendar;

public class NextDayReminderScheduler extends ReminderScheduler {
    private final int dayOfWeek;
    private int minuteOfWeek;

    NextDayReminderScheduler(Context context) {
        super(context);
        // For example, weekday index 2 at 09:30 gives 9*60 + 30 + 2*1440 = 570 + 2880 = 3450.
        Calendar calendarNow = Calendar.getInstance();
        int hourNow = calendarNow.get(Calendar.HOUR_OF_DAY);
        int minuteNow = calendarNow.get(Calendar.MINUTE);
        dayOfWeek = AppUtils.shiftWeekdayBack(calendarNow.get(Calendar.DAY_OF_WEEK));
        // Same minute-of-week formula as ActiveReminderScheduler. computeNextTrigger overwrites
        // minuteOfWeek.
        minuteOfWeek = hourNow * 60 + minuteNow + dayOfWeek * 1440;
    }

    @Override
    public int getAlarmId() {
        return alarmId;
    }

    @Override
    public long computeNextTrigger() {
        //Get the next trigger.
        AlarmTime nextAlarmLocal;
        ReminderDatabase db = new ReminderDatabase(context);
        // Continues only while today still has a reminder after the current minute.
        if (!db.hasReminderAfter(minuteOfWeek, dayOfWeek)) {
            // No more reminders on the current day. return -1
            return -1;
        }

        // Moves the search point to today's latest reminder. The result then skips the rest of
        // today and lands on a later day, or wraps to the start of the week.
        nextAlarmLocal = db.getLatestReminderOnWeekday(dayOfWeek);
        minuteOfWeek = nextAlarmLocal.getHour() * 60 + nextAlarmLocal.getMinute() + nextAlarmLocal.getWeekday() * 1440;

        // First searches from the new point to the end of the week. When nothing follows, it wraps
        // to the earliest reminder from minute 0. The wrapped case passes true to getTriggerMillis
        // and the in-week case passes false.
        nextAlarmLocal = db.getNextReminder(minuteOfWeek);
        if (nextAlarmLocal.isSet()) {
            alarmId = nextAlarmLocal.getMinutesOfDay();
            return nextAlarmLocal.getTriggerMillis(false);
        }

        nextAlarmLocal = db.getNextReminder(0);
        if (nextAlarmLocal.isSet()) {
            alarmId = nextAlarmLocal.getMinutesOfDay();
            return nextAlarmLocal.getTriggerMillis(true);
        }

        return -1;
    }

    @Override
    public void cancel() {

    }
}
