/*
 * Reacts to the reminder alarm. On Android O and newer it first reschedules reminders. It then
 * calls goAsync and runs DailyIntakeNotifier.checkAndNotify on a new thread, finishing the pending
 * broadcast when that work ends. A 5-second handler task finishes it earlier if the thread is
 * slow. Whichever side runs first nulls pendingResult, so the other skips its finish. Older
 * versions hand the work to ReminderService instead.
 */
package com.zenvolio.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.zenvolio.reminder.database.DailyIntakeNotifier;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Shared between the main-thread timeout task and the worker thread.
     */
    private Handler handler;
    private PendingResult pendingResult;
    // releases the pending broadcast if the background work takes too long
    Runnable finishTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (pendingResult != null) {
                try {
                    pendingResult.finish();
                } catch (Exception ignored) {
                }
                pendingResult = null;
            }
        }
    };

    @Override
    public void onReceive(final Context context, final Intent alarmIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            handler = new Handler();
            // The timeout is posted before goAsync, so it is already queued when the worker
            // starts.
            handler.postDelayed(finishTimeoutTask, 5000L);
            ReminderAlarmManager.reschedule(context);
            // goAsync keeps the broadcast alive past onReceive until finish is called.
            pendingResult = goAsync();
            if (pendingResult != null) {
                new Thread() {
                    @Override
                    public void run() {
                        DailyIntakeNotifier.checkAndNotify(context);
                        if (pendingResult != null) {
                            try {
                                pendingResult.finish();
                            } catch (Exception ignored) {
                            }
                            pendingResult = null;
                        }

                        if (handler != null) {
                            // Once the worker is done, the pending 5-second timeout is dropped.
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                }.start();
            } else {
                // Without a pending result, the check runs synchronously on the receiving thread.
                DailyIntakeNotifier.checkAndNotify(context);
            }
        } else {
            ReminderService.enqueueReminder(context, new Intent(context, ReminderService.class));
        }
    }
}
