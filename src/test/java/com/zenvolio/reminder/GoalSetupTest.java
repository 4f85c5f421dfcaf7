/*
 * Robolectric tests drive the goal setup as a user would: each one marks the setup unfinished,
 * launches the app, types a weight, picks times and presses the save button. They then check the
 * PreferenceStore values, the ReminderDatabase rows, the scheduled alarm and the next started
 * activity. The save and pickTime helpers always idle the main looper after the click, so queued
 * work, snackbars and dialogs are in place before any assertion runs. JUnit builds a fresh test
 * object for each method, so the app and store fields hold no state from one test to the next.
 */
package com.zenvolio.reminder;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.model.ReminderTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goal setup (PersonalizeActivity): reached from the launcher, it checks the input and stores the
 * goal, the default cups and the hourly reminders before it opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalSetupTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every store call takes the context as its first argument, so this one instance serves every
     * read and write in a test.
     */
    private final PreferenceStore store = new PreferenceStore();

    /** A user who left the goal setup unfinished opens the app. */
    private PersonalizeActivity openGoalSetup() {
        // State 2 is written before the launch. A successful save is later expected to leave 3,
        // and after that the launcher goes straight to the main screen, so this value is what
        // routes the launch to the goal setup.
        store.setAppState(app, 2);
        AppDriver.start(AppDriver.launcherIntent());
        // The launch must lead to PersonalizeActivity; follow returns that activity so the test
        // can drive its views.
        return AppDriver.follow(PersonalizeActivity.class);
    }

    /**
     * Sets the weight, presses save and idles, so the caller can read the snackbar, the alert or
     * the stored values.
     */
    private static void save(PersonalizeActivity activity, String weight) {
        ((EditText) activity.findViewById(R.id.edtTxtWeightInput)).setText(weight);
        activity.findViewById(R.id.fab).performClick();
        AppDriver.idle();
    }

    /**
     * Clicking the label opens a TimePickerDialog, taken as the latest dialog. updateTime plus the
     * positive button commits the time the same way a user's confirm does, and the idle lets the
     * label refresh.
     */
    private static void pickTime(PersonalizeActivity activity, int labelId, int hour, int minute) {
        activity.findViewById(labelId).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    private static String label(PersonalizeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savingTheGoalStoresItSetsRemindersAndOpensTheMainScreen() {
        PersonalizeActivity activity = openGoalSetup();
        ((EditText) activity.findViewById(R.id.edtTxtWeightInput)).setText("60");
        // No idle follows this click, so the save is still running when Back is pressed below.
        activity.findViewById(R.id.fab).performClick();

        // While the goal is being saved, Back only asks the user to wait.
        activity.onBackPressed();
        assertEquals(app.getString(R.string.please_wait), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Only the weight was entered, so wake-up and sleep keep their defaults of 09:00 and
        // 22:00. The save finishes during this idle.
        AppDriver.idle();
        assertEquals(3, store.getAppState(app));
        assertEquals(9, store.getWakeupHour(app));
        assertEquals(22, store.getSleepHour(app));
        assertEquals(60, Double.parseDouble(store.getUserWeight(app)), 0.001);
        assertEquals("kg", store.getWeightUnit(app));
        // A weight of 60 kg yields a daily goal of 2000 ml in millilitres.
        assertEquals(2000, store.getTotalIntake(app), 0.001);
        assertEquals("ml", store.getGlassCapacityUnit(app));
        assertEquals(150, store.getNotificationIntakeValue1(app, true), 0.001);
        assertEquals(250, store.getNotificationIntakeValue2(app, true), 0.001);
        assertEquals(300, store.getNotificationIntakeValue3(app, true), 0.001);

        ReminderDatabase db = new ReminderDatabase(app);
        List<Beverage> cups = db.getIntakes();
        // The save inserts the 18 default cups; the fourth one holds 250 ml.
        assertEquals(18, cups.size());
        assertEquals(250, cups.get(3).getIntake(), 0.001);
        List<ReminderTime> reminders = db.getReminders();
        assertEquals(14, reminders.size()); // 09:00, 10:00 ... 22:00
        assertEquals(9, reminders.get(0).getHour());
        assertEquals(22, reminders.get(13).getHour());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // At least one alarm must be scheduled once the reminders are saved.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // After a good save, the main screen is started and the setup screen finishes itself.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The next launch goes straight to the main screen.
        AppDriver.start(AppDriver.launcherIntent());
        AppDriver.started(MainActivity.class);
    }

    @Test
    public void aMistakeShowsItsMessageAndStoresNothing() {
        PersonalizeActivity activity = openGoalSetup();
        // Each mistake gets its own snackbar text: an empty weight, a weight that does not parse
        // (a lone "."), and a value out of range (501).
        save(activity, "");
        assertEquals(app.getString(R.string.weight_validate), SettingsTestSupport.snackbar(activity));
        save(activity, ".");
        assertEquals(app.getString(R.string.weight_validate_numeric), SettingsTestSupport.snackbar(activity));
        save(activity, "501");
        assertEquals(app.getString(R.string.weight_validate_values), SettingsTestSupport.snackbar(activity));

        // A 22:00 wake-up equals the default 22:00 bedtime, which is refused with a snackbar.
        pickTime(activity, R.id.txtWakeupTime, 22, 0);
        save(activity, "60");
        assertEquals(app.getString(R.string.validate_equal_wakeup_sleep_time), SettingsTestSupport.snackbar(activity));

        // A 18:00 wake-up leaves only four hours before 22:00. That produces an alert dialog
        // rather than a snackbar.
        pickTime(activity, R.id.txtWakeupTime, 18, 0);
        save(activity, "60");
        assertEquals(app.getString(R.string.validate_wakeup_sleep_time_difference),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A 04:30 wake-up produces a different warning alert, and this is the last one before the
        // repeated save below.
        pickTime(activity, R.id.txtWakeupTime, 4, 30);
        save(activity, "60");
        assertEquals(app.getString(R.string.validate_wakeup_sleep_time),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // None of the rejected attempts changed the state, added cups or reminders, or started a
        // screen.
        assertEquals(2, store.getAppState(app));
        assertTrue(new ReminderDatabase(app).getIntakes().isEmpty());
        assertTrue(new ReminderDatabase(app).getReminders().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Saving again after the warning keeps the times: 04:30 to 22:00.
        save(activity, "60");
        assertEquals(3, store.getAppState(app));
        assertEquals(4, store.getWakeupHour(app));
        assertEquals(30, store.getWakeupMinute(app));
        // Hourly reminders from 04:30 fall at 04:30, 05:30 … 21:30, which is 21 − 4 + 1 = 18. From
        // 09:00 to 22:00 there are 14.
        assertEquals(18, new ReminderDatabase(app).getReminders().size());
    }

    @Test
    public void timePickersFollowTheDeviceClock() {
        // The onboarding reads the device setting; its last page opens the goal setup.
        ShadowSettings.set24HourTimeFormat(true);
        PersonalizeActivity activity = openFromOnboarding();
        activity.findViewById(R.id.txtSleepTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The sleep picker opens in 24-hour view, preset to the default 22.
        assertTrue(((ShadowTimePickerDialog) shadowOf(picker)).getIs24HourView());
        assertEquals(22, ((ShadowTimePickerDialog) shadowOf(picker)).getHourOfDay());
        picker.updateTime(23, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // In 24-hour format the labels read HH:mm; the wake-up label keeps its 09:00 default.
        assertEquals("23:15", label(activity, R.id.txtSleepTime));
        assertEquals("09:00", label(activity, R.id.txtWakeupTime));

        // A fresh onboarding run reads the changed clock setting again, so the labels switch to
        // the 12-hour form.
        ShadowSettings.set24HourTimeFormat(false);
        activity = openFromOnboarding();
        assertEquals("10:00 PM", label(activity, R.id.txtSleepTime));
        pickTime(activity, R.id.txtWakeupTime, 6, 45);
        assertFalse(((ShadowTimePickerDialog) shadowOf(ShadowDialog.getLatestDialog())).getIs24HourView());
        // Hours stay zero-padded in the 12-hour form as well: 6:45 shows as "06:45 AM".
        assertEquals("06:45 AM", label(activity, R.id.txtWakeupTime));
    }

    private PersonalizeActivity openFromOnboarding() {
        // setup() runs the activity through create, start and resume, so btnNext exists and
        // responds to clicks.
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        View next = onboarding.findViewById(R.id.btnNext);
        // Two clicks on the same button move past the last onboarding page.
        next.performClick();
        next.performClick();
        return AppDriver.follow(PersonalizeActivity.class);
    }

    @Test
    public void unitSwitchesConvertTheWeightAndChooseTheGlassUnit() {
        PersonalizeActivity activity = openGoalSetup();
        EditText weight = activity.findViewById(R.id.edtTxtWeightInput);
        RadioGroup weightUnit = activity.findViewById(R.id.radioWeightUnit);
        weight.setText("60");
        // Child 1 of the unit group is pounds: 60 kg × 2.20462 = 132.277, shown with one decimal
        // as 132.3.
        weightUnit.getChildAt(1).performClick();
        assertEquals("132.3", weight.getText().toString());
        assertEquals("lb", label(activity, R.id.txtSelectedWeightUnit));
        weight.setText("220.5");
        weightUnit.getChildAt(0).performClick();
        // Back to kilograms: 220.5 / 2.20462 = 100.02, shown as "100" without a trailing decimal.
        assertEquals("100", weight.getText().toString());
        assertEquals("kg", label(activity, R.id.txtSelectedWeightUnit));

        // Pounds are stored as kilograms with the unit lb; the glass unit is oz.
        weightUnit.getChildAt(1).performClick();
        ((RadioGroup) activity.findViewById(R.id.radioGlassCapacityUnit)).getChildAt(1).performClick();
        // 132 lb saved: 132 / 2.20462 = 59.87 kg is stored, and the goal derived from it is 1995.8
        // ml.
        save(activity, "132");
        assertEquals("lb", store.getWeightUnit(app));
        assertEquals(59.87, Double.parseDouble(store.getUserWeight(app)), 0.01);
        assertEquals(1995.8, store.getTotalIntake(app), 0.1);
        assertEquals("oz", store.getGlassCapacityUnit(app));
        // Ounce cups are stored in millilitres at 29.5735 ml per fluid ounce: 5 oz = 147.87, 8.5
        // oz = 251.38 and 10 oz = 295.74.
        assertEquals(147.87, store.getNotificationIntakeValue1(app, false), 0.01);
        assertEquals(251.38, store.getNotificationIntakeValue2(app, false), 0.01);
        assertEquals(295.74, store.getNotificationIntakeValue3(app, false), 0.01);
        // The fourth default cup takes the 8.5 oz size, 251.38 ml.
        assertEquals(251.38, new ReminderDatabase(app).getIntakes().get(3).getIntake(), 0.01);
    }
}
