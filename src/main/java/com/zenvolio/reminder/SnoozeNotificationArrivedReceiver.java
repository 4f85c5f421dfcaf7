/*
 * Hands the expired snooze to DailyIntakeNotifier on a new thread and ends the broadcast once that
 * call returns.
 */
package com.zenvolio.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvolio.reminder.database.DailyIntakeNotifier;

/**
 * Fires when a snooze set from the notification runs out and shows the reminder again. The check
 * reads the database, so it runs on a worker thread while the broadcast is held open.
 */
public class SnoozeNotificationArrivedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // goAsync keeps the broadcast open after onReceive returns, so finish must run once the
        // check is done; otherwise the broadcast stays open until the system times it out.
        final PendingResult pendingResult = goAsync();
        new Thread() {
            @Override
            public void run() {
                DailyIntakeNotifier.checkAndNotify(context);
                if (pendingResult != null) {
                    pendingResult.finish();
                }
            }
        }.start();
    }
}
