package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.AppConfig;
import com.zenvolio.reminder.database.FileLogger;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.d.alarm.ReminderRules;

public class ResetFromFullScreenTask extends AsyncTask<Context, Void, Void> {

    private boolean targetAchieved;

    public ResetFromFullScreenTask(boolean targetAchieved) {
        super();

        this.targetAchieved = targetAchieved;
    }

    /**
     * Does the same rescheduling as ResetReminderTask but with its own log tag. targetAchieved is
     * passed as the third argument to shouldSkipToday. A null first context does nothing.
     */
    @Override
    protected Void doInBackground(Context... context) {
        if (context[0] != null) {
            if (AppConfig.DEBUG) {
                FileLogger.getInstance().writeLog(context[0], false, "ResetReminderFromFullScreenTask");
            }

            ReminderAlarmManager.schedule(context[0],
                    ReminderRules.shouldSkipToday(context[0], new PreferenceStore(), targetAchieved));
        }

        return null;
    }
}
