/*
 * Handles the snooze button. It removes the notification whose id came in the intent, falling back
 * to a fixed default id when the extra is missing, then asks ReminderAlarmManager to snooze.
 */
package com.zenvolio.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvolio.reminder.database.NotificationHelper;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;

/**
 * Snooze action of the reminder notification: the notification goes away and the reminder comes
 * back in five minutes.
 */
public class SnoozeClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper.cancelNotification(context, intent.getIntExtra("notification_id", 989898));
        ReminderAlarmManager.snooze(context);
    }
}
