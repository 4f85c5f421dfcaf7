/*
 * Handles a notification action that logs a drink. It cancels the notification when an id is
 * given, then hands the intakeId and amount to AddIntakeFromNotificationService, which does the
 * database work as queued background work.
 */
package com.zenvolio.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvolio.reminder.database.NotificationHelper;

public class AddIntakeFromNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;

        if (intent.hasExtra("notification_id")) {
            NotificationHelper.cancelNotification(context, intent.getIntExtra("notification_id", 0));
        }

        String intakeId = intent.getStringExtra("intakeId");
        // A missing amount becomes 0, and a missing intakeId is passed on as null, which the
        // service ignores.
        double intakeInMl = intent.getDoubleExtra("intake", 0);
        Intent intentService = new Intent(context, AddIntakeFromNotificationService.class);
        intentService.putExtra("intakeId", intakeId);
        intentService.putExtra("intake", intakeInMl);
        AddIntakeFromNotificationService.enqueueWork(context, intentService);
    }
}
