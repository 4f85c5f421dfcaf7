package com.zenvolio.reminder.d.alarm;

import android.content.Context;

import com.zenvolio.reminder.database.PreferenceStore;

public class ReminderRules {
    public static boolean shouldSkipToday(Context context, PreferenceStore preferenceStore, boolean targetAchieved) {
        // True only when the show-reminder preference is off and targetAchieved is set.
        return !preferenceStore.getShowReminder(context) && targetAchieved;
    }

    public static boolean isAtLeast(double value, double requirement) {
        return value >= requirement;
    }
}
