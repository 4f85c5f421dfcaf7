/*
 * Queued background work that first reschedules the next reminder alarm and then runs the daily
 * intake check, every time work is enqueued.
 */
package com.zenvolio.reminder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.zenvolio.reminder.database.AppConfig;
import com.zenvolio.reminder.database.DailyIntakeNotifier;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;

/**
 * Handles reminder work: reschedules the next alarm through {@link ReminderAlarmManager}
 * and runs the daily intake check.
 */
public class ReminderService extends JobIntentService {

    /**
     * Work is queued under the fixed AppConfig.REMINDER_JOB_ID.
     */
    static void enqueueReminder(Context context, Intent data) {
        JobIntentService.enqueueWork(context, ReminderService.class, AppConfig.REMINDER_JOB_ID, data);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        ReminderAlarmManager.reschedule(this);
        DailyIntakeNotifier.checkAndNotify(this);
    }

    @Override
    public boolean onStopCurrentWork() {
        // Returning true asks JobIntentService to run the work again later if the system stops it
        // partway through.
        return true;
    }
}
