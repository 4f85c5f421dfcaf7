package com.zenvolio.reminder.presenter;

import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.launcher.FlagTaskLauncher;

public class ToggleBinder {
    private FlagTaskLauncher preferenceService;
    private AppCompatActivity dialog;

    public ToggleBinder(AppCompatActivity dialog, FlagTaskLauncher preferenceService) {
        this.dialog = dialog;
        this.preferenceService = preferenceService;
    }

    /**
     * Passes the toggle with the activity given at construction; nothing is kept here.
     */
    public void applyToggle(boolean enabled) {
        preferenceService.resetReminder(dialog, enabled);
    }
}
