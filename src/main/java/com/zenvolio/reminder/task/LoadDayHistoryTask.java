/*
 * Fetches the drink records of one date in the background and passes the list, or null, to the
 * listener on the main thread.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.model.ScheduledDrink;

import java.util.List;

/**
 * Loads the drink records for the given date.
 */
public class LoadDayHistoryTask extends AsyncTask<Context, Void, List<ScheduledDrink>> {

    /**
     * Handed to the database without conversion, so the numbering must match how history was
     * stored. AddStoredIntakeTask stores Calendar.MONTH, where January is 0.
     */
    private final int day;
    private final int month;
    private final int year;
    private Callback listener;

    public LoadDayHistoryTask(int day, int month, int year, Callback listener) {
        super();

        this.day = day;
        this.month = month;
        this.year = year;
        this.listener = listener;
    }

    /**
     * The fields go to getHistory(date, month, year) in their order. Returns null on a null first
     * context or after a logged failure; whatever list the database returns is passed on as is.
     */
    @Override
    protected List<ScheduledDrink> doInBackground(Context... context) {
        if (context[0] == null) {
            return null;
        } else {
            try {
                ReminderDatabase database = new ReminderDatabase(context[0]);
                return database.getHistory(day, month, year);
            } catch (Exception e) {
                AppUtils.logThrowable(e);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(List<ScheduledDrink> drinks) {
        super.onPostExecute(drinks);

        if (listener != null) {
            // The listener is also called with null, so it must check before using the list.
            listener.onResult(drinks);
        }
    }

    public interface Callback {

        public void onResult(List<ScheduledDrink> records);

    }

}
