/*
 * Sends reminder alarms as broadcasts to AlarmReceiver and snoozes to
 * SnoozeNotificationArrivedReceiver.
 */
package com.zenvolio.reminder.d.alarm.pending;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenvolio.reminder.AlarmReceiver;
import com.zenvolio.reminder.SnoozeNotificationArrivedReceiver;

class ReceiverAlarmSetter extends AlarmSetter {
    ReceiverAlarmSetter(Context context) {
        super(context);
    }

    @Override
    PendingIntent createAlarmIntent(int alarmId) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The request code is the alarm id, keeping alarms for different minutes of the day apart.
        return PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    PendingIntent findAlarmIntent(int alarmId) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        return PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_NO_CREATE);
    }

    @Override
    PendingIntent createSnoozeIntent(int alarmId) {
        Intent intent = new Intent(context, SnoozeNotificationArrivedReceiver.class);
        // This is a different receiver than createAlarmIntent uses, so cancelAlarm, which builds
        // the alarm intent, never matches a pending snooze.
        return PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
