/*
 * Runs ReminderAlarmManager.reschedule on a background thread, then signals a ResetListener on the
 * UI thread with no success flag. A null first Context skips the reschedule but still signals.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;

public class ResetAlarmsTask extends AsyncTask<Context, Void, Void> {

    private ResetListener listener;

    public ResetAlarmsTask(ResetListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Context... contexts) {

        Context context = contexts[0];
        if (context == null) return null;

        ReminderAlarmManager.reschedule(context);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (listener != null) {
            listener.onDone();
            // Clearing the listener after its single call leaves the task holding no reference to
            // it.
            listener = null;
        }
    }

    public interface ResetListener {
        void onDone();
    }
}
