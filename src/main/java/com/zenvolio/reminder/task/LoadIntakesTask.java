/*
 * Reads all stored beverage intakes on a background thread and delivers the list to the listener
 * on the main thread.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.ReminderDatabase;

import java.util.List;

/**
 * Loads the list of beverage intakes from the database.
 */
public class LoadIntakesTask extends AsyncTask<Context, Void, List<Beverage>> {

    /**
     * Held for the task's lifetime and never cleared, unlike the one-shot listener in
     * CheckReminderExistsTask.
     */
    private Callback listener;

    public LoadIntakesTask(Callback listener) {
        super();
        this.listener = listener;
    }

    /**
     * Delivers the intake list from the database. It is null for a null first context and also
     * after a logged failure, so callers cannot tell the two apart.
     */
    @Override
    protected List<Beverage> doInBackground(Context... context) {
        if (context[0] == null) {
            return null;
        } else {
            try {
                ReminderDatabase database = new ReminderDatabase(context[0]);
                // Any exception from building the database helper or from the query is caught and
                // logged. Otherwise the list is returned unchanged.
                return database.getIntakes();
            } catch (Exception e) {
                AppUtils.logThrowable(e);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(List<Beverage> intakes) {
        super.onPostExecute(intakes);

        // With no listener, the loaded list is discarded.
        if (listener != null) {
            listener.onResult(intakes);
        }
    }

    public interface Callback {

        public void onResult(List<Beverage> result);

    }

}
