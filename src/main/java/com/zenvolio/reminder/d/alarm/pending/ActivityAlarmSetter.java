/*
 * Builds pending intents that open FullScreenReminderActivity, so a fired alarm or snooze launches
 * that screen directly.
 */
package com.zenvolio.reminder.d.alarm.pending;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenvolio.reminder.FullScreenReminderActivity;

class ActivityAlarmSetter extends AlarmSetter {
    ActivityAlarmSetter(Context context) {
        super(context);
    }

    @Override
    PendingIntent createAlarmIntent(int alarmId) {
        Intent intent = new Intent(context, FullScreenReminderActivity.class);
        // The request code is the alarm id, which keeps pending intents for different ids apart
        // because the intent itself is the same; FLAG_UPDATE_CURRENT reuses a matching one.
        return PendingIntent.getActivity(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    PendingIntent findAlarmIntent(int alarmId) {
        Intent intent = new Intent(context, FullScreenReminderActivity.class);
        // FLAG_NO_CREATE returns null when no matching pending intent exists, which isAlarmSet
        // reads as not set.
        return PendingIntent.getActivity(context, alarmId, intent, PendingIntent.FLAG_NO_CREATE);
    }

    @Override
    PendingIntent createSnoozeIntent(int alarmId) {
        Intent intent = new Intent(context, FullScreenReminderActivity.class);
        return PendingIntent.getActivity(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
