/*
 * Toggles one weekday of a reminder in the database, then rebuilds alarms and reports the outcome
 * to the listener on the main thread. It keeps the same order as SwitchReminderTask: the write
 * first, then shouldSkipToday with the caller's targetAchieved, then
 * ReminderAlarmManager.schedule. The task is started with a Context as the first execute argument.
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
 * Updates the on state of the reminder's weekday, then re-evaluates alarms. True only if both steps
 * complete.
 */
public class SwitchWeekdayTask  extends AsyncTask<Context, Void, Boolean> {

    private final ReminderTime reminder;
    /**
     * Passed to updateWeekdayOn unchanged, with no range check here, so it must use the numbering
     * that method expects.
     */
    private final int weekday;
    private boolean targetAchieved;
    private SwitchWeekdayListener listener;

    public SwitchWeekdayTask(ReminderTime reminder, int weekday, boolean targetAchieved, SwitchWeekdayListener listener) {
        this.reminder = reminder;
        this.weekday = weekday;
        // Not recomputed from today's intake, so a stale flag from the caller decides whether
        // today's reminders are skipped.
        this.targetAchieved = targetAchieved;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Context... contexts) {

        Context context = contexts[0];
        if (context == null) return false;

        try {
            ReminderDatabase db = new ReminderDatabase(context);

            // This change stays in the database even if scheduling below throws and false is
            // reported.
            db.updateWeekdayOn(reminder, weekday);

            PreferenceStore preferenceStore = new PreferenceStore();

            // ReminderRules decides from preferences and targetAchieved what gets scheduled.
            ReminderAlarmManager.schedule(context,
                    ReminderRules.shouldSkipToday(context, preferenceStore, targetAchieved));

            return true;
        }
        catch (Exception e) {
            AppUtils.logThrowable(e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if (listener != null) {
            // aBoolean is unboxed into onResult(boolean). Every path in doInBackground returns
            // true or false.
            listener.onResult(aBoolean);
        }
    }

    public interface SwitchWeekdayListener {
        void onResult(boolean result);
    }
}
