/*
 * Runs two tasks for an activity: updating today's target, which reports completion to a callback,
 * and resetting the reminder, which reports nothing.
 */
package com.zenvolio.reminder.launcher;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.task.UpdateTodayTargetTask;
import com.zenvolio.reminder.task.ResetReminderTask;

public class ShortTaskLauncher
{

    public void updateTodayTarget(AppCompatActivity activity, final VoidCallback callback) {
        UpdateTodayTargetTask task = new UpdateTodayTargetTask();
        // The listener goes in through setListener rather than the constructor, and it is set
        // before execute runs.
        task.setListener(new UpdateTodayTargetTask.Callback() {
            @Override
            public void onResult() {
                // There is no null check here, so a null callback throws NullPointerException when
                // the task reports completion.
                callback.onResult();
            }
        });
        task.execute(activity);
    }

    public void resetReminder(AppCompatActivity activity, boolean targetAchieved) {
        ResetReminderTask task = new ResetReminderTask(targetAchieved);
        task.execute(activity);
    }

    public interface VoidCallback {
        void onResult();
    }

}
