/*
 * Deletes one history entry by id, then recomputes alarms from today's total in the same way as
 * the day-level delete. Today's database total is compared with the preference total, the
 * comparison goes through shouldSkipToday, and the resulting flag goes to
 * ReminderAlarmManager.schedule. The listener learns on the main thread whether any row was
 * deleted.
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
 * Deletes a history entry and reschedules the reminders.
 */
public class DeleteDrinkTask extends AsyncTask<Context, Void, Boolean> {

    private final int drinkId;

    private Callback listener;

    public DeleteDrinkTask(int drinkId, Callback listener) {
        super();

        this.drinkId = drinkId;
        this.listener = listener;
    }

    /**
     * Reports true only when deleteHistory returned a nonzero count. Rescheduling runs after the
     * delete, and a failure there is logged without changing the outcome. A failure in the delete
     * itself leaves result at 0, so false.
     */
    @Override
    protected Boolean doInBackground(Context... context) {
        if (context[0] == null) {
            return false;
        }

        int result = 0;
        try {
            ReminderDatabase database = new ReminderDatabase(context[0]);
            // Rescheduling below runs even when this returns 0 and nothing was deleted.
            result = database.deleteHistory(drinkId);

            // The total is always today's, not that of the deleted entry's date, so deleting an
            // entry from an earlier day still reschedules from today's intake.
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);

            double total = database.getTotalIntake(day, month, year);
            PreferenceStore preferences = new PreferenceStore();
            // Today's remaining reminders are skipped only when shouldSkipToday says so, given
            // whether today's total has reached the stored target.
            boolean skipToday = ReminderRules.shouldSkipToday(context[0], preferences,
                    ReminderRules.isAtLeast(total, preferences.getTotalIntake(context[0])));
            ReminderAlarmManager.schedule(context[0], skipToday);
        } catch (Exception e) {
            AppUtils.logThrowable(e);
        }

        return result != 0;
    }

    @Override
    protected void onPostExecute(Boolean finished) {
        super.onPostExecute(finished);

        if (listener != null) {
            // finished is unboxed into onResult(boolean). doInBackground always returns true or
            // false.
            listener.onResult(finished);
        }
    }

    public interface Callback {

        public void onResult(boolean finished);

    }

}
