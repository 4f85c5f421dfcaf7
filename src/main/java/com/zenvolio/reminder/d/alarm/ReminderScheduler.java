/*
 * Base for trigger calculators; subclasses set alarmId inside computeNextTrigger, so getAlarmId is
 * read only after that call.
 */
package com.zenvolio.reminder.d.alarm;

import android.content.Context;

abstract class ReminderScheduler {
    int alarmId;
    final Context context;

    ReminderScheduler(Context context) {
        this.context = context;
    }

    public abstract long computeNextTrigger();

    public abstract void cancel();

    //Returns the id of the next alarm.
    public abstract int getAlarmId();
}
