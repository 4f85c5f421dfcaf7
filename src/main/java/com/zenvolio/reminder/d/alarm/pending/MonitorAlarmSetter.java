/*
 * Targets MonitorRemindersReceiver with broadcast pending intents; its snooze intent is built the
 * same way as its alarm intent, so the two differ only by request code.
 */
package com.zenvolio.reminder.d.alarm.pending;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenvolio.reminder.MonitorRemindersReceiver;

public class MonitorAlarmSetter extends AlarmSetter {
    MonitorAlarmSetter(Context context) {
        super(context);
    }

    @Override
    PendingIntent createAlarmIntent(int alarmId) {
        Intent intent = new Intent(context, MonitorRemindersReceiver.class);
        // The request code is the alarm id; FLAG_UPDATE_CURRENT reuses an existing match.
        return PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    PendingIntent findAlarmIntent(int alarmId) {
        Intent intent = new Intent(context, MonitorRemindersReceiver.class);
        // FLAG_NO_CREATE yields null when no such broadcast is pending, which isAlarmSet reads as
        // not set.
        return PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_NO_CREATE);
    }

    @Override
    PendingIntent createSnoozeIntent(int alarmId) {
        Intent intent = new Intent(context, MonitorRemindersReceiver.class);
        return PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
