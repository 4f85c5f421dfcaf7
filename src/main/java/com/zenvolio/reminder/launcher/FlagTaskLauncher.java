package com.zenvolio.reminder.launcher;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.task.ResetReminderTask;

public class FlagTaskLauncher
{

    /**
     * Fire and forget: full goes to ResetReminderTask, and nothing reports when it ends.
     */
    public void resetReminder(AppCompatActivity activity, boolean full) {
        ResetReminderTask task = new ResetReminderTask(full);
        task.execute(activity);
    }

}
