/*
 * Drives the settings screen from the main screen the way a user would, using AppDriver's
 * openMain, openSettings, click, choose, enter and follow, plus the shared reminder helpers. Each
 * test starts from setUpUser's single reminder and 2000 ml target. It changes preferences through
 * the real pages and dialogs, then checks the values stored in PreferenceStore or the database,
 * the alarms scheduled and the text on the main screen. Reading the store directly shows that each
 * change was saved and not only displayed.
 */
package com.zenvolio.reminder;

import static com.zenvolio.reminder.AppDriver.*;
import static com.zenvolio.reminder.ReminderTestSupport.*;
import static com.zenvolio.reminder.SettingsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.dialog.SettingsAdDialog;
import com.zenvolio.reminder.fragment.FaqFragment;
import com.zenvolio.reminder.fragment.SettingsFragment;
import com.zenvolio.reminder.preferences.fragments.FullScreenSettingsFragment;
import com.zenvolio.reminder.preferences.fragments.NotificationIntakeFragment;
import com.zenvolio.reminder.preferences.fragments.PersonalizationFragment;
import com.zenvolio.reminder.preferences.fragments.ReminderListFragment;
import com.zenvolio.reminder.preferences.fragments.WaterTargetSettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/** The settings screen and its pages, opened from the main screen as a user does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Used only to read back what the pages stored.
     */
    private final PreferenceStore store = new PreferenceStore();
    /**
     * setUpUser's reminder time; expected alarm minutes and labels are worked out from it.
     */
    private Calendar reminderAt;

    @Before
    public void setUp() {
        reminderAt = setUpUser();
    }

    @Test
    public void eachEntryOpensItsPageAndEachCallerTheOneItMeans() {
        MainActivity main = openMain();
        SettingsActivity settings = openSettings(main);
        assertTrue(page(settings) instanceof SettingsFragment);
        // The ad dialog is added when settings opens while no-ad is unset; the end of the test
        // checks the opposite case.
        assertTrue(settings.getFragmentManager().findFragmentByTag("settings_ad") instanceof SettingsAdDialog);
        // keys and pages are parallel arrays: the entry under keys[i] must open pages[i].
        int[] keys = {R.string.key_personalization, R.string.key_weight_goal, R.string.key_reminder_times,
                R.string.key_full_screen_notification, R.string.key_pro_notification_intake, R.string.key_faq};
        Class<?>[] pages = {PersonalizationFragment.class, WaterTargetSettingsFragment.class, ReminderListFragment.class,
                FullScreenSettingsFragment.class, NotificationIntakeFragment.class, FaqFragment.class};
        for (int i = 0; i < keys.length; i++) {
            click(settings, keys[i]);
            assertEquals(pages[i], page(settings).getClass());
            // Popping back returns to the list before the next entry is clicked; otherwise the
            // next key would be looked for on the subpage.
            settings.getFragmentManager().popBackStackImmediate();
            idle();
            assertTrue(page(settings) instanceof SettingsFragment);
        }

        // Entry points from elsewhere: the target card opens the target page, the next-alarm label
        // opens the reminder list, and the FAQ link on the troubleshooting page opens the FAQ.
        main.findViewById(R.id.cardWaterTarget).performClick();
        idle();
        assertTrue(page(follow(SettingsActivity.class)) instanceof WaterTargetSettingsFragment);
        main.findViewById(R.id.txtNextAlarm).performClick();
        idle();
        assertTrue(page(follow(SettingsActivity.class)) instanceof ReminderListFragment);
        fromDrawer(main, R.id.reminder_not_working).getView().findViewById(R.id.txtVisitFAQ).performClick();
        idle();
        SettingsActivity faq = follow(SettingsActivity.class);
        assertTrue(page(faq) instanceof FaqFragment);
        View answer = faq.findViewById(R.id.txtAnswer1);
        assertEquals(View.GONE, answer.getVisibility());
        // Each tap on a question switches its answer between GONE and VISIBLE.
        faq.findViewById(R.id.cardQuestion1).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        faq.findViewById(R.id.cardQuestion1).performClick();
        assertEquals(View.GONE, answer.getVisibility());

        setBoolean(R.string.key_no_ad, true);
        // With no-ad stored, a newly opened settings screen adds no ad dialog.
        assertNull(openSettings(main).getFragmentManager().findFragmentByTag("settings_ad"));
    }

    @Test
    public void personalizationShowsEachChoiceAndUpdatesTheHomeScreen() {
        // Rescheduling first gives the next-alarm label a time to show, so the 24-hour switch can
        // be checked against it.
        ReminderAlarmManager.reschedule(app());
        MainActivity main = openMain();
        SettingsActivity settings = openSettings(main);
        click(settings, R.string.key_personalization);

        choose(settings, R.string.key_date_format, "yyyy-MM-dd");
        // The summary shows today's date in the chosen pattern, not the pattern itself.
        assertEquals(AppUtils.formatNow("yyyy-MM-dd"), preference(settings, R.string.key_date_format).getSummary());
        choose(settings, R.string.key_weight_unit, "lb");
        assertEquals("lb", preference(settings, R.string.key_weight_unit).getSummary());
        choose(settings, R.string.key_glass_capacity_unit, "oz");
        assertEquals("oz", preference(settings, R.string.key_glass_capacity_unit).getSummary());
        // The home screen converts the 2000 ml target to the new unit: 2000 / 29.57 ≈ 67.6 oz.
        assertEquals("67.6 oz", ((TextView) main.findViewById(R.id.txtGoalValue)).getText().toString());

        String label = ((TextView) main.findViewById(R.id.txtNextAlarm)).getText().toString();
        assertTrue(label, label.contains(AppUtils.formatTime(reminderAt.get(Calendar.HOUR_OF_DAY), reminderAt.get(Calendar.MINUTE), false)));
        // The 24-hour switch must rewrite the label on the main screen, which is still open behind
        // settings.
        click(settings, R.string.key_hour_24);
        label = ((TextView) main.findViewById(R.id.txtNextAlarm)).getText().toString();
        assertTrue(label, label.contains(AppUtils.formatTime(reminderAt.get(Calendar.HOUR_OF_DAY), reminderAt.get(Calendar.MINUTE), true)));

        // The weight is typed in the chosen unit and stored in kg.
        settings.getFragmentManager().popBackStackImmediate();
        click(settings, R.string.key_weight_goal);
        // 154.324 lb × 0.45359 ≈ 70.00 kg, within the 0.01 tolerance of the stored weight.
        enter(settings, R.string.key_user_weight, "154.324");
        assertEquals(70, Double.parseDouble(store.getUserWeight(app())), 0.01);
    }

    @Test
    public void waterTargetIsWorkedOutStoredAndShownAndBecomesTodaysTarget() {
        drinkToday(500);
        MainActivity main = openMain();
        SettingsActivity settings = openSettings(main);
        click(settings, R.string.key_weight_goal);
        // With no weight stored yet, manual mode on and off keeps the stored target.
        click(settings, R.string.key_manual_intake_switch);
        click(settings, R.string.key_manual_intake_switch);
        // Toggling manual mode twice with no weight leaves the 2000 ml target as it was.
        assertEquals(2000, store.getTotalIntake(app()), 0);
        // The reminder alarm is cancelled so the check below shows that saving a weight schedules
        // it again.
        ReminderAlarmManager.cancelAlarm(app());

        enter(settings, R.string.key_user_weight, "70");
        // The weight raises the target from 2000 to about 2333.33 ml; the snackbar reports the
        // difference to one decimal.
        assertEquals("Your daily target increased by 333.3 ml", snackbar(settings));
        assertTrue(store.getNextAlarmInMillis(app()) > System.currentTimeMillis());
        click(settings, R.string.key_workout);
        Dialog workout = ((DialogPreference) preference(settings, R.string.key_workout)).getDialog();
        // The workout dialog's views are walked and every NumberPicker in it is set to 30 before
        // confirming.
        for (View view : viewsOf(workout.getWindow().getDecorView())) {
            if (view instanceof NumberPicker) ((NumberPicker) view).setValue(30);
        }
        ((AlertDialog) workout).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Adding 349.8 gives about 2683.13 ml before weather is applied.
        assertEquals("Your daily target increased by 349.8 ml", snackbar(settings));
        choose(settings, R.string.key_weather, "Hot");
        // 2683.13 × 1.2 = 3219.76.
        assertEquals(3219.76, store.getTotalIntake(app()), 0.01);
        choose(settings, R.string.key_weather, "Cold");
        // 2683.13 × 1.05 = 2817.29, which is 402.47 below the Hot value, shown rounded to 402.5.
        assertEquals("Your daily target decreased by 402.5 ml", snackbar(settings));
        assertEquals(2817.29, store.getTotalIntake(app()), 0.01);
        // The home screen shows the target to one decimal.
        assertEquals("2817.3 ml", ((TextView) main.findViewById(R.id.txtGoalValue)).getText().toString());

        // Non-numeric input is ignored: the target is unchanged and the weight stays stored as
        // "70.0".
        enter(settings, R.string.key_user_weight, "seventy");
        assertEquals(2817.29, store.getTotalIntake(app()), 0.01);
        assertEquals("70.0", store.getUserWeight(app()));

        click(settings, R.string.key_manual_intake_switch);
        // In manual mode the weight field is disabled, so the target comes only from the manual
        // amount.
        assertFalse(preference(settings, R.string.key_user_weight).isEnabled());
        enter(settings, R.string.key_manual_intake, "2500");
        assertEquals(2500, store.getTotalIntake(app()), 0);
        assertEquals("2500 ml", ((TextView) main.findViewById(R.id.txtGoalValue)).getText().toString());
        // The daily summary at index 0 carries the new target as well as the preference.
        assertEquals(2500, new ReminderDatabase(app()).getDailySummaries().get(0).getTargetIntake(), 0);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives a holder only for rows that have been laid out,
        // so callers pass positions already on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pickTime(Calendar at) {
        // Assumes the latest dialog is the time picker opened by the preceding click.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private int nextAlarmMinute() {
        // The stored alarm id holds the next reminder's minute of the day, as the comparisons with
        // minuteOf show.
        return store.getAlarmId(app());
    }

    private static int minuteOf(Calendar at) {
        // For example, 14:32 gives 14 × 60 + 32 = 872.
        return at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE);
    }

    @Test
    public void reminderTimesAreAddedChangedAndDeletedWithTheAlarmFollowing() {
        MainActivity main = openMain();
        main.findViewById(R.id.txtNextAlarm).performClick();
        idle();
        SettingsActivity settings = follow(SettingsActivity.class);
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        // One row, from setUpUser.
        assertEquals(1, list.getAdapter().getItemCount());

        // The minutes either side of the reminder: on today, and on its side of now.
        Calendar sooner = (Calendar) reminderAt.clone();
        sooner.add(Calendar.MINUTE, -1);
        Calendar later = (Calendar) reminderAt.clone();
        later.add(Calendar.MINUTE, 1);
        shadowOf(settings).clickMenuItem(R.id.add_reminder);
        // sooner is the earliest reminder, so it becomes the next alarm whether both times are
        // still ahead today or both have passed.
        pickTime(sooner);
        assertEquals(2, new ReminderDatabase(app()).getReminders().size());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(minuteOf(sooner), nextAlarmMinute());
        String label = ((TextView) main.findViewById(R.id.txtNextAlarm)).getText().toString();
        assertTrue(label, label.contains(AppUtils.formatTime(sooner.get(Calendar.HOUR_OF_DAY), sooner.get(Calendar.MINUTE), store.getHour24(app()))));
        shadowOf(settings).clickMenuItem(R.id.add_reminder);
        pickTime(sooner);
        // The same time again is refused with a toast, and no row is added.
        assertEquals(settings.getString(R.string.reminder_exits), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 0 holds sooner; moving it to later leaves the original reminder as the earliest, so
        // that becomes next.
        row(list, 0).findViewById(R.id.txtTime).performClick();
        pickTime(later);
        assertTrue(new ReminderDatabase(app()).hasReminderAt(later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE)));
        assertEquals(minuteOf(reminderAt), nextAlarmMinute());

        // A changed row keeps its place: row 0 is now the later one.
        row(list, 1).findViewById(R.id.switchAlarm).performClick();
        idle();
        assertEquals(minuteOf(later), nextAlarmMinute());
        // The day buttons are ordered from Monday, so today's button is at the shifted weekday
        // index minus one.
        int today = AppUtils.shiftWeekdayBack(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        int[] days = {R.id.btnMonday, R.id.btnTuesday, R.id.btnWednesday, R.id.btnThursday, R.id.btnFriday, R.id.btnSaturday, R.id.btnSunday};
        // Unticking today on the only active reminder pushes the next alarm more than twelve hours
        // away.
        row(list, 0).findViewById(days[today - 1]).performClick();
        idle();
        assertTrue(store.getNextAlarmInMillis(app()) > System.currentTimeMillis() + 12 * 3600000L);

        View empty = settings.findViewById(R.id.txtNoRecord);
        assertEquals(View.GONE, empty.getVisibility());
        // Each delete moves the remaining row up, so deleting row 0 twice removes both, and the
        // empty-list text then shows.
        row(list, 0).findViewById(R.id.imgDelete).performClick();
        idle();
        row(list, 0).findViewById(R.id.imgDelete).performClick();
        idle();
        assertTrue(new ReminderDatabase(app()).getReminders().isEmpty());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    private static void pickRingtone(SettingsActivity settings, int choice) {
        // The ringtone chooser is a support DialogFragment tagged "ringtone"; choice is a view id
        // inside its dialog.
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("ringtone");
        dialog.getDialog().findViewById(choice).performClick();
        idle();
    }

    @Test
    public void fullScreenReminderPageSetsTheSwitchRingtoneAndPreview() {
        ReminderAlarmManager.reschedule(app());
        SettingsActivity settings = openSettings(openMain());
        click(settings, R.string.key_full_screen_notification);

        click(settings, R.string.key_full_screen_notification_switch);
        // With full-screen on, the reminder alarm targets FullScreenReminderActivity in place of
        // AlarmReceiver.
        assertNull(alarmFor(AlarmReceiver.class));
        assertNotNull(alarmFor(FullScreenReminderActivity.class));

        click(settings, R.string.key_full_screen_ringtone);
        pickRingtone(settings, R.id.txtDefault);
        assertEquals("", store.getFullScreenRingtone(app()));
        assertEquals(settings.getString(R.string.ringtone_default), preference(settings, R.string.key_full_screen_ringtone).getSummary());
        click(settings, R.string.key_full_screen_ringtone);
        pickRingtone(settings, R.id.txtCustom);
        // Choosing a custom tone first asks for storage read permission; the grant is then
        // delivered by hand.
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // A MediaPlayer in Robolectric needs media info registered for a data source, so this URI
        // gets a one-second entry before the picker result arrives.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The picker answers with RESULT_OK and the picked URI, which the page stores as its
        // string.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), store.getFullScreenRingtone(app()));
        assertEquals(store.getFullScreenNotificationName(app()), preference(settings, R.string.key_full_screen_ringtone).getSummary());

        for (int key : new int[]{R.string.key_vibrate, R.string.key_ring_when_silent, R.string.key_ring_when_vibrate}) {
            // Each of these switches must be stored as true after one click.
            click(settings, key);
            assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean(settings.getString(key), false));
        }
        // The preview only closes: it opens nothing.
        click(settings, R.string.key_show_full_screen_notification);
        FullScreenReminderActivity preview = follow(FullScreenReminderActivity.class);
        // Clears earlier starts, so the check below sees only what the drink button opens.
        shadowOf(app()).clearNextStartedActivities();
        preview.findViewById(R.id.btnDrink).performClick();
        assertTrue(preview.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void quickAddAmountsStoreTheChosenCupPerSlot() {
        SettingsActivity settings = openSettings(openMain());
        click(settings, R.string.key_pro_notification_intake);
        ListPreference slot = (ListPreference) preference(settings, R.string.key_notification_intake_id_2);
        // The slot offers one entry per cup in the database, and slot 2 starts on "4", the 250 ml
        // cup.
        assertEquals(new ReminderDatabase(app()).getIntakes().size(), slot.getEntries().length);
        assertEquals("4", slot.getValue());

        choose(settings, R.string.key_notification_intake_id_2, "8");
        Beverage jug = new ReminderDatabase(app()).getIntake("8");
        assertEquals(jug.getIntakeType(), store.getNotificationIntakeType2(app()));
        assertEquals(jug.getIntake(), store.getNotificationIntakeValue2(app(), true), 0);
        // Value "8" is the eighth entry, at index 7, and becomes the summary.
        assertEquals(slot.getEntries()[7], slot.getSummary());

        // A rebuilt page shows its three slots once.
        NotificationIntakeFragment page = (NotificationIntakeFragment) page(settings);
        // Detaching and attaching rebuilds the page; a count of 3 shows the slots were not added a
        // second time.
        settings.getFragmentManager().beginTransaction().detach(page).commitNow();
        settings.getFragmentManager().beginTransaction().attach(page).commitNow();
        idle();
        assertEquals(3, page.getPreferenceScreen().getPreferenceCount());
    }

    @Test
    public void keepRemindingAfterTheGoalDecidesWhetherTodaysRemindersStay() {
        // 2000 ml drunk meets the 2000 ml target before settings opens.
        drinkToday(2000);
        SettingsActivity settings = openSettings(openMain());
        click(settings, R.string.key_show_reminder);
        assertEquals(minuteOf(reminderAt), nextAlarmMinute());
        // Today's reminder stays, unless the day is nearly over and it has passed.
        assertEquals(reminderAt.after(Calendar.getInstance()), store.getNextAlarmInMillis(app()) < System.currentTimeMillis() + 3600000L);
        click(settings, R.string.key_show_reminder);
        // The second click turns the switch back, and with the goal met the next alarm moves more
        // than twelve hours out.
        assertTrue(store.getNextAlarmInMillis(app()) > System.currentTimeMillis() + 12 * 3600000L);
    }

    @Test
    public void doNotDisturbRefreshAndNotificationSoundWorkFromTheList() {
        ReminderAlarmManager.reschedule(app());
        MainActivity main = openMain();
        SettingsActivity settings = openSettings(main);
        click(settings, R.string.key_reminder_dnd);
        // Do-not-disturb removes the reminder alarm, stores 0 as the next time and puts the DND
        // text on the main label.
        assertNull(alarmFor(AlarmReceiver.class));
        assertEquals(0, store.getNextAlarmInMillis(app()));
        assertEquals(app().getString(R.string.no_next_alarm_dnd), ((TextView) main.findViewById(R.id.txtNextAlarm)).getText().toString());
        click(settings, R.string.key_reminder_dnd);
        assertEquals(minuteOf(reminderAt), nextAlarmMinute());

        // The alarm is cancelled first, so only Refresh with its positive answer can bring it
        // back.
        ReminderAlarmManager.cancelAlarm(app());
        click(settings, R.string.key_refresh_reminders);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(alarmFor(AlarmReceiver.class));
        assertEquals(minuteOf(reminderAt), nextAlarmMinute());

        click(settings, R.string.key_notification_ringtone);
        pickRingtone(settings, R.id.txtDefault);
        assertEquals("", store.getNotificationRingtone(app()));
        assertEquals(settings.getString(R.string.ringtone_default), preference(settings, R.string.key_notification_ringtone).getSummary());
        click(settings, R.string.key_notification_ringtone);
        pickRingtone(settings, R.id.txtCustom);
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        // A denied storage permission leaves the ringtone unpicked and shows a snackbar.
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(settings.getString(R.string.settings_permission_denied), snackbar(settings));
    }

    @Test
    public void mailsPrivacyPolicyAndThemeOpenFromTheList() throws Exception {
        // Prepared before the report and contact mails are sent.
        acceptMail();
        SettingsActivity settings = openSettings(openMain());
        click(settings, R.string.key_report_an_issue);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(settings.getString(R.string.report_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The report body carries device details.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device Model"));
        click(settings, R.string.key_refresh_reminders);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(settings.getString(R.string.refresh_reminders_contact_us_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        click(settings, R.string.key_privacy_policy);
        Intent policy = shadowOf(settings).getNextStartedActivity();
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        assertNotNull(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the policy page loads no URL and shows a no-internet snackbar.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        page = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        assertNull(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(settings.getString(R.string.no_internet), snackbar(page));

        click(settings, R.string.key_theme);
        DialogFragment picker = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView themes = picker.getDialog().findViewById(R.id.recyclerView);
        // Scrolling first lays out position 14 so that its view holder exists to be clicked.
        themes.scrollToPosition(14);
        idle();
        themes.findViewHolderForAdapterPosition(14).itemView.performClick();
        idle();
        assertEquals(101, store.getTheme(app()));
        // Picking a theme finishes settings and starts MainActivity and SettingsActivity again; a
        // set is used because their order is not checked.
        assertTrue(settings.isFinishing());
        Set<String> restarted = new HashSet<>();
        restarted.add(shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        restarted.add(shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(new HashSet<>(Arrays.asList(MainActivity.class.getName(), SettingsActivity.class.getName())), restarted);
    }
}
