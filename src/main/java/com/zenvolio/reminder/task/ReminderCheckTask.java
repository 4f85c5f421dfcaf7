/*
 * Checks on a background thread whether the pending reminder alarm is on time, after first making
 * sure the daily alarm is set. The result is true when nothing needs doing and false only when an
 * overdue reminder was rescheduled. It reaches the CheckResultListener on the UI thread.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.DailyAlarmScheduler;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;

import java.util.Calendar;

public class ReminderCheckTask extends AsyncTask<Context, Void, Boolean> {

    private CheckResultListener listener;

    public ReminderCheckTask(CheckResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Context... contexts) {

        Context context = contexts[0];
        // Unlike the sibling tasks, a null Context yields true, so the listener sees the
        // nothing-to-do value.
        if (context == null) return true;

        DailyAlarmScheduler.scheduleDailyAlarm(context);

        PreferenceStore preferenceStore = new PreferenceStore();
        if (preferenceStore.getReminderDnd(context)) {
            return true;
        }
        else {
            long nextAlarmInMillis = preferenceStore.getNextAlarmInMillis(context);
            // Either stored value being 0 ends the check as true without touching any alarm.
            if (nextAlarmInMillis == 0) return true;
            if (preferenceStore.getAlarmId(context) == 0) return true;

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(nextAlarmInMillis);

            // Reschedule when the next alarm is more than 15 minutes overdue
            if (AppUtils.isInPast(calendar)) {
                long minutes = AppUtils.minutesBetween(System.currentTimeMillis(), nextAlarmInMillis);
                // The test is strict, so a gap of exactly 15 minutes still returns true and leaves
                // the alarm alone.
                if (minutes > 15) {
                    ReminderAlarmManager.reschedule(context);
                    return false;
                }
                else {
                    return true;
                }
            }
            else {
                return true;
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if (listener != null) {
            listener.onResult(aBoolean);
        }
    }

    public interface CheckResultListener {
        void onResult(Boolean ok);
    }
}
