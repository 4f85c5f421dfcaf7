/*
 * Saves an edited drink record on a background thread, then sums today's intake from the database
 * and reschedules the reminder alarm depending on whether that sum reaches the total stored in
 * preferences. The caller builds it with the drink and an optional listener and executes it with a
 * Context. doInBackground does all database and alarm work, and onPostExecute hands the boolean to
 * the listener on the main thread. Each run opens its own ReminderDatabase and PreferenceStore, so
 * instances share no state.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.model.ScheduledDrink;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.d.alarm.ReminderRules;

import java.util.Calendar;

/**
 * Updates a history entry, recomputes today's total from the database and re-evaluates alarms.
 */
public class UpdateDrinkTask extends AsyncTask<Context, Void, Boolean> {

    private final ScheduledDrink drink;
    private UpdateDrinkListener listener;

    public UpdateDrinkTask(ScheduledDrink drink, UpdateDrinkListener listener) {
        this.drink = drink;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Context... contexts) {

        // Callers must pass at least one Context, and only the first is used. A null one ends the
        // task with false before anything is opened or written.
        Context context = contexts[0];
        if (context == null) return false;

        // Success here means id != 0, not != -1. If updateHistory throws, id stays 0 and false is
        // reported.
        int id = 0;

        try {
            ReminderDatabase database = new ReminderDatabase(context);
            id = database.updateHistory(drink);

            Calendar calendar = Calendar.getInstance();
            // DATE is the day of month and MONTH is zero-based, matching how history records are
            // stamped.
            double totalIntake = database.getTotalIntake(calendar.get(Calendar.DATE),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));

            PreferenceStore preferenceStore = new PreferenceStore();

            // Whether today's database total reaches the total stored in preferences takes the
            // place of the targetAchieved flag used by other tasks.
            ReminderAlarmManager.schedule(context,
                    ReminderRules.shouldSkipToday(context, preferenceStore,
                            ReminderRules.isAtLeast(totalIntake, preferenceStore.getTotalIntake(context))));
        }
        catch (Exception e) {
            // If scheduling throws after the update, the result still reflects the update id.
            AppUtils.logThrowable(e);
        }

        // Example: if updateHistory returns 1, the result is true even when scheduling above
        // threw. If it returns 0, the result is false.
        return id != 0;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        // The listener is optional; without one the result is dropped.
        if (listener != null) {
            listener.onResult(aBoolean);
        }
    }

    public interface UpdateDrinkListener {
        void onResult(boolean result);
    }
}
