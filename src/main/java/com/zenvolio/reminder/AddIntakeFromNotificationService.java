/*
 * Records a drink chosen from a notification, as queued background work. onHandleWork looks up the
 * beverage by intakeId and stamps it with the current time in buildIntakeEntry. It stores it in
 * history together with the daily target. When the show-reminder preference is off and today's
 * logged total has reached the target, it reschedules reminders with the skip flag set. Any
 * exception is logged and swallowed, so a failed insert ends the job quietly.
 */
package com.zenvolio.reminder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;

import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.AppConfig;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.model.ScheduledDrink;

import java.util.Calendar;

public class AddIntakeFromNotificationService extends JobIntentService {

    /**
     * Convenience method for enqueuing work in to this service.
     */
    static void enqueueWork(Context context, Intent work) {
        // Every enqueue for this service uses the same job id from AppConfig.
        JobIntentService.enqueueWork(context, AddIntakeFromNotificationService.class, AppConfig.ADD_INTAKE_JOB_ID, work);
    }

    @Override
    public boolean onStopCurrentWork() {
        // Returning true asks JobIntentService to run the stopped work again later.
        return true;
    }

    @Override
    protected void onHandleWork(Intent work) {

        // A missing or empty id records nothing.
        if (!work.hasExtra("intakeId")) return;

        String intakeId = work.getStringExtra("intakeId");
        if (TextUtils.isEmpty(intakeId)) return;

        try {
            ReminderDatabase reminderDatabase = new ReminderDatabase(this);
            Beverage beverage = reminderDatabase.getIntake(intakeId);
            // An id with no matching beverage is dropped without logging.
            if (beverage == null) return;
            PreferenceStore preferenceStore = new PreferenceStore();
            // This is the daily target from preferences, not the amount already drunk.
            double totalIntake = preferenceStore.getTotalIntake(this);
            reminderDatabase.insertHistory(buildIntakeEntry(beverage), totalIntake);

            if (!preferenceStore.getShowReminder(this)) {
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH is zero-based, matching the month stored by buildIntakeEntry.
                double todayIntake = reminderDatabase.getTotalIntake(calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
                // For example, with a 2000 target and 2100 logged today, the result is
                // schedule(this, true).
                if (todayIntake >= totalIntake) {
                    ReminderAlarmManager.schedule(this, true);
                }
            }
        } catch (Exception ex) {
            AppUtils.logThrowable(ex);
        }
    }

    /**
     * Every field comes from one Calendar snapshot, so hour, minute and date all describe the same
     * moment.
     */
    private ScheduledDrink buildIntakeEntry(Beverage beverage) {
        Calendar cal = Calendar.getInstance();
        ScheduledDrink entry = new ScheduledDrink();
        entry.setBeverage(beverage);
        entry.setHour(cal.get(Calendar.HOUR_OF_DAY));
        entry.setMinute(cal.get(Calendar.MINUTE));
        entry.setDate(cal.get(Calendar.DATE));
        entry.setMonth(cal.get(Calendar.MONTH));
        entry.setYear(cal.get(Calendar.YEAR));
        return entry;
    }
}
