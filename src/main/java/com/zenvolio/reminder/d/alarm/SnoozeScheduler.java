/*
 * Computes a snooze trigger five minutes from now; cancel does nothing.
 */
package com.zenvolio.reminder.d.alarm;

import android.content.Context;

import java.util.Calendar;

class SnoozeScheduler extends ReminderScheduler {
    SnoozeScheduler(Context context) {
        super(context);
    }

    @Override
    public int getAlarmId() {
        return alarmId;
    }

    @Override
    public long computeNextTrigger() {
        Calendar calendar = Calendar.getInstance();  //Set it five minutes later.
        calendar.add(Calendar.MINUTE, 5);
        // The id is the minute of the day of the new time: 23:58 plus five minutes gives 00:03, so
        // the id is 3.
        alarmId = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        return calendar.getTimeInMillis();
    }

    @Override
    public void cancel() {

    }
}
