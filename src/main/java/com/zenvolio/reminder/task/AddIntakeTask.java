/*
 * Runs the history insert on a background thread and hands the outcome to an AddIntakeListener on
 * the UI thread. The drink and target are fixed in the constructor, and execute must pass a
 * Context as the first argument. A null first Context returns false before the database is opened.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.model.ScheduledDrink;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.ReminderDatabase;

/**
 * Inserts the given drink into history with targetIntake. True means the database returned an id
 * other than -1.
 */
public class AddIntakeTask extends AsyncTask<Context, Void, Boolean> {

    private static final String TAG = AddIntakeTask.class.getName();

    private final double targetIntake;
    private final ScheduledDrink drink;
    private AddIntakeListener listener;

    public AddIntakeTask(AddIntakeListener listener, ScheduledDrink drink, double targetIntake) {
        this.listener = listener;
        this.drink = drink;
        this.targetIntake = targetIntake;
    }

    @Override
    protected Boolean doInBackground(Context... contexts) {

        Context context = contexts[0];
        if (context == null) return false;

        ReminderDatabase database = new ReminderDatabase(context);
        // Starting at -1 means an exception during the insert leaves the id unchanged, so the task
        // reports false after logging.
        int id = -1;
        try {
            id = database.insertHistory(drink, targetIntake);
        }
        catch (Exception e) {
            AppUtils.logException(e, TAG, drink.toString());
        }
        return id != -1;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        // With no listener the result is simply dropped.
        if (listener != null) {
            listener.onResult(aBoolean);
        }
    }

    public interface AddIntakeListener {
        void onResult(boolean result);
    }
}
