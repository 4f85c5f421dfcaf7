/*
 * Keeps an activity, a launcher and a fixed flag so the same reset can be repeated later without
 * the caller holding them. It keeps a strong reference to the activity for as long as the object
 * lives.
 */
package com.zenvolio.reminder.presenter;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.launcher.FlagTaskLauncher;

public class ReminderResetter {
    private AppCompatActivity activity;
    private FlagTaskLauncher launcher;
    private boolean targetAchieved;

    public ReminderResetter(final AppCompatActivity activity, FlagTaskLauncher launcher, final boolean targetAchieved) {
        this.activity = activity;
        this.launcher = launcher;
        this.targetAchieved = targetAchieved;
    }

    /**
     * Every call passes the same activity and targetAchieved flag given to the constructor.
     */
    public void reset() {
        launcher.resetReminder(activity, targetAchieved);
    }
}
