/*
 * Restores reminders as queued work. Unless do-not-disturb is set, it compares today's logged
 * total with the target using ReminderRules.isAtLeast. It asks ReminderRules.shouldSkipToday
 * whether today should be skipped, schedules the reminder alarm with that answer, and then sets
 * the daily alarm.
 */
package com.zenvolio.reminder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.zenvolio.reminder.database.DailyAlarmScheduler;
import com.zenvolio.reminder.database.AppConfig;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.d.alarm.ReminderRules;

import java.util.Calendar;

public class BootService extends JobIntentService {

    /**
     * Convenience method for enqueuing work in to this service.
     */
    static void enqueueWork(Context context, Intent work) {
        // Every enqueue uses AppConfig.BOOT_JOB_ID.
        JobIntentService.enqueueWork(context, BootService.class, AppConfig.BOOT_JOB_ID, work);
    }

    @Override
    public boolean onStopCurrentWork() {
        // true asks JobIntentService to run the work again if it is stopped.
        return true;
    }

    @Override
    protected void onHandleWork(Intent intent) {
        PreferenceStore preferenceStore = new PreferenceStore();
        // With do-not-disturb on, neither the reminder alarm nor the daily alarm is set.
        if (preferenceStore.getReminderDnd(this)) return;
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, the same form used when intakes are stored.
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        ReminderDatabase reminderDatabase = new ReminderDatabase(this);
        double totalIntake = reminderDatabase.getTotalIntake(currentDay, currentMonth, currentYear);
        double targetIntake = preferenceStore.getTotalIntake(this);
        // For example, 1800 logged against a 2000 target gives targetMet false.
        boolean targetMet = ReminderRules.isAtLeast(totalIntake, targetIntake);
        boolean skipToday = ReminderRules.shouldSkipToday(this, preferenceStore, targetMet);
        ReminderAlarmManager.schedule(this, skipToday);
        // The daily alarm is set whatever skipToday is.
        DailyAlarmScheduler.scheduleDailyAlarm(this);
    }
}
