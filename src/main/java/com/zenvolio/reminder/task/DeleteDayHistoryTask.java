/*
 * Removes the history recorded for one date, then recomputes reminder alarms from today's total.
 * After the delete it reads today's total from the database and compares it with the total held in
 * preferences through ReminderRules.isAtLeast. shouldSkipToday turns that comparison into a skip
 * flag, which is passed to ReminderAlarmManager.schedule. The outcome reaches the listener on the
 * main thread.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.d.alarm.ReminderRules;

import java.util.Calendar;

/**
 * Deletes history by date, then reschedules the reminders based on today's total intake.
 */
public class DeleteDayHistoryTask extends AsyncTask<Context, Void, Boolean> {

    /**
     * Passed to deleteHistoryByDate unchanged, so it must match how history dates are stored.
     * AddStoredIntakeTask stores Calendar.MONTH, which is zero-based.
     */
    private int month;
    private int year;

    private int day;

    private Callback listener;

    public DeleteDayHistoryTask(int day, int month, int year, Callback listener) {
        super();

        this.day = day;
        this.month = month;
        this.year = year;

        this.listener = listener;
    }

    /**
     * Deletes history for the day, month and year given to the constructor, then reschedules from
     * today's intake. Returns false on a null context or any exception, even when the delete
     * already ran.
     */
    @Override
    protected Boolean doInBackground(Context... context) {
        if (context[0] == null) {
            return false;
        } else {
            try {
                ReminderDatabase database = new ReminderDatabase(context[0]);
                database.deleteHistoryByDate(day, month, year);

                // These locals shadow the day, month and year fields; from here on they hold
                // today's date, not the deleted period.
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);

                // Example: with a stored total of 2000 in preferences and 1800 left in today's
                // history after the delete, isAtLeast is given 1800 and 2000.
                double total = database.getTotalIntake(day, month, year);
                PreferenceStore preferences = new PreferenceStore();
                // Scheduling depends on whether today's total reaches the stored target. The
                // delete runs first, so entries it removed from today are not counted.
                boolean skipToday = ReminderRules.shouldSkipToday(context[0], preferences,
                        ReminderRules.isAtLeast(total, preferences.getTotalIntake(context[0])));
                ReminderAlarmManager.schedule(context[0], skipToday);

                return true;
            } catch (Exception e) {
                AppUtils.logThrowable(e);
            }
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (listener != null) {
            // result is unboxed into onResult(boolean). Every path returns true or false, so it is
            // never null.
            listener.onResult(result);
        }
    }

    public interface Callback {

        public void onResult(boolean finished);

    }

}
