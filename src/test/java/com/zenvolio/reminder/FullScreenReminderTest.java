/*
 * Tests the full-screen reminder screen that the reminder alarm opens when the full-screen setting
 * is on. setUp gives the user a 250 ml drink today and registers the bundled sound with the shadow
 * media player so playback can start. ring reschedules, fires the next alarm's PendingIntent and
 * follows into the screen it starts. Tests check the target and remaining amounts, when the screen
 * rings or stays silent, and what the drink, snooze and quick-add buttons do.
 */
package com.zenvolio.reminder;

import static com.zenvolio.reminder.AppDriver.*;
import static com.zenvolio.reminder.ReminderTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.model.ReminderTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Reminder time with the full-screen switch on. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenReminderTest {

    /**
     * Set by ring, so each test must call ring before the helpers below.
     */
    private FullScreenReminderActivity activity;

    @Before
    public void setUp() {
        setUpUser();
        drinkToday(250);
        setBoolean(R.string.key_full_screen_notification_switch, true);
        // The bundled alarm sound, as the media player is given it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(),
                Uri.parse("android.resource://" + app().getPackageName() + "/" + R.raw.notification_sound)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Fires the reminder alarm and opens the screen it starts. */
    private void ring() throws Exception {
        ReminderAlarmManager.reschedule(app());
        // Sending the operation directly counts as the alarm going off, without advancing the
        // clock.
        shadowOf(alarms()).getNextScheduledAlarm().operation.send();
        activity = follow(FullScreenReminderActivity.class);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private boolean ringing() {
        // While sound plays the drink button reads Stop, so its label is how these tests tell
        // ringing apart.
        return text(R.id.btnDrink).equals(activity.getString(R.string.stop));
    }

    @Test
    public void showsTargetAndRemainingRingsAndStopsAfterItsTimeout() throws Exception {
        setBoolean(R.string.key_vibrate, true);
        ring();

        assertEquals("2000 ml", text(R.id.txtTargetValue));
        // 1750 is the 2000 ml target minus the 250 ml drunk in setUp.
        assertEquals("1750 ml", text(R.id.txtRemainingValue));
        assertTrue(ringing());
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Fifteen seconds of looper time is enough for the ringing timeout to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertFalse(ringing());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void ringerModeAndSettingsDecideTheSound() throws Exception {
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ring();
        assertFalse(ringing());
        assertEquals(app().getString(R.string.no_reminder_in_silent_mode), text(R.id.txtAlarmDidNotRingReason));
        // Finishing the first screen lets the second ring open a new one.
        activity.finish();

        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        setBoolean(R.string.key_ring_when_vibrate, true);
        ring();
        assertTrue(ringing());
    }

    @Test
    public void drinkStopsRingingThenOpensMainScreen() throws Exception {
        ring();
        // The first tap only silences and keeps the screen open. The second opens the main screen
        // with the reminder id and finishes this one.
        click(R.id.btnDrink);
        assertFalse(ringing());
        assertFalse(activity.isFinishing());

        click(R.id.btnDrink);
        assertEquals(REMINDER_ID, started(MainActivity.class).getIntExtra("notification_id", 0));
        assertTrue(activity.isFinishing());
    }

    /** The snooze keeps the next reminder's alarm, here at 08:20, whose alarm id is 500. */
    @Test
    public void snoozeSetsTheSnoozeAlarmBesideTheNextReminderAndCloses() throws Exception {
        ReminderDatabase db = new ReminderDatabase(app());
        // All reminders are removed so the one at 08:20 is the next and only alarm.
        for (ReminderTime reminder : db.getReminders()) {
            db.deleteReminder(reminder);
        }
        db.addReminder(8, 20);
        ring();
        click(R.id.btnSnooze);

        PreferenceStore store = new PreferenceStore();
        // The snooze is expected about five minutes ahead, and the 30 second margin covers the
        // time the test itself takes.
        long inFive = System.currentTimeMillis() + 5 * 60 * 1000;
        boolean snoozed = false;
        boolean reminderKept = false;
        for (ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            snoozed |= Math.abs(alarm.triggerAtTime - inFive) < 30 * 1000;
            reminderKept |= alarm.triggerAtTime == store.getNextAlarmInMillis(app());
        }
        assertEquals(500, store.getAlarmId(app()));
        assertTrue(snoozed && reminderKept);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quickAddTileLogsTheCupWithTheFeature() throws Exception {
        setNotificationIntake(true);
        ring();
        click(R.id.constraintIntake2);

        // constraintIntake2 adds 250 ml to the 250 from setUp, giving 500.
        assertEquals(500, drunkToday(), 0.01);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quickAddTileOpensGoProWithoutTheFeature() throws Exception {
        setNotificationIntake(false);
        ring();
        click(R.id.constraintIntake1);

        started(AdFreeVersionActivity.class);
        assertEquals(250, drunkToday(), 0.01);
    }

    @Test
    public void errorReadingTodaysTotalShowsItsMessage() throws Exception {
        // Dropping the history table makes reading today's total fail when the screen opens.
        new ReminderDatabase(app()).getWritableDatabase().execSQL("DROP TABLE history");
        ring();

        assertEquals(app().getString(R.string.unexpected_error), SettingsTestSupport.snackbar(activity));
    }
}
