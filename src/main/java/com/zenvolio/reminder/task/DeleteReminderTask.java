package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.d.alarm.ReminderRules;
import com.zenvolio.reminder.model.ReminderTime;

/**
 * Removes the given reminder from the database and reschedules the reminders.
 */
public class DeleteReminderTask extends AsyncTask<Context, Void, Boolean> {

    private final ReminderTime reminder;

    private boolean targetAchieved;

    private Callback listener;

    public DeleteReminderTask(ReminderTime reminder, boolean targetAchieved, Callback listener) {
        super();

        this.reminder = reminder;
        this.targetAchieved = targetAchieved;
        this.listener = listener;
    }

    /**
     * Deletes the given reminder, then reschedules, passing the constructor's targetAchieved flag
     * to shouldSkipToday. Returns false on a null first context or any exception, including one
     * from scheduling after the delete succeeded.
     */
    @Override
    protected Boolean doInBackground(Context... context) {
        if (context[0] == null) {
            return false;
        } else {
            try {
                // A new database object is made for each run, and nothing keeps it after the
                // delete.
                new ReminderDatabase(context[0]).deleteReminder(reminder);

                boolean skipToday = ReminderRules.shouldSkipToday(context[0],
                        new PreferenceStore(), targetAchieved);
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
            listener.onResult(result);
        }
    }

    public interface Callback {
        public void onResult(boolean finished);
    }

}
