package com.zenvolio.reminder;

import static com.zenvolio.reminder.ReminderTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.units.IntakeUnitFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Reminder time with the full-screen switch on. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenReminderTest {

    private FullScreenReminderActivity activity;

    @Before
    public void setUp() throws InterruptedException {
        setUpUser();
        drinkToday(250);
        setBoolean(R.string.key_full_screen_notification_switch, true);
        // The bundled alarm sound, as the media player is given it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(),
                Uri.parse("android.resource://" + app().getPackageName() + "/" + R.raw.notification_sound)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Fires the reminder alarm and opens the screen it starts. */
    private FullScreenReminderActivity ring(Intent extra) throws Exception {
        ReminderAlarmManager.reschedule(app());
        ScheduledAlarm alarm = shadowOf(alarms()).getNextScheduledAlarm();
        alarm.operation.send();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(FullScreenReminderActivity.class.getName(), intent.getComponent().getClassName());
        if (extra != null) intent.putExtras(extra);
        activity = Robolectric.buildActivity(FullScreenReminderActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private boolean ringing() {
        return text(R.id.btnDrink).equals(activity.getString(R.string.stop));
    }

    @Test
    public void showsTargetAndRemainingRingsAndStopsAfterItsTimeout() throws Exception {
        setBoolean(R.string.key_vibrate, true);
        ring(null);

        assertEquals(IntakeUnitFactory.create(2000, true).describe(), text(R.id.txtTargetValue));
        assertEquals(IntakeUnitFactory.create(1750, true).describe(), text(R.id.txtRemainingValue));
        assertTrue(ringing());
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertFalse(ringing());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void ringerModeAndSettingsDecideTheSound() throws Exception {
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ring(null);
        assertFalse(ringing());
        assertEquals(app().getString(R.string.no_reminder_in_silent_mode), text(R.id.txtAlarmDidNotRingReason));
        activity.finish();

        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        setBoolean(R.string.key_ring_when_vibrate, true);
        ring(null);
        assertTrue(ringing());
    }

    @Test
    public void drinkStopsRingingThenOpensMainScreen() throws Exception {
        ring(null);
        click(R.id.btnDrink);
        assertFalse(ringing());
        assertFalse(activity.isFinishing());

        click(R.id.btnDrink);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(REMINDER_ID, main.getIntExtra("notification_id", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void snoozeSetsTheSnoozeAlarmAndCloses() throws Exception {
        ring(null);
        click(R.id.btnSnooze);

        long inFive = System.currentTimeMillis() + 5 * 60 * 1000;
        boolean snoozed = false;
        for (ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            snoozed |= Math.abs(alarm.triggerAtTime - inFive) < 30 * 1000;
        }
        assertTrue(snoozed);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quickAddTileLogsTheCupWithTheFeature() throws Exception {
        setNotificationIntake(true);
        ring(null);
        click(R.id.constraintIntake2);

        assertEquals(500, drunkToday(), 0.01);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quickAddTileOpensGoProWithoutTheFeature() throws Exception {
        setNotificationIntake(false);
        ring(null);
        click(R.id.constraintIntake1);

        assertEquals(AdFreeVersionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(250, drunkToday(), 0.01);
    }

    @Test
    public void previewFromSettingsOnlyCloses() throws Exception {
        Intent preview = new Intent().putExtra("isFromSettings", true);
        ring(preview);
        click(R.id.btnDrink);

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void errorReadingTodaysTotalShowsItsMessage() throws Exception {
        new ReminderDatabase(app()).getWritableDatabase().execSQL("DROP TABLE history");
        ring(null);

        TextView message = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(app().getString(R.string.unexpected_error), message.getText().toString());
    }
}
