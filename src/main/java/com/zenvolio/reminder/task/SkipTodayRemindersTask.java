/*
 * Reschedules alarms on a background thread with today's remaining reminders skipped, and reports
 * completion to the listener on the main thread.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;

/**
 * Schedules the next reminder with the rest of today skipped.
 */
public class SkipTodayRemindersTask extends AsyncTask<Context, Void, Boolean> {

    /**
     * Public, so a caller can replace or clear the listener before onPostExecute runs.
     */
    public Callback listener;

    public SkipTodayRemindersTask(Callback listener) {
        super();

        this.listener = listener;
    }

    /**
     * Schedules with the flag forced to true, without going through ReminderRules. No exception is
     * caught. Returns false only when the first context is null.
     */
    @Override
    protected Boolean doInBackground(Context... context) {
        if (context[0] == null) {
            return false;
        } else {
            ReminderAlarmManager.schedule(context[0], true);
            return true;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (listener != null) {
            // result is unboxed into onResult(boolean). Both return paths give a value.
            listener.onResult(result);
        }
    }

    public interface Callback {

        void onResult(boolean finished);

    }

}
