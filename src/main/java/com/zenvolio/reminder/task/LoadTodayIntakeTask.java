/*
 * Sums today's recorded intake in the background and passes the total, or -1, to the listener on
 * the main thread.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.ReminderDatabase;

import java.util.Calendar;

/**
 * Reads today's total intake from the database; -1 when it cannot be read.
 */
public class LoadTodayIntakeTask extends AsyncTask<Context, Void, Double> {

    private Callback listener;

    public LoadTodayIntakeTask(Callback listener) {
        super();
        this.listener = listener;
    }

    /**
     * -1 marks both a null first context and a failed read, which keeps it apart from a real total
     * of 0. The date is today's, with Calendar.MONTH zero-based.
     */
    @Override
    protected Double doInBackground(Context... context) {
        if (context[0] == null) {
            return -1d;
        } else {
            // The date is read once, before the query, so a run that crosses midnight still totals
            // the day on which it started.
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);

            ReminderDatabase database = new ReminderDatabase(context[0]);
            try {
                return database.getTotalIntake(day, month, year);
            } catch (Exception e) {
                AppUtils.logThrowable(e);
            }
        }

        return -1d;
    }

    @Override
    protected void onPostExecute(Double total) {
        super.onPostExecute(total);

        // The Double is unboxed into onResult(double). Every path returns a value, so it is never
        // null here.
        if (listener != null) {
            listener.onResult(total);
        }
    }

    public interface Callback {

        public void onResult(double total);

    }

}
