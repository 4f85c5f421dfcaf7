/*
 * Fetches one reminder by the id given at construction, reading the database on a background
 * thread and passing the result to the callback on the main thread. A null context or a
 * SQLiteException produces null, which the callback still receives.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.model.ReminderTime;

/**
 * Loads an alarm from the database and sends it back to the calling class by using a
 * listener.
 */
public class LoadReminderTask extends AsyncTask<Context, Void, ReminderTime> {

    /**
     * Fixed at construction, so a single task instance always loads the same reminder.
     */
    private final int reminderId;
    private Callback listener;

    public LoadReminderTask(int reminderId, Callback listener) {
        super();

        this.reminderId = reminderId;
        this.listener = listener;
    }

    @Override
    protected ReminderTime doInBackground(Context... context) {
        if (context[0] == null) {
            return null;
        } else {
            // Only SQLiteException is caught; any other exception from the database is not caught
            // here.
            try {
                ReminderDatabase database = new ReminderDatabase(context[0]);
                return database.getReminder(reminderId);
            } catch (SQLiteException e) {
                // ignored, the listener receives null
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(ReminderTime reminderTime) {
        super.onPostExecute(reminderTime);

        // Called for null results as well, so the callback must check for a missing reminder.
        if (listener != null) {
            listener.onResult(reminderTime);
        }
    }

    public interface Callback {

        void onResult(ReminderTime reminder);

    }

}
