/*
 * Runs as queued background work that restores a reminder alarm which has gone by without being
 * set again. onHandleWork reads the stored next-alarm time and alarm id from PreferenceStore and
 * stops early if reminders are in do-not-disturb or either value is zero. It acts only when that
 * time is in the past and the alarm setter reports no alarm for the id. In that case it logs an
 * analytics event and calls scheduleNextReminder, which compares today's recorded intake with the
 * stored daily target before handing off to ReminderAlarmManager.
 */
package com.zenvolio.reminder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.zenvolio.reminder.database.AppConfig;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.d.alarm.ReminderRules;
import com.zenvolio.reminder.d.alarm.pending.AlarmSetterFactory;

import java.util.Calendar;

/**
 * This intent service will schedule next reminder if any alarm has been passed and not scheduled
 * again.
 */
public class MonitorRemindersService extends JobIntentService {

    /**
     * All work for this service is queued under the fixed AppConfig.MONITOR_JOB_ID, because
     * JobIntentService expects one job id per service class.
     */
    static void enqueueMonitoring(Context context, Intent data) {
        JobIntentService.enqueueWork(context, MonitorRemindersService.class, AppConfig.MONITOR_JOB_ID, data);
    }

    private void logReminderSetByMonitor() {
        AppUtils.logAnalyticsEvent(this, getString(R.string.event_set_reminder_from_monitor_service), null);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        PreferenceStore store = new PreferenceStore();
        boolean isReminderDnd = store.getReminderDnd(this);
        if(isReminderDnd) {
            return;
        }
        long timeInMillis = store.getNextAlarmInMillis(this);
        // A zero time or a zero id (checked next) is taken to mean nothing is scheduled, so there
        // is nothing to monitor.
        if(timeInMillis == 0) {
            return;
        }
        int id = store.getAlarmId(this);
        if(id == 0) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        if(AppUtils.isInPast(calendar)) {
            // The setter is chosen by the full-screen notification switch, and the stored id is
            // checked against it. A future alarm time is left alone even if no alarm is
            // registered.
            if(!AlarmSetterFactory.createAlarmSetter(this, store.getFullScreenNotificationSwitch(this)).isAlarmSet(id)) {
                //If alarm has been passed away and not scheduled again
                logReminderSetByMonitor();
                scheduleNextReminder(store);
            }
        }
    }

    /**
     * Reads today's day, month and year from a fresh Calendar (MONTH is zero-based) to sum that
     * date's intake. It compares the sum with the stored target and lets ReminderRules decide from
     * that whether today is skipped. Any exception from the database, the rules or the scheduler
     * is swallowed, so a failure leaves no alarm and no trace.
     */
    private void scheduleNextReminder(PreferenceStore store) {
        try {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            double totalIntake = new ReminderDatabase(this).getTotalIntake(day, month, year);
            double dailyWaterIntakeTarget = store.getTotalIntake(this);
            boolean targetMet = ReminderRules.isAtLeast(totalIntake, dailyWaterIntakeTarget);
            ReminderAlarmManager.schedule(this, ReminderRules.shouldSkipToday(this, store, targetMet));
        }catch (Exception e) {
            // Scheduling failures are ignored
        }
    }
}
