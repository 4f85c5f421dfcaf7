package com.zenvolio.reminder.d.alarm;

import android.content.Context;

import com.zenvolio.reminder.database.PreferenceStore;

class ReminderSchedulerFactory {
    static ReminderScheduler create(Context context, PreferenceStore prefs, boolean skipToday) {
        // skipToday selects the next-day scheduler. Otherwise the active one is used, which also
        // needs prefs.
        return skipToday ? new NextDayReminderScheduler(context) : new ActiveReminderScheduler(context, prefs);
    }
}
