/*
 * Deletes every history record in the background and reports on the main thread whether the delete
 * finished. The first execute argument supplies the Context for the database.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.ReminderDatabase;

/**
 * Removes all history from the database.
 */
public class ClearHistoryTask extends AsyncTask<Context, Void, Boolean> {

    private Callback listener;

    public ClearHistoryTask(Callback listener) {
        super();
        this.listener = listener;
    }

    /**
     * Returns true only when clearHistory completes. A null first context or an SQLiteException
     * gives false. Other exception types are not caught here and leave doInBackground.
     */
    @Override
    protected Boolean doInBackground(Context... context) {
        if (context[0] == null) {
            return false;
        } else {
            try {
                ReminderDatabase database = new ReminderDatabase(context[0]);
                database.clearHistory();
                // Reaching this line means clearHistory returned without throwing. Alarms are not
                // rescheduled here, unlike in the single-day delete.
                return true;
            } catch (SQLiteException e) {
                AppUtils.logThrowable(e);
            }
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // With no listener, the result is dropped.
        if (listener != null) {
            // result is unboxed into onResult(boolean). Both handled paths return true or false.
            listener.onResult(result);
        }
    }

    public interface Callback {

        public void onResult(boolean finished);

    }

}
