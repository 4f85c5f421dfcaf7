/*
 * Drives the reminder notification that is posted while the full-screen option is off. setUp
 * creates the user and logs 250 ml today. fireReminder arms the reminder alarm, fires it and waits
 * for the notification under REMINDER_ID. The tests then use that notification: action 0 opens
 * MainActivity, action 1 snoozes, and the first quick-add cell of the expanded view either logs a
 * cup through a job or leads to Go Pro, depending on whether the feature is owned.
 * DailyIntakeNotifier is also called directly to check the do-not-disturb and goal rules.
 */
package com.zenvolio.reminder;

import static com.zenvolio.reminder.AppDriver.*;
import static com.zenvolio.reminder.ReminderTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.database.AppConfig;
import com.zenvolio.reminder.database.DailyIntakeNotifier;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.model.ScheduledDrink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/** Reminder time with the full-screen switch off: the notification and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class ReminderNotificationTest {

    @Before
    public void setUp() {
        // setUpUser gives a 2000 ml target, and the 250 ml here appears in the notification text
        // and in the quick-add totals.
        setUpUser();
        drinkToday(250);
    }

    /** Arms the reminder, fires its alarm and returns the notification it posts. */
    private Notification fireReminder() throws Exception {
        // The next scheduled alarm is fired, so this relies on the reminder alarm being the
        // earliest one scheduled at this point.
        ReminderAlarmManager.reschedule(app());
        fire(shadowOf(alarms()).getNextScheduledAlarm());
        return awaitReminder();
    }

    /** Runs the main looper until the reminder's notification is posted, and returns it. */
    private Notification awaitReminder() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The posting may come after queued work, so the check is repeated until a
                // notification exists under this id.
                return notification(REMINDER_ID) != null;
            }
        });
        return notification(REMINDER_ID);
    }

    @Test
    public void alarmReschedulesAndPostsTodaysAmounts() throws Exception {
        Notification notification = fireReminder();

        // Both amounts are formatted as "<n> ml": 250 drunk out of the 2000 target.
        String text = app().getString(R.string.notification_text, "250 ml", "2000 ml");
        assertEquals(text, shadowOf(notification).getContentText().toString());
        // Handling the alarm must also set the next reminder, or reminders would stop after the
        // first.
        assertNotNull("next reminder set again", alarmFor(AlarmReceiver.class));
    }

    /** Before Android O the alarm hands the same work to ReminderService. */
    @Test
    public void beforeAndroidOReminderServiceReschedulesAndPosts() {
        // onHandleWork is called directly with an empty Intent, and the same results as on the
        // alarm path are expected.
        Robolectric.setupService(ReminderService.class).onHandleWork(new Intent());
        assertNotNull(notification(REMINDER_ID));
        assertNotNull(alarmFor(AlarmReceiver.class));
    }

    @Test
    public void notifierHonoursDndGoalAndKeepReminding() {
        // No notification is cleared between these steps, so each null result means that call
        // posted nothing.
        setBoolean(R.string.key_reminder_dnd, true);
        DailyIntakeNotifier.checkAndNotify(app());
        assertNull("do not disturb", notification(REMINDER_ID));

        setBoolean(R.string.key_reminder_dnd, false);
        // 250 ml from setUp plus 1750 gives exactly the 2000 ml target, so the goal counts as met
        // at equality.
        drinkToday(1750);
        DailyIntakeNotifier.checkAndNotify(app());
        assertNull("goal met, keep reminding off", notification(REMINDER_ID));

        // With the switch on, a met goal no longer stops the notification.
        setBoolean(R.string.key_show_reminder, true);
        DailyIntakeNotifier.checkAndNotify(app());
        assertNotNull("goal met, keep reminding on", notification(REMINDER_ID));
    }

    @Test
    public void drinkOpensMainScreen() throws Exception {
        // actions[0] is the drink button: sending its PendingIntent starts MainActivity and logs
        // nothing by itself.
        fireReminder().actions[0].actionIntent.send();
        Intent main = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Building MainActivity from that intent is what must clear the notification.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        idle();
        assertNull("cleared", notification(REMINDER_ID));
    }

    @Test
    public void snoozeClearsAndShowsTheReminderAgainInFiveMinutes() throws Exception {
        // actions[1] is snooze; it must remove the notification at once and set its own alarm.
        fireReminder().actions[1].actionIntent.send();
        idle();
        assertNull(notification(REMINDER_ID));

        ScheduledAlarm snooze = alarmFor(SnoozeNotificationArrivedReceiver.class);
        // The expected trigger is five minutes from now; the one-minute tolerance covers the time
        // the test takes to run.
        long inFive = System.currentTimeMillis() + 5 * 60 * 1000;
        assertTrue(Math.abs(snooze.triggerAtTime - inFive) < 60 * 1000);

        // Firing the snooze alarm must post the reminder again under the same id.
        fire(snooze);
        awaitReminder();
    }

    private void tapQuickAdd(Notification notification) {
        // bigContentView is inflated into a spare FrameLayout so its click handlers can be run
        // like a tap on the expanded notification; relCustomIntake1 is the first quick-add cell.
        View expanded = notification.bigContentView.apply(app(), new FrameLayout(app()));
        expanded.findViewById(R.id.relCustomIntake1).performClick();
        idle();
    }

    @Test
    public void quickAddLogsTheCupForTodayAndSkipsTheRestOfTheDayOnceTheGoalIsMet() throws Exception {
        setNotificationIntake(true);
        // Lowering the target to 300 ml lets one 150 ml cup take today to 400 ml, past the goal.
        new PreferenceStore().setTotalIntake(app(), 300);
        tapQuickAdd(fireReminder());

        assertNull(notification(REMINDER_ID));
        // The tap only queues a job; the service is then run by hand with intake id "3", the 150
        // ml default cup.
        assertEquals(AddIntakeFromNotificationService.class.getName(), pendingJobService(AppConfig.ADD_INTAKE_JOB_ID));
        Robolectric.setupService(AddIntakeFromNotificationService.class)
                .onHandleWork(new Intent().putExtra("intakeId", "3"));

        Calendar now = Calendar.getInstance();
        List<ScheduledDrink> today = new ReminderDatabase(app()).getHistory(now.get(Calendar.DATE), now.get(Calendar.MONTH), now.get(Calendar.YEAR));
        // Two rows, 250 ml from setUp and the 150 ml cup: 250 + 150 = 400.
        assertEquals(2, today.size());
        assertEquals(400, drunkToday(), 0.01);
        ScheduledAlarm next = alarmFor(AlarmReceiver.class);
        // More than 20 hours away means the next reminder moved to another day now that today's
        // goal is met.
        assertTrue("no more reminders today", next.triggerAtTime > System.currentTimeMillis() + 20 * 60 * 60 * 1000L);
    }

    @Test
    public void quickAddWithoutTheFeatureOpensGoProWhichClearsTheNotification() throws Exception {
        // Without the feature the tap must neither log intake nor leave the notification posted.
        setNotificationIntake(false);
        tapQuickAdd(fireReminder());

        // The task stack Main -> Go Pro: the Go Pro screen is on top.
        follow(AdFreeVersionActivity.class);
        assertNull(notification(REMINDER_ID));
        // Still only setUp's 250 ml: the tap logged nothing.
        assertEquals(250, drunkToday(), 0.01);
    }
}
