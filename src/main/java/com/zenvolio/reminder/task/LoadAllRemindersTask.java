/*
 * Reads every stored reminder through ReminderDatabase on a background thread and hands the list
 * to the callback on the main thread. A null context or any exception during the read yields null,
 * and that null is still passed on.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.model.ReminderTime;

import java.util.List;

// Loads the list of reminders from the database
public class LoadAllRemindersTask extends AsyncTask<Context, Void, List<ReminderTime>> {

    private Callback listener;

    public LoadAllRemindersTask(Callback listener) {
        super();

        this.listener = listener;
    }

    @Override
    protected List<ReminderTime> doInBackground(Context... context) {
        if (context[0] == null) {
            return null;
        } else {
            // Any Exception is logged through AppUtils.logThrowable, and control falls through to
            // the final return null.
            try {
                ReminderDatabase database = new ReminderDatabase(context[0]);
                return database.getReminders();
            } catch (Exception e) {
                AppUtils.logThrowable(e);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(List<ReminderTime> reminders) {
        super.onPostExecute(reminders);

        // No null check on the result, so the callback must handle a null list.
        if (listener != null) {
            listener.onResult(reminders);
        }
    }

    public interface Callback {

        public void onResult(List<ReminderTime> reminders);

    }

}
