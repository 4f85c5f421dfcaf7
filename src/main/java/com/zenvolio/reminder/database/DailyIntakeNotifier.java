/*
 * Reads today's total from the database and the target from preferences, checks them through
 * ReminderRules, and posts the notification with both amounts in the user's unit.
 */
package com.zenvolio.reminder.database;

import android.content.Context;

import com.zenvolio.reminder.d.alarm.ReminderRules;
import com.zenvolio.reminder.units.IntakeUnitFactory;

import java.util.Calendar;

/**
 * Decides at reminder time whether the reminder notification is posted. It reads the database, so
 * callers run it off the main thread.
 */
public class DailyIntakeNotifier {

    /**
     * Posts today's drunk amount against the daily target. Nothing is posted while reminders are in
     * do-not-disturb, nor once the target is met unless keep-reminding (show-reminder) is on.
     */
    public static void checkAndNotify(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore();
        // Checked first, so do-not-disturb costs no database read.
        if (preferenceStore.getReminderDnd(context)) return;

        // Calendar.MONTH is zero-based, as the history rows store it.
        Calendar calendar = Calendar.getInstance();
        double totalIntake = new ReminderDatabase(context).getTotalIntake(calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        double targetIntake = preferenceStore.getTotalIntake(context);
        // The met flag feeds shouldSkipToday, which uses it with the preferences to decide whether
        // to stop here.
        boolean targetMet = ReminderRules.isAtLeast(totalIntake, targetIntake);
        if (ReminderRules.shouldSkipToday(context, preferenceStore, targetMet)) return;

        // IntakeUnitFactory wraps both amounts in the same unit for display.
        boolean isMl = preferenceStore.isDefaultIntakeUnit(context);
        NotificationHelper.showIntakeNotification(context, IntakeUnitFactory.create(totalIntake, isMl),
                IntakeUnitFactory.create(targetIntake, isMl));
    }
}
