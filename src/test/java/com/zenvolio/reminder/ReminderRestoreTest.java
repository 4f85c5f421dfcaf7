/*
 * Checks that the reminder alarm is rebuilt from the stored reminders in two cases: a boot
 * broadcast that queues BootService, and the daily MonitorRemindersReceiver alarm that queues
 * MonitorRemindersService. In both, the job is first checked as pending, then its service is run
 * by hand. Afterwards the AlarmReceiver alarm must sit at the hour and minute setUpUser chose.
 */
package com.zenvolio.reminder;

import static com.zenvolio.reminder.AppDriver.*;
import static com.zenvolio.reminder.ReminderTestSupport.*;
import static org.junit.Assert.*;

import android.app.AlarmManager;
import android.content.Intent;

import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.database.AppConfig;
import com.zenvolio.reminder.database.DailyAlarmScheduler;
import com.zenvolio.reminder.database.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

/** Reminders come back after a reboot, and the daily monitor sets one whose alarm was lost. */
@RunWith(RobolectricTestRunner.class)
public class ReminderRestoreTest {

    /**
     * The reminder time returned by setUpUser, kept for assertReminderSet.
     */
    private Calendar reminderAt;

    @Before
    public void setUp() {
        reminderAt = setUpUser();
    }

    /**
     * Only the hour and minute are compared, so an alarm moved to a later day still matches.
     */
    private void assertReminderSet() {
        ScheduledAlarm reminder = alarmFor(AlarmReceiver.class);
        assertNotNull(reminder);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(reminder.triggerAtTime);
        assertEquals(reminderAt.get(Calendar.HOUR_OF_DAY), at.get(Calendar.HOUR_OF_DAY));
        assertEquals(reminderAt.get(Calendar.MINUTE), at.get(Calendar.MINUTE));
    }

    @Test
    public void afterRebootTheNextReminderAndTheMonitorAreSetAgain() {
        // The broadcast only queues a job; idle lets the receiver run before the pending job is
        // looked up.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(BootService.class.getName(), pendingJobService(AppConfig.BOOT_JOB_ID));

        Robolectric.setupService(BootService.class).onHandleWork(new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertReminderSet();
        ScheduledAlarm monitor = alarmFor(MonitorRemindersReceiver.class);
        // The monitor repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, monitor.interval);
    }

    @Test
    public void monitorSetsAgainAReminderWhoseAlarmWasLost() throws Exception {
        // Registers the monitor alarm that is fired twice below.
        DailyAlarmScheduler.scheduleDailyAlarm(app());
        ScheduledAlarm monitor = alarmFor(MonitorRemindersReceiver.class);

        // A pending reminder is left alone, even when its stored time has passed.
        ReminderAlarmManager.reschedule(app());
        PreferenceStore store = new PreferenceStore();
        // The stored time is a minute in the past while the alarm itself is still pending, so the
        // service has to tell a passed stored time apart from a lost alarm.
        store.setNextAlarmInMillis(app(), System.currentTimeMillis() - 60000);
        fire(monitor);
        assertEquals(MonitorRemindersService.class.getName(), pendingJobService(AppConfig.MONITOR_JOB_ID));
        Robolectric.setupService(MonitorRemindersService.class).onHandleWork(new Intent());
        // Still earlier than now, so the service left the stored time and the pending alarm as
        // they were.
        assertTrue(store.getNextAlarmInMillis(app()) < System.currentTimeMillis());

        // Lost: the alarm and its PendingIntent are gone.
        ScheduledAlarm reminder = alarmFor(AlarmReceiver.class);
        // Both the scheduled alarm and its PendingIntent are removed, so neither is left for the
        // service to find.
        alarms().cancel(reminder.operation);
        reminder.operation.cancel();
        fire(monitor);
        Robolectric.setupService(MonitorRemindersService.class).onHandleWork(new Intent());

        assertReminderSet();
        // Once the alarm is set again, a future time is stored in place of the past one.
        assertTrue(store.getNextAlarmInMillis(app()) > System.currentTimeMillis());
    }
}
