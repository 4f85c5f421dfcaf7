package com.zenvolio.reminder.presenter;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.launcher.FlagTaskLauncher;

public class ActivityLauncher {
    private AppCompatActivity activity;
    private FlagTaskLauncher starter;
    private boolean force;

    public ActivityLauncher(final AppCompatActivity activityRef, FlagTaskLauncher flagStarter, final boolean forceStart) {
        this.activity = activityRef;
        this.starter = flagStarter;
        this.force = forceStart;
    }

    /**
     * Every call passes the same activity and force flag given to the constructor.
     */
    public void launch() {
        starter.resetReminder(activity, force);
    }
}
