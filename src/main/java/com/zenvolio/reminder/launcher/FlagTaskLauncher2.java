package com.zenvolio.reminder.launcher;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.task.ResetReminderTask;

public class FlagTaskLauncher2
{

    /**
     * Fire and forget: nothing reports when ResetReminderTask ends.
     */
    public void resetReminder(AppCompatActivity activity, boolean full) {
        ResetReminderTask task = new ResetReminderTask(full);
        task.execute(activity);
    }

}
