package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.AppConfig;
import com.zenvolio.reminder.database.FileLogger;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.d.alarm.ReminderRules;

/**
 * Reschedules the reminders.
 */
public class ResetReminderTask extends AsyncTask<Context, Void, Void> {

    private boolean targetAchieved;

    public ResetReminderTask(boolean targetAchieved) {
        super();

        this.targetAchieved = targetAchieved;
    }

    /**
     * Writes a log line only when AppConfig.DEBUG is set, then schedules according to
     * ReminderRules with targetAchieved. There is no listener. A null first context returns without
     * scheduling.
     */
    @Override
    protected Void doInBackground(Context... context) {
        if (context[0] == null) {
            return null;
        } else {
            if (AppConfig.DEBUG) {
                FileLogger.getInstance().writeLog(context[0], false, "ResetReminderTask");
            }

            ReminderAlarmManager.schedule(context[0],
                    ReminderRules.shouldSkipToday(context[0], new PreferenceStore(), targetAchieved));

            return null;
        }
    }

}
