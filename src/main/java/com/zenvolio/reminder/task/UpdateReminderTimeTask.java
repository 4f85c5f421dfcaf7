/*
 * Saves one changed reminder time on a background thread, then reschedules the reminder alarm. It
 * uses a target-achieved flag the caller already holds instead of reading today's total. The
 * result goes to the optional listener on the main thread through onPostExecute.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.model.ReminderTime;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.d.alarm.ReminderRules;

/**
 * Writes the reminder through updateReminderTime and re-evaluates alarms. True only if both
 * finish.
 */
public class UpdateReminderTimeTask extends AsyncTask<Context, Void, Boolean> {

    private final ReminderTime reminder;
    /**
     * Taken from the caller and passed unchanged to shouldSkipToday; this task never reads intake
     * itself.
     */
    private boolean targetAchieved;
    private UpdateTimeListener listener;

    public UpdateReminderTimeTask(ReminderTime reminder, boolean targetAchieved, UpdateTimeListener listener) {
        this.reminder = reminder;
        this.targetAchieved = targetAchieved;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Context... contexts) {

        Context context = contexts[0];
        // A null first context returns false before the database is opened, so nothing is written.
        if (context == null) return false;

        try {
            ReminderDatabase db = new ReminderDatabase(context);

            // This change stays in the database even if scheduling below throws and false is
            // reported.
            db.updateReminderTime(reminder);

            PreferenceStore preferenceStore = new PreferenceStore();

            // ReminderRules decides from preferences and targetAchieved what gets scheduled.
            ReminderAlarmManager.schedule(context,
                    ReminderRules.shouldSkipToday(context, preferenceStore, targetAchieved));
            return true;
        }
        catch (Exception e) {
            AppUtils.logThrowable(e);
            // Any exception, whether from the database or from scheduling, is logged and becomes
            // false instead of reaching the caller.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if (listener != null) {
            listener.onResult(aBoolean);
        }
    }

    public interface UpdateTimeListener {
        void onResult(boolean result);
    }
}
