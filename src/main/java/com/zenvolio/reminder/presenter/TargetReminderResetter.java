/*
 * The target flag is chosen on each call, while the activity and launcher are fixed at
 * construction and kept for the object's whole life.
 */
package com.zenvolio.reminder.presenter;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.launcher.FlagTaskLauncher;

public class TargetReminderResetter {
    private FlagTaskLauncher launcher;
    private AppCompatActivity activity;

    public TargetReminderResetter(AppCompatActivity activity, FlagTaskLauncher launcher) {
        this.activity = activity;
        this.launcher = launcher;
    }

    /**
     * Passes targetAchieved with the activity given at construction; nothing is kept here.
     */
    public void reset(boolean targetAchieved) {
        launcher.resetReminder(activity, targetAchieved);
    }
}
