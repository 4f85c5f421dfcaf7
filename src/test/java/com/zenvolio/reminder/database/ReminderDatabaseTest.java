package com.zenvolio.reminder.database;

import android.app.Application;
import android.database.Cursor;

import com.zenvolio.reminder.beverage.BeverageFactory;
import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.model.AlarmTime;
import com.zenvolio.reminder.model.HistoryBean;
import com.zenvolio.reminder.model.IntakeAmount;
import com.zenvolio.reminder.model.ReminderTime;
import com.zenvolio.reminder.model.ScheduledDrink;
import com.zenvolio.reminder.util.weekday.WeekdayUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The history, intake and reminder tables, and the week-long search for the next reminder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReminderDatabaseTest {

    private static final int MON = 1, WED = 3, THU = 4, FRI = 5, SUN = 7;

    private ReminderDatabase db;

    @Before
    public void setUp() {
        db = new ReminderDatabase(RuntimeEnvironment.getApplication());
    }

    private static ScheduledDrink drink(int type, double ml, int hour, int minute, int date, int month, int year) {
        ScheduledDrink d = new ScheduledDrink();
        d.setBeverage(BeverageFactory.createBeverage(type, ml));
        d.setHour(hour);
        d.setMinute(minute);
        d.setDate(date);
        d.setMonth(month);
        d.setYear(year);
        return d;
    }

    private static int minuteOfWeek(int weekday, int hour, int minute) {
        return weekday * 1440 + hour * 60 + minute;
    }

    @Test
    public void drinksCountOnTheirOwnDayAndEditsAndDeletesHitTheirRow() {
        db.insertHistory(drink(2, 250, 8, 10, 14, 5, 2024), 2000);
        db.insertHistory(drink(6, 150, 14, 5, 14, 5, 2024), 2000);
        db.insertHistory(drink(4, 300, 9, 0, 13, 5, 2024), 2000);

        assertEquals(400, db.getTotalIntake(14, 5, 2024), 0.001);

        List<ScheduledDrink> day = db.getHistory(14, 5, 2024);
        assertEquals(2, day.size());
        ScheduledDrink latest = day.get(0);
        assertEquals(14, latest.getHour());
        assertEquals(5, latest.getMinute());
        assertEquals(14, latest.getDate());
        assertEquals(5, latest.getMonth());
        assertEquals(2024, latest.getYear());
        assertEquals(6, latest.getBeverage().getIntakeType());

        ScheduledDrink edited = day.get(1);
        edited.setBeverage(BeverageFactory.createBeverage(2, 500));
        edited.setHour(9);
        assertEquals(1, db.updateHistory(edited));
        assertEquals(650, db.getTotalIntake(14, 5, 2024), 0.001);
        assertEquals(0, db.updateHistory(drink(2, 1, 0, 0, 14, 5, 2024)));

        assertEquals(1, db.deleteHistory(edited.getId()));
        assertEquals(150, db.getTotalIntake(14, 5, 2024), 0.001);
        assertEquals(300, db.getTotalIntake(13, 5, 2024), 0.001);
    }

    @Test
    public void dailySummariesCarryTheDaysTotalAndTarget() {
        db.insertHistory(drink(2, 250, 8, 0, 14, 5, 2024), 2000);
        db.insertHistory(drink(2, 250, 9, 0, 14, 5, 2024), 2000);
        db.insertHistory(drink(4, 300, 9, 0, 13, 5, 2024), 1800);
        db.updateTargetIntake(2500, 14, 5, 2024);

        Map<Integer, HistoryBean> byDay = new HashMap<>();
        for (HistoryBean bean : db.getDailySummaries()) {
            byDay.put(bean.getDay(), bean);
        }
        assertEquals(2, byDay.size());
        assertEquals(500, byDay.get(14).getTotalIntake(), 0.001);
        assertEquals(2500, byDay.get(14).getTargetIntake(), 0.001);
        assertEquals(1800, byDay.get(13).getTargetIntake(), 0.001);

        db.deleteHistoryByDate(13, 5, 2024);
        assertEquals(1, db.getDailySummaries().size());
        db.clearHistory();
        assertTrue(db.getDailySummaries().isEmpty());
    }

    @Test
    public void remindersKeepTheirWeekdaysThroughEditsDeletesAndRestore() {
        int rid = db.addReminder(9, 0);
        ReminderTime reminder = db.getReminder(rid);
        assertEquals(7, reminder.getWeekdays().size());
        assertEquals(1, reminder.getWeekdays().get(SUN).getWeekdayOn());
        assertTrue(db.hasReminderAt(9, 0));

        reminder.setHour(10);
        reminder.setMinute(15);
        db.updateReminderTime(reminder);
        reminder.getWeekdays().get(WED).setWeekdayOn(0);
        assertEquals(1, db.updateWeekdayOn(reminder, WED));
        reminder.setReminderOn(0);
        db.updateReminderOn(reminder);

        ReminderTime stored = db.getReminder(rid);
        assertEquals(10, stored.getHour());
        assertEquals(0, stored.getReminderOn());
        assertEquals(0, stored.getWeekdays().get(WED).getWeekdayOn());
        assertEquals(1, stored.getWeekdays().get(THU).getWeekdayOn());
        assertFalse(db.hasReminderAt(9, 0));

        db.addReminders(Arrays.asList(new ReminderTime(8, 0), new ReminderTime(12, 0)));
        assertEquals(3, db.getReminders().size());

        db.deleteReminder(stored);
        assertEquals(2, db.getReminders().size());
        Cursor weekdays = db.getWeekdaysCursor();
        assertEquals(14, weekdays.getCount());
        weekdays.close();

        ReminderTime restored = new ReminderTime(7, 30);
        restored.setRid(42);
        restored.setReminderOn(1);
        IntakeAmount monday = new IntakeAmount();
        monday.setWid(100);
        monday.setRid(42);
        monday.setWeekday(MON);
        monday.setWeekdayOn(1);
        db.restoreReminderRecords(Collections.singletonList(restored));
        db.insertWeekdays(Collections.singletonList(monday));
        assertEquals(100, db.getReminder(42).getWeekdays().get(MON).getWid());
    }

    @Test
    public void nextReminderSkipsOffDaysAndOffRemindersAndWrapsPastSunday() {
        ReminderTime morning = db.getReminder(db.addReminder(8, 0));
        morning.getWeekdays().get(WED).setWeekdayOn(0);
        db.updateWeekdayOn(morning, WED);
        ReminderTime evening = db.getReminder(db.addReminder(21, 30));
        evening.setReminderOn(0);
        db.updateReminderOn(evening);

        AlarmTime next = db.getNextReminder(minuteOfWeek(WED, 7, 0));
        assertTrue(next.isSet());
        assertEquals(THU, next.getWeekday());
        assertEquals(8 * 60, next.getMinutesOfDay());
        assertEquals(FRI, db.getNextReminder(minuteOfWeek(THU, 8, 0)).getWeekday());

        assertFalse(db.hasReminderAfter(minuteOfWeek(WED, 7, 0), WED));
        assertTrue(db.hasReminderAfter(minuteOfWeek(THU, 7, 0), THU));
        assertFalse(db.hasReminderAfter(minuteOfWeek(THU, 9, 0), THU));
        assertEquals(8, db.getLatestReminderOnWeekday(THU).getHour());

        assertFalse(db.getNextReminder(minuteOfWeek(SUN, 9, 0)).isSet());
        AlarmTime wrapped = db.getNextReminder(0);
        assertEquals(MON, wrapped.getWeekday());

        long now = System.currentTimeMillis();
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(wrapped.getTriggerMillis(true));
        assertEquals(Calendar.MONDAY, trigger.get(Calendar.DAY_OF_WEEK));
        assertEquals(8, trigger.get(Calendar.HOUR_OF_DAY));
        assertTrue(trigger.getTimeInMillis() > now);
        assertTrue(trigger.getTimeInMillis() <= now + 8L * 24 * 60 * 60 * 1000);

        AlarmTime sunday = new AlarmTime();
        sunday.setWeekday(SUN);
        sunday.setHour(12);
        trigger.setTimeInMillis(sunday.getTriggerMillis(false));
        assertEquals(Calendar.SUNDAY, trigger.get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void defaultCupsFillTheNotificationSlotsAndEditsStick() {
        db.insertIntakes(WeekdayUtils.toWeekdayFlag(true));
        PreferenceStore prefs = new PreferenceStore();
        Application app = RuntimeEnvironment.getApplication();
        String[] ids = {prefs.getNotificationIntakeId1(app), prefs.getNotificationIntakeId2(app),
                prefs.getNotificationIntakeId3(app)};
        int[] types = {prefs.getNotificationIntakeType1(app), prefs.getNotificationIntakeType2(app),
                prefs.getNotificationIntakeType3(app)};
        double[] ml = {prefs.getNotificationIntakeValue1(app, true), prefs.getNotificationIntakeValue2(app, true),
                prefs.getNotificationIntakeValue3(app, true)};
        double[] oz = {prefs.getNotificationIntakeValue1(app, false), prefs.getNotificationIntakeValue2(app, false),
                prefs.getNotificationIntakeValue3(app, false)};
        List<Beverage> ounces = WeekdayUtils.toWeekdayFlag(false);
        for (int i = 0; i < 3; i++) {
            Beverage cup = db.getIntake(ids[i]);
            assertEquals(types[i], cup.getIntakeType());
            assertEquals(ml[i], cup.getIntake(), 0.001);
            assertEquals(oz[i], ounces.get(Integer.parseInt(ids[i]) - 1).getIntake(), 0.01);
        }

        db.updateIntake(3, 175);
        assertEquals(175, db.getIntake("3").getIntake(), 0.001);
    }
}
