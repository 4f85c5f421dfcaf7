package com.zenvolio.reminder.d.alarm;

import android.content.Context;

import com.zenvolio.reminder.database.PreferenceStore;

public class ReminderRules {
    public static boolean shouldSchedule(Context context, PreferenceStore preferenceStore, boolean getLatest) {
        // True only when the show-reminder preference is off and getLatest is set.
        return !preferenceStore.getShowReminder(context) && getLatest;
    }

    public static boolean isAtLeast(double value, double requirement) {
        return value >= requirement;
    }
}
