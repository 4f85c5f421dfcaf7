/*
 * Reschedules reminders through ReminderAlarmManager on a background thread, then calls the
 * SetReminderListener on the UI thread with no result value. When AppConfig.DEBUG is set, a log
 * line is written first, even if the Context is null.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.AppConfig;
import com.zenvolio.reminder.database.FileLogger;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;

public class SetReminderTask extends AsyncTask<Context, Void, Void> {

    private SetReminderListener listener;

    public SetReminderTask(SetReminderListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Context... contexts) {

        Context context = contexts[0];

        if (AppConfig.DEBUG)
            FileLogger.getInstance().writeLog(context, false, "SetReminderFromFullScreenTask");

        // A null Context skips the reschedule, yet onDone still fires.
        if (context != null) {
            ReminderAlarmManager.reschedule(context);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (listener != null) {
            listener.onDone();
        }
    }

    public interface SetReminderListener {
        void onDone();
    }
}
