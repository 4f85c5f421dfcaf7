/*
 * Finds the next stored reminder after the current moment of the week and turns it into a trigger
 * time and an alarm id. The position in the week is fixed in minutes when the object is built, so
 * one instance answers for that moment only. computeNextTrigger searches forward from there and,
 * finding nothing, searches again from minute 0; it returns -1 when neither search finds a
 * reminder.
 */
package com.zenvolio.reminder.d.alarm;

import android.content.Context;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.model.AlarmTime;

import java.util.Calendar;

class ActiveReminderScheduler extends ReminderScheduler {

    private final int weekMinute; //Where in the week right now is
    private PreferenceStore prefs;

    ActiveReminderScheduler(Context context, PreferenceStore prefs) {
        super(context);
        this.prefs = prefs;

        Calendar calendarNow = Calendar.getInstance();
        int hourNow = calendarNow.get(Calendar.HOUR_OF_DAY);
        int minuteNow = calendarNow.get(Calendar.MINUTE);
        int dayOfWeekNow = AppUtils.shiftWeekdayBack(calendarNow.get(Calendar.DAY_OF_WEEK));

        // Minutes counted from the start of the week, using the shifted weekday: for day 2 at
        // 08:30 this is 2 * 1440 + 8 * 60 + 30 = 3390.
        weekMinute = hourNow * 60 + minuteNow + dayOfWeekNow * 1440;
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
        nextAlarmLocal = db.getNextReminder(weekMinute);
        if (nextAlarmLocal.isSet()) {
            // The id is the reminder's minute of the day, set here before returning so getAlarmId
            // gives it afterwards.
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
        prefs.setAlarmId(context, 0);
        prefs.setNextAlarmInMillis(context, 0);
    }
}
