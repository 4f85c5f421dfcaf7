/*
 * Inserts one reminder time on a background thread, then reschedules alarms, and hands the new row
 * id to a listener on the main thread. The constructor fixes the hour, the minute and the
 * targetAchieved flag, and the caller starts the task with a Context as the first execute
 * argument. doInBackground inserts before it schedules, so alarms are recomputed with the new
 * reminder already stored.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.d.alarm.ReminderRules;

/**
 * Adds a reminder for hour and minute, then re-evaluates alarms. The result is the new id, or -1
 * on a null context or a failed insert.
 */
public class AddReminderTask extends AsyncTask<Context, Void, Integer> {

    private static final String TAG = AddReminderTask.class.getName();

    private final int hour;
    private final int minute;
    /**
     * Passed unchanged to ReminderRules.shouldSkipToday, so the caller must work it out before
     * starting the task. It is not reread from the database.
     */
    private boolean targetAchieved;
    private AddReminderListener listener;

    public AddReminderTask(int hour, int minute,
                            boolean targetAchieved, AddReminderListener listener) {
        this.hour = hour;
        this.minute = minute;
        this.targetAchieved = targetAchieved;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Context... contexts) {

        // Only the first argument is read and any further contexts are ignored.
        Context context = contexts[0];
        if (context == null) return -1;

        int id = -1;
        try {
            ReminderDatabase database = new ReminderDatabase(context);

            // If this throws, scheduling is skipped and id stays -1.
            id = database.addReminder(hour, minute);

            PreferenceStore preferenceStore = new PreferenceStore();

            // ReminderRules decides from preferences and targetAchieved what gets scheduled.
            ReminderAlarmManager.schedule(context,
                    ReminderRules.shouldSkipToday(context, preferenceStore, targetAchieved));
        }
        catch (Exception e) {
            // If scheduling throws after a successful insert, the new id is still returned.
            AppUtils.logException(e, TAG, e.toString());
        }

        return id;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);

        if (listener != null) {
            // The Integer is unboxed into onResult(int). Every path in doInBackground returns a
            // value, so it is never null here.
            listener.onResult(integer);
        }
    }

    public interface AddReminderListener {
        void onResult(int result);
    }
}
