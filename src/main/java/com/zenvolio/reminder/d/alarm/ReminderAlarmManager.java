/*
 * Turns stored reminders into system alarms. schedule asks a scheduler chosen by skipToday for the
 * next trigger, replaces the previous alarm with it through an AlarmSetter picked by the
 * full-screen preference, and records the id and time in PreferenceStore. cancelAlarm reads that
 * record back to remove the alarm. snooze sets a separate alarm five minutes ahead, and every
 * schedule call ends by broadcasting action_reminder_updated locally.
 */
package com.zenvolio.reminder.d.alarm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvolio.reminder.d.alarm.pending.AlarmSetter;
import com.zenvolio.reminder.d.alarm.pending.AlarmSetterFactory;
import com.zenvolio.reminder.database.AppConfig;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.FileLogger;
import com.zenvolio.reminder.database.PreferenceStore;

public class ReminderAlarmManager {
    public static void schedule(Context context, boolean skipToday) {
        PreferenceStore prefs = new PreferenceStore();
        ReminderScheduler scheduler = ReminderSchedulerFactory.create(context, prefs, skipToday);
        long nextTriggerInMillis = scheduler.computeNextTrigger();
        // Read after computeNextTrigger, because that call is what sets the id.
        int alarmId = scheduler.getAlarmId();

        if (nextTriggerInMillis != -1) {
            // cancelAlarm reads the old id from preferences and then zeroes it, so it must run
            // before the new id is stored below; run afterwards, it would cancel the new alarm and
            // wipe its record.
            ReminderAlarmManager.cancelAlarm(context); // cancel the current alarm then schedule a new alarm.

            boolean isShowAllInOneReminderSwitch = prefs.getFullScreenNotificationSwitch(context);
            AlarmSetter alarmSetter = AlarmSetterFactory.createAlarmSetter(context, isShowAllInOneReminderSwitch);
            alarmSetter.scheduleAlarm(nextTriggerInMillis, alarmId);
            prefs.setAlarmId(context, alarmId);
            prefs.setNextAlarmInMillis(context, nextTriggerInMillis);

            if (AppConfig.DEBUG) {
                FileLogger.getInstance().writeLog(context, false, "alarmId, time, isAlarmActive - " + alarmId + ", " + AppUtils.formatTimestamp(nextTriggerInMillis) + ", " + alarmSetter.isAlarmSet(alarmId));
            }
        } else {
            // There is no scheduled reminder.
            scheduler.cancel();

            if (AppConfig.DEBUG) {
                FileLogger.getInstance().writeLog(context, false, "No reminders found");
            }
        }
        // Sent on both paths, so listeners refresh even when no reminder remains.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_reminder_updated"));
    }

    public static void reschedule(Context context) {
        schedule(context, false);
    }

    public static void snooze(Context context) {
        PreferenceStore prefs = new PreferenceStore();
        SnoozeScheduler scheduler = new SnoozeScheduler(context);
        long nextTriggerInMillis = scheduler.computeNextTrigger();

        boolean isShowAllInOneReminder = prefs.getFullScreenNotificationSwitch(context);
        AlarmSetter alarmSetter = AlarmSetterFactory.createAlarmSetter(context, isShowAllInOneReminder);
        // The snooze uses its own fixed request code and leaves the stored alarm id and time
        // unchanged.
        alarmSetter.scheduleSnoozeCheck(nextTriggerInMillis);
    }

    public static void cancelAlarm(Context context) {
        PreferenceStore prefs = new PreferenceStore();
        int alarmId = prefs.getAlarmId(context);

        //Attempt to cancel it on both a pending receiver and pending activity.
        AlarmSetter receiverSetter = AlarmSetterFactory.createAlarmSetter(context, false);
        // The full-screen switch may have changed since the alarm was set, so the kind of setter
        // that made it is unknown and both are tried.
        receiverSetter.cancelAlarm(alarmId);
        AlarmSetter activitySetter = AlarmSetterFactory.createAlarmSetter(context, true);
        activitySetter.cancelAlarm(alarmId);

        // Zero marks that no alarm is stored; with nothing stored, the cancels above run with id
        // 0.
        prefs.setAlarmId(context, 0);
        prefs.setNextAlarmInMillis(context, 0);

        if (AppConfig.DEBUG) {
            FileLogger.getInstance().writeLog(context, true, "Cancel alarmId - " + alarmId);
        }
    }
}
