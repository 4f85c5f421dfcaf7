/*
 * Checks the database's search for the next reminder over a week measured in minutes, with
 * weekdays numbered Monday 1 to Sunday 7. It stores an 8:00 reminder with Wednesday off and a
 * 21:30 reminder switched off. It then queries from several points and turns the results into
 * calendar trigger times.
 */
package com.zenvolio.reminder.database;

import android.app.Application;

import com.zenvolio.reminder.model.AlarmTime;
import com.zenvolio.reminder.model.ReminderTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The week-long search for the next reminder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReminderDatabaseTest {

    private static final int MON = 1, WED = 3, THU = 4, FRI = 5, SUN = 7;

    private static int minuteOfWeek(int weekday, int hour, int minute) {
        // Minute of the week: Wednesday 7:00 is 3 * 1440 + 420 = 4740, and 0 lies before Monday 1.
        return weekday * 1440 + hour * 60 + minute;
    }

    @Test
    public void nextReminderSkipsOffDaysAndOffRemindersAndWrapsPastSunday() {
        ReminderDatabase db = new ReminderDatabase(RuntimeEnvironment.getApplication());
        ReminderTime morning = db.getReminder(db.addReminder(8, 0));
        morning.getWeekdays().get(WED).setWeekdayOn(0);
        db.updateWeekdayOn(morning, WED);
        ReminderTime evening = db.getReminder(db.addReminder(21, 30));
        evening.setReminderOn(0);
        db.updateReminderOn(evening);

        // From Wednesday 7:00, the Wednesday 8:00 is off and the evening reminder is off, so
        // Thursday 8:00 comes next.
        AlarmTime next = db.getNextReminder(minuteOfWeek(WED, 7, 0));
        assertTrue(next.isSet());
        assertEquals(THU, next.getWeekday());
        assertEquals(8 * 60, next.getMinutesOfDay());
        // A reminder exactly at the query minute is not taken: from Thursday 8:00 the next one is
        // Friday.
        assertEquals(FRI, db.getNextReminder(minuteOfWeek(THU, 8, 0)).getWeekday());

        assertFalse(db.hasReminderAfter(minuteOfWeek(WED, 7, 0), WED));
        assertTrue(db.hasReminderAfter(minuteOfWeek(THU, 7, 0), THU));
        assertFalse(db.hasReminderAfter(minuteOfWeek(THU, 9, 0), THU));
        assertEquals(8, db.getLatestReminderOnWeekday(THU).getHour());

        // After Sunday's 8:00 the search finds nothing rather than wrapping; starting again from 0
        // gives Monday.
        assertFalse(db.getNextReminder(minuteOfWeek(SUN, 9, 0)).isSet());
        AlarmTime wrapped = db.getNextReminder(0);
        assertEquals(MON, wrapped.getWeekday());

        long now = System.currentTimeMillis();
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(wrapped.getTriggerMillis(true));
        assertEquals(Calendar.MONDAY, trigger.get(Calendar.DAY_OF_WEEK));
        assertEquals(8, trigger.get(Calendar.HOUR_OF_DAY));
        assertTrue(trigger.getTimeInMillis() > now);
        // The trigger lies ahead of now and within a week plus a day.
        assertTrue(trigger.getTimeInMillis() <= now + 8L * 24 * 60 * 60 * 1000);

        AlarmTime sunday = new AlarmTime();
        sunday.setWeekday(SUN);
        sunday.setHour(12);
        trigger.setTimeInMillis(sunday.getTriggerMillis(false));
        // Weekday 7 must map to Calendar.SUNDAY.
        assertEquals(Calendar.SUNDAY, trigger.get(Calendar.DAY_OF_WEEK));
    }
}
