/*
 * Looks up on a background thread whether a reminder is stored for the given hour and minute, and
 * hands the answer to a one-shot listener on the main thread.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.ReminderDatabase;

/**
 * Reports whether a reminder exists for hour and minute.
 */
public class CheckReminderExistsTask extends AsyncTask<Context, Void, Boolean> {

    private final int hour;
    private final int minute;
    private ExistsListener listener;

    /**
     * The listener comes first in this constructor, while AddReminderTask takes the hour and
     * minute first.
     */
    public CheckReminderExistsTask(ExistsListener listener, int hour, int minute) {
        this.listener = listener;
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public Boolean doInBackground(Context... contexts) {
        Context context = contexts[0];
        try {
            ReminderDatabase db = new ReminderDatabase(context);
            // Only SQLiteException is turned into false here. Any other exception, including one
            // caused by a null context, leaves doInBackground.
            return db.hasReminderAt(hour, minute);
        }
        catch (SQLiteException exc) {
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (listener != null) {
            listener.onResult(result);
            // The listener is cleared after one delivery, so it is never called twice.
            listener = null;
        }
    }

    public interface ExistsListener {
        void onResult(boolean result);
    }
}
