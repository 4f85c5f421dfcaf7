/*
 * Copies the user's total intake setting from preferences into the database row for today's date
 * on a background thread, so today's stored target follows the current setting. It takes no
 * constructor arguments. A caller sets an optional Callback through setListener before execute,
 * and onPostExecute calls it on the main thread.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;

import java.util.Calendar;

/**
 * Writes the stored total intake preference into the database as today's target. Only context[0]
 * is read.
 */
public class UpdateTodayTargetTask extends AsyncTask<Context, Void, Boolean> {

    private Callback listener;

    @Override
    protected Boolean doInBackground(Context... context) {
        if (context[0] == null) {
            return false;
        }

        // Constructed before the try, so an exception from this constructor is not caught and
        // logged below.
        ReminderDatabase database = new ReminderDatabase(context[0]);

        try {
            Calendar calendar = Calendar.getInstance();
            // DAY_OF_MONTH is the same Calendar field as DATE, so this day matches the one
            // UpdateDrinkTask queries with.
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, so January is 0; the database receives it as is.
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            database.updateTargetIntake(new PreferenceStore().getTotalIntake(context[0]), day, month, year);
            return true;
        } catch (Exception e) {
            AppUtils.logThrowable(e);
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        // The callback carries no result, so it fires the same way after success and after
        // failure. The listener comes from setListener, not the constructor.
        if (listener != null) {
            listener.onResult();
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public interface Callback {
        public void onResult();
    }

}
