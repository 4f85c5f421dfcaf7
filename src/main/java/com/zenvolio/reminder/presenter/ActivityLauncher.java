package com.zenvolio.reminder.presenter;

import android.support.v7.app.e_2;

import com.zenvolio.reminder.launcher.FlagTaskLauncher;

public class ActivityLauncher {
    private e_2 activity;
    private FlagTaskLauncher starter;
    private boolean force;

    public ActivityLauncher(final e_2 activityRef, FlagTaskLauncher flagStarter, final boolean forceStart) {
        this.activity = activityRef;
        this.starter = flagStarter;
        this.force = forceStart;
    }

    /**
     * Every call passes the same activity and force flag given to the constructor.
     */
    public void launch() {
        starter.launch(activity, force);
    }
}
