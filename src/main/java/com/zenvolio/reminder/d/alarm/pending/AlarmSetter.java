/*
 * Schedules, checks and cancels alarms through the system AlarmManager, leaving it to subclasses
 * which component the pending intent targets. Each operation first builds the pending intent for
 * an id from a subclass hook, then hands it to AlarmManager with an RTC_WAKEUP wall-clock time so
 * the device wakes. Because pending intents match by component and request code, the same id
 * passed to scheduleAlarm, isAlarmSet and cancelAlarm refers to the same alarm. When no
 * AlarmManager service is returned, the calls do nothing.
 */
package com.zenvolio.reminder.d.alarm.pending;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

//Sets alarms for either a receiver or an activity.
public abstract class AlarmSetter {

    protected Context context;

    AlarmSetter(Context context) {
        this.context = context;
    }

    public void scheduleAlarm(long millis, int alarmId) {
        PendingIntent alarmIntent = createAlarmIntent(alarmId);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr != null) {
            // Before KitKat plain set fires at the given time; from KitKat onward set may be
            // deferred, so the exact variants are used below.
            boolean isLegacy = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
            if (isLegacy) {
                alarmMgr.set(AlarmManager.RTC_WAKEUP, millis, alarmIntent);
            } else {
                boolean isMarshmallowAndUp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
                if (isMarshmallowAndUp) {
                    // From Marshmallow onward the alarm must also be allowed to fire while the
                    // device is in Doze idle.
                    alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millis, alarmIntent);
                } else {
                    boolean isKitKatAndUp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
                    if (isKitKatAndUp) {
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP, millis, alarmIntent);
                    }
                }
            }
        }
    }

    public void scheduleRepeating(long millis, int alarmId) {
        PendingIntent alarmIntent = createAlarmIntent(alarmId);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr != null) {
            // Repeats once a day from the first time; on KitKat and later the system treats
            // repeating alarms as inexact.
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, millis, AlarmManager.INTERVAL_DAY, alarmIntent);
        }
    }

    public boolean isAlarmSet(int alarmId) {
        //Check to see if the alarm exists already.
        PendingIntent test = findAlarmIntent(alarmId);
        return test != null;
    }

    public void cancelAlarm(int alarmId) {
        //Cancel the pending intent given.
        PendingIntent alarmIntent = createAlarmIntent(alarmId);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr != null) {
            // Removing the alarm and then cancelling the pending intent itself is what lets
            // isAlarmSet report false afterwards.
            alarmMgr.cancel(alarmIntent);
            alarmIntent.cancel();
        }
    }

    public void scheduleSnoozeCheck(long millis) {
        // Fixed request code 1440, past the minutes of the day (0 to 1439) that reminder alarms
        // take as ids, so each snooze replaces the previous pending snooze but no reminder alarm.
        PendingIntent alarmIntent = createSnoozeIntent(1440);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without an AlarmManager the snooze is not set and nothing reports it.
        if (alarmMgr == null) return;

        boolean isLegacy = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
        if (isLegacy) {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, millis, alarmIntent);
        } else {
            boolean isMarshmallowAndUp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
            if (isMarshmallowAndUp) {
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millis, alarmIntent);
            } else {
                boolean isKitKatAndUp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
                if (isKitKatAndUp) {
                    alarmMgr.setExact(AlarmManager.RTC_WAKEUP, millis, alarmIntent);
                }
            }
        }
    }

    /**
     * Each hook must build an intent for the same component and request code on every call, or
     * cancel and lookup will not match the scheduled alarm.
     */
    abstract PendingIntent createAlarmIntent(int alarmId);
    abstract PendingIntent findAlarmIntent(int alarmId);
    abstract PendingIntent createSnoozeIntent(int alarmId);
}
