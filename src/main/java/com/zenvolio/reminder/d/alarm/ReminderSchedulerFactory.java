package com.zenvolio.reminder.d.alarm;

import android.content.Context;

import com.zenvolio.reminder.database.PreferenceStore;

class ReminderSchedulerFactory {
    static ReminderScheduler create(Context context, PreferenceStore prefs, boolean getLatest) {
        // getLatest selects the repeating scheduler. Otherwise the active one is used, which also
        // needs prefs.
        return getLatest ? new RepeatingReminderScheduler(context) : new ActiveReminderScheduler(context, prefs);
    }
}
