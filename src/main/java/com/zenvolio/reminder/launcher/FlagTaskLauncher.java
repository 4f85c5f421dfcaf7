package com.zenvolio.reminder.launcher;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.task.ResetReminderTask;

public class FlagTaskLauncher
{

    /**
     * Fire and forget: targetAchieved goes to ResetReminderTask, and nothing reports when it ends.
     */
    public void resetReminder(AppCompatActivity activity, boolean targetAchieved) {
        ResetReminderTask task = new ResetReminderTask(targetAchieved);
        task.execute(activity);
    }

}
