/*
 * Static helpers shared by the reminder and settings tests. setUpUser writes the preferences and
 * database rows a personalized user has, and the drink helpers add history rows. The other helpers
 * read Robolectric shadows for alarms, notifications and pending jobs, so tests can find what the
 * app scheduled or posted. Everything goes through RuntimeEnvironment's application, so what is
 * set here is what the app code reads.
 */
package com.zenvolio.reminder;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.model.ScheduledDrink;
import com.zenvolio.reminder.beverage.BeverageFactory;
import com.zenvolio.reminder.util.weekday.DefaultIntakes;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

/** A user set up as the personalize screen leaves one: default cups, a daily target, reminders. */
class ReminderTestSupport {
    /**
     * The id under which notification() looks up the reminder notification.
     */
    static final int REMINDER_ID = 989898;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Cups 1..18 (slots "3","4","5" = 150/250/300 ml), target 2000 ml, one daily reminder two minutes
     * ahead, or two back in the day's last minutes: on today, and so are the minutes either side.
     */
    static Calendar setUpUser() {
        // AsyncTasks run inline on the calling thread, so database work the app starts is done
        // before the next test line.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        PreferenceStore store = new PreferenceStore();
        store.setAppState(app(), 3);
        store.setTotalIntake(app(), 2000);
        ReminderDatabase db = new ReminderDatabase(app());
        db.insertIntakes(DefaultIntakes.create(true));
        Calendar at = Calendar.getInstance();
        // Adds two minutes unless the time is 23:57 or later. At 14:30 the reminder is 14:32, and
        // at 23:58 it is 23:56. This keeps the reminder and the minutes on either side of it
        // within today.
        at.add(Calendar.MINUTE, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE) < 23 * 60 + 57 ? 2 : -2);
        // Only the hour and minute are stored; the returned Calendar keeps today's date for
        // callers to compare against.
        db.addReminder(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        return at;
    }

    /** What MainActivity stores once billing has answered for a user who bought nothing. */
    static void boughtNothing() {
        PreferenceStore store = new PreferenceStore();
        store.setPro(app(), false);
        store.setPro70(app(), false);
        store.setNoAd(app(), false);
        store.setThemesAccess(app(), false);
        store.setIntakeFromNotification(app(), false);
    }

    /**
     * Builds a history row for the given day and time with a beverage of the given type and
     * amount, and stores it with the given target.
     */
    static void drink(Calendar day, int type, double ml, int hour, int minute, double target) {
        ScheduledDrink drink = new ScheduledDrink();
        drink.setBeverage(BeverageFactory.createBeverage(type, ml));
        drink.setHour(hour);
        drink.setMinute(minute);
        drink.setDate(day.get(Calendar.DATE));
        drink.setMonth(day.get(Calendar.MONTH));
        drink.setYear(day.get(Calendar.YEAR));
        new ReminderDatabase(app()).insertHistory(drink, target);
    }

    static void drinkToday(double ml) {
        Calendar now = Calendar.getInstance();
        // Logs at the current hour and minute with the same 2000 ml target setUpUser sets.
        drink(now, 2, ml, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), 2000);
    }

    static double drunkToday() {
        Calendar now = Calendar.getInstance();
        return new ReminderDatabase(app()).getTotalIntake(now.get(Calendar.DATE), now.get(Calendar.MONTH), now.get(Calendar.YEAR));
    }

    static void setBoolean(int key, boolean value) {
        // commit, not apply, so the value is written before the next call reads it.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean(app().getString(key), value).commit();
    }

    static void setNotificationIntake(boolean owned) {
        // key_pro stays false, so whether quick-add is owned rests only on this flag and
        // key_pro70.
        setBoolean(R.string.key_intake_from_notification, owned);
        setBoolean(R.string.key_pro, false);
        setBoolean(R.string.key_pro70, owned);
    }

    static AlarmManager alarms() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    /** The scheduled alarm whose PendingIntent targets the given component, or null. */
    static ScheduledAlarm alarmFor(Class<?> target) {
        // Returns the first alarm whose saved intent targets the class; if several alarms target
        // it, the rest are not seen.
        for (ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(target.getName())) {
                return alarm;
            }
        }
        return null;
    }

    static void fire(ScheduledAlarm alarm) throws PendingIntent.CanceledException {
        assertNotNull(alarm);
        // Sends the PendingIntent as the system would on trigger, then idles so the work it starts
        // runs.
        alarm.operation.send();
        AppDriver.idle();
    }

    static Notification notification(int id) {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    static String pendingJobService(int jobId) {
        JobInfo job = ((JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(jobId);
        // Null when no job is pending under that id.
        return job == null ? null : job.getService().getClassName();
    }
}
