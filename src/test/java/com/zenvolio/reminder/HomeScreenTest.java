package com.zenvolio.reminder;

import static android.content.Context.CONNECTIVITY_SERVICE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenvolio.reminder.d.alarm.ReminderAlarmManager;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.database.theme.Theme;
import com.zenvolio.reminder.dialog.TargetDisplayDialog;
import com.zenvolio.reminder.fragment.ReminderNotWorkingFragment;
import com.zenvolio.reminder.model.ReminderTime;
import com.zenvolio.reminder.model.ScheduledDrink;
import com.zenvolio.reminder.theme.AppTheme;
import com.zenvolio.reminder.util.weekday.WeekdayUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The home page of the main screen (HomeFragment), opened from the launcher by a user who finished
 * the goal setup: today's progress, logging and editing cups, the first-run tour, the goal reached,
 * the screens it opens, themes, the offer and the reminder check.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private Application app;
    private final PreferenceStore store = new PreferenceStore();
    private ReminderDatabase db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Installed just now, as on a fresh install.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .firstInstallTime = System.currentTimeMillis();
        // What the goal setup leaves: app state 3, a 2000 ml target, the default cups, hourly
        // reminders from 9:00 to 22:00 and the next one scheduled.
        store.setAppState(app, 3);
        store.setTotalIntake(app, 2000);
        db = new ReminderDatabase(app);
        db.insertIntakes(WeekdayUtils.toWeekdayFlag(true));
        List<ReminderTime> times = new ArrayList<>();
        for (int hour = 9; hour <= 22; hour++) {
            times.add(new ReminderTime(hour, 0));
        }
        db.addReminders(times);
        ReminderAlarmManager.reschedule(app);
    }

    private MainActivity open() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only what the test's own taps start is checked
        }
        return main;
    }

    /** A user back after an earlier run: first-run sheet seen, billing found nothing bought. */
    private MainActivity reopen() {
        store.setTargetSheetShown(app);
        store.setPro(app, false);
        store.setPro70(app, false);
        store.setNoAd(app, false);
        store.setThemesAccess(app, false);
        store.setIntakeFromNotification(app, false);
        return open();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static View cup(Activity activity, String amount) {
        RecyclerView cups = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < cups.getChildCount(); i++) {
            if (text(cups.getChildAt(i), R.id.txtMl).equals(amount)) {
                return cups.getChildAt(i);
            }
        }
        throw new AssertionError("no cup of " + amount);
    }

    private static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private static void drinkToday(double ml) {
        ReminderTestSupport.drinkToday(ml);
    }

    private int showsOfAd(String label) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StartAppAd")) {
            count += item.msg.equals("showAd " + label) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void showsTodaysProgressTargetDrunkRemainingAndNextReminder() {
        drinkToday(500);
        MainActivity main = reopen();

        assertEquals(25, ((ProgressBar) main.findViewById(R.id.progressBar)).getProgress());
        assertEquals(app.getString(R.string.today_progress, 25), text(main, R.id.txtGoalProgress));
        assertEquals("2000 ml", text(main, R.id.txtGoalValue));
        assertEquals("500 ml", text(main, R.id.txtDrunkValue));
        assertEquals("1500 ml", text(main, R.id.txtRemainingValue));
        int alarm = store.getAlarmId(app);
        String time = AppUtils.formatTime(alarm / 60, alarm % 60, store.getHour24(app));
        assertTrue(text(main, R.id.txtNextAlarm).contains(time));
    }

    @Test
    public void tappingACupLogsTheDrinkNowAndUpdatesTheProgressAtOnce() {
        MainActivity main = reopen();
        Calendar now = Calendar.getInstance();
        cup(main, "250 ml").performClick();
        idle();

        List<ScheduledDrink> drinks = db.getHistory(now.get(Calendar.DATE), now.get(Calendar.MONTH),
                now.get(Calendar.YEAR));
        assertEquals(1, drinks.size());
        assertEquals(250, drinks.get(0).getBeverage().getIntake(), 0.001);
        int minuteOfDay = drinks.get(0).getHour() * 60 + drinks.get(0).getMinute();
        assertTrue(Math.abs(minuteOfDay - (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE))) <= 1);
        assertEquals(12, ((ProgressBar) main.findViewById(R.id.progressBar)).getProgress());
        assertEquals("250 ml", text(main, R.id.txtDrunkValue));
        assertEquals("1750 ml", text(main, R.id.txtRemainingValue));
    }

    @Test
    public void tappingAProDrinkOffersTheGoProScreen() {
        MainActivity main = reopen();
        RecyclerView cups = main.findViewById(R.id.recyclerView);
        View drink = cups.getChildAt(cups.getChildCount() - 1);
        assertEquals(View.VISIBLE, drink.findViewById(R.id.txtPRO).getVisibility());
        drink.performClick();

        AlertDialog dialog = latestAlert();
        assertEquals(app.getString(R.string.alert_pro_intake_message), text(dialog.getWindow().getDecorView(), android.R.id.message));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        started(main, AdFreeVersionActivity.class);
        assertEquals(0, ReminderTestSupport.drunkToday(), 0);
    }

    @Test
    public void longPressEditsTheCupSizeOnlyWithAValidAmount() {
        MainActivity main = reopen();
        RecyclerView cups = main.findViewById(R.id.recyclerView);
        int glass = cups.getChildAdapterPosition(cup(main, "250 ml"));
        cups.getChildAt(glass).performLongClick();
        idle();

        AlertDialog dialog = latestAlert();
        EditText amount = dialog.findViewById(R.id.edtIntake);
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("250", amount.getText().toString());
        for (String bad : new String[] {"", "abc", "16501"}) {
            amount.setText(bad);
            assertFalse(bad, ok.isEnabled());
        }
        amount.setText("330");
        assertTrue(ok.isEnabled());
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(330, db.getIntakes().get(glass).getIntake(), 0.001);
        assertEquals("330 ml", text(cups.findViewHolderForAdapterPosition(glass).itemView, R.id.txtMl));
    }

    private static View prompt(Activity activity) {
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view.getClass().getName().endsWith("MaterialTapTargetPrompt$PromptView")) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                    views.add(((ViewGroup) view).getChildAt(c));
                }
            }
        }
        return null;
    }

    private static View target(View prompt) throws Exception {
        Field options = prompt.getClass().getDeclaredField("mPromptOptions");
        options.setAccessible(true);
        return ((uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions<?>) options.get(prompt)).getTargetView();
    }

    @Test
    public void firstRunShowsTheTargetSheetAndStartDrinkingStartsTheTour() throws Exception {
        MainActivity main = open();
        Dialog sheet = ((TargetDisplayDialog) main.getSupportFragmentManager().findFragmentByTag("target")).getDialog();
        assertTrue(sheet.isShowing());
        assertEquals("2000", text(sheet.getWindow().getDecorView(), R.id.txtTargetValue));
        assertEquals("ml", text(sheet.getWindow().getDecorView(), R.id.txtTargetUnit));

        sheet.findViewById(R.id.btnStartDrinking).performClick();
        idle();
        View prompt = prompt(main);
        RecyclerView cups = main.findViewById(R.id.recyclerView);
        assertSame(cups.getChildAt(0), target(prompt));

        // Back closes the first tip; the second one points at the next-reminder label.
        prompt.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        prompt.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(main.findViewById(R.id.txtNextAlarm), target(prompt(main)));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void reachingTheGoalShowsTheGoalDialogToShareAndSkipsTodaysLeftReminders() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo shareApp = new ResolveInfo();
        shareApp.activityInfo = new ActivityInfo();
        shareApp.activityInfo.packageName = "share.app";
        shareApp.activityInfo.name = "Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, shareApp);
        // A reminder in the day's last minute: one is left today at any hour the test runs (bar that minute).
        db.addReminder(23, 59);
        ReminderAlarmManager.reschedule(app);
        drinkToday(1900);
        MainActivity main = reopen();

        cup(main, "250 ml").performClick();
        idle();
        Dialog goal = ((DialogFragment) main.getFragmentManager().findFragmentByTag("goal")).getDialog();
        assertTrue(goal.isShowing());
        goal.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("2000 ml"));
        assertTrue(goal.isShowing());
        goal.findViewById(R.id.btnCancel).performClick();
        idle();
        assertFalse(goal.isShowing());

        // The reminders left today are skipped: the next one is on another day.
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(store.getNextAlarmInMillis(app));
        assertNotEquals(Calendar.getInstance().get(Calendar.DATE), next.get(Calendar.DATE));
    }

    @Test
    public void remoteConfigCanGiveTheGoalDialogANativeAd() throws Exception {
        FirebaseRemoteConfig.setServerValue(app, "goalCompletionAd", "{\"adType\":2,\"adNetworkType\":3}");
        drinkToday(1900);
        MainActivity main = reopen();

        cup(main, "250 ml").performClick();
        idle();
        Dialog goal = ((DialogFragment) main.getFragmentManager().findFragmentByTag("goal_with_ad")).getDialog();
        assertTrue(goal.isShowing());
        assertEquals(1, ((LinearLayout) goal.findViewById(R.id.native_ad)).getChildCount());
        assertEquals(View.GONE, goal.findViewById(R.id.progressBar).getVisibility());
        assertNull(main.getFragmentManager().findFragmentByTag("goal"));
    }

    @Test
    public void halfWayAdShowsAtMostOncePerThrottleWindow() {
        MainActivity main = reopen();
        cup(main, "250 ml").performClick();
        idle();
        assertEquals(0, showsOfAd("Half way Interstitial"));
        cup(main, "250 ml").performClick();
        idle();
        assertEquals(1, showsOfAd("Half way Interstitial"));
        assertTrue(store.getLastTimeWhenHalfwayAdShown(app) > 0);
        cup(main, "250 ml").performClick();
        idle();
        assertEquals(1, showsOfAd("Half way Interstitial"));
    }

    @Test
    public void cardsLabelAndMenuOpenTheirScreens() {
        drinkToday(500);
        MainActivity main = reopen();
        Calendar now = Calendar.getInstance();

        main.findViewById(R.id.cardWaterTarget).performClick();
        Intent target = started(main, SettingsActivity.class);
        assertEquals(1, target.getIntExtra("caller", 0));
        assertEquals(2000, target.getDoubleExtra("targetIntake", 0), 0.001);
        assertEquals(500, target.getDoubleExtra("drunkIntake", 0), 0.001);

        main.findViewById(R.id.cardWaterProgress).performClick();
        Intent history = started(main, HistoryDailyActivity.class);
        assertEquals(now.get(Calendar.DAY_OF_MONTH), history.getIntExtra("day", 0));
        assertEquals(now.get(Calendar.MONTH), history.getIntExtra("month", -1));
        assertEquals(now.get(Calendar.YEAR), history.getIntExtra("year", 0));

        main.findViewById(R.id.txtNextAlarm).performClick();
        assertEquals(3, started(main, SettingsActivity.class).getIntExtra("caller", 0));
        // While reminders are paused the label opens the settings list, where the pause is.
        ReminderTestSupport.setBoolean(R.string.key_reminder_dnd, true);
        main.findViewById(R.id.txtNextAlarm).performClick();
        assertFalse(started(main, SettingsActivity.class).hasExtra("caller"));

        Toolbar toolbar = main.findViewById(R.id.mToolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        assertFalse(started(main, SettingsActivity.class).hasExtra("caller"));
    }

    private RecyclerView openThemePicker(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.mToolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_theme, 0);
        idle();
        Dialog picker = ((android.support.v4.app.DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("themeDialog")).getDialog();
        return picker.findViewById(R.id.recyclerView);
    }

    @Test
    public void themePickerListsTheThemesAndRestartsInAFreeOne() {
        MainActivity main = reopen();
        RecyclerView themes = openThemePicker(main);
        assertEquals(26, themes.getAdapter().getItemCount());
        assertEquals(1, themes.getAdapter().getItemViewType(0));
        assertEquals(2, themes.getAdapter().getItemViewType(13));

        // Dark blue, the free dark theme.
        themes.findViewHolderForAdapterPosition(14).itemView.performClick();
        assertEquals(101, store.getTheme(app));
        assertTrue(main.isFinishing());
        assertEquals(-1, started(main, MainActivity.class).getIntExtra("proThemeInt", 0));
    }

    @Test
    public void aLockedThemeOffersAPreviewOrTheGoProScreen() {
        MainActivity main = reopen();
        RecyclerView themes = openThemePicker(main);
        View pink = themes.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, pink.findViewById(R.id.txtPRO).getVisibility());

        pink.performClick();
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        started(main, AdFreeVersionActivity.class);

        pink.performClick();
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        int pinkId = ((AppTheme) Theme.getThemes().get(2)).getThemeId();
        assertEquals(pinkId, started(main, MainActivity.class).getIntExtra("proThemeInt", 0));
        assertNotEquals(pinkId, store.getTheme(app));
    }

    @Test
    public void anEligibleUserGetsTheOfferBadgeAndItsDialog() {
        store.setLastOffer(app, System.currentTimeMillis());
        MainActivity main = reopen();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        MenuItem offer = ((Toolbar) main.findViewById(R.id.mToolbar)).getMenu().findItem(R.id.action_offer);
        assertTrue(offer.isVisible());

        offer.getActionView().performClick();
        AlertDialog dialog = latestAlert();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(app.getString(R.string.offer_message), text(dialog.getWindow().getDecorView(), android.R.id.message));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(offer.isVisible());
    }

    @Test
    public void anOverdueReminderShowsTheRemindersNotWorkingDialog() {
        store.setNextAlarmInMillis(app, System.currentTimeMillis() - 60 * 60 * 1000);
        MainActivity main = reopen();

        AlertDialog dialog = latestAlert();
        assertEquals(app.getString(R.string.reminders_not_working_title),
                text(dialog.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        assertTrue(store.getNextAlarmInMillis(app) > System.currentTimeMillis());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frameLayout) instanceof ReminderNotWorkingFragment);
    }

    @Test
    public void refreshesWhenAnotherScreenChangesTargetUnitsHistoryOrReminders() {
        MainActivity main = reopen();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);

        store.setTotalIntake(app, 2500);
        broadcasts.sendBroadcast(new Intent("action_update_target"));
        idle();
        assertEquals("2500 ml", text(main, R.id.txtGoalValue));

        drinkToday(500);
        broadcasts.sendBroadcast(new Intent("action_update_intake"));
        idle();
        assertEquals("500 ml", text(main, R.id.txtDrunkValue));

        store.setGlassCapacityUnit(app, "oz");
        broadcasts.sendBroadcast(new Intent("action_update_units"));
        idle();
        assertEquals("84.5 oz", text(main, R.id.txtGoalValue));

        ReminderTestSupport.setBoolean(R.string.key_reminder_dnd, true);
        broadcasts.sendBroadcast(new Intent("action_reminder_updated"));
        idle();
        assertEquals(app.getString(R.string.no_next_alarm_dnd), text(main, R.id.txtNextAlarm));
    }

    @Test
    public void percentIsWholeAndUncappedWhileRemainingStopsAtZero() {
        drinkToday(1999);
        MainActivity main = reopen();
        assertEquals(app.getString(R.string.today_progress, 99), text(main, R.id.txtGoalProgress));
        assertEquals("1 ml", text(main, R.id.txtRemainingValue));

        drinkToday(201);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action_update_intake"));
        idle();
        assertEquals(app.getString(R.string.today_progress, 110), text(main, R.id.txtGoalProgress));
        assertEquals(100, ((ProgressBar) main.findViewById(R.id.progressBar)).getProgress());
        assertEquals("0 ml", text(main, R.id.txtRemainingValue));
    }

    @Test
    public void ounceUsersSeeOuncesWhileDrinksAreStoredInMl() {
        store.setGlassCapacityUnit(app, "oz");
        MainActivity main = reopen();
        assertEquals("67.6 oz", text(main, R.id.txtGoalValue));

        cup(main, "8.5 oz").performClick();
        idle();
        assertEquals(250, ReminderTestSupport.drunkToday(), 0.01);
        assertEquals("8.5 oz", text(main, R.id.txtDrunkValue));
        assertEquals("59.2 oz", text(main, R.id.txtRemainingValue));
    }

    private Dialog goalDialog(MainActivity main, String tag) {
        DialogFragment goal = (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
        return goal == null ? null : goal.getDialog();
    }

    private void startDayOver(double ml) {
        db.clearHistory();
        drinkToday(ml);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action_clear_data"));
        idle();
    }

    @Test
    public void goalBranchFollowsRemoteConfigAdFreeAccessAndTheNetworkOncePerLoad() throws Exception {
        // adType 1: an interstitial, then the plain goal dialog.
        FirebaseRemoteConfig.setServerValue(app, "goalCompletionAd", "{\"adType\":1,\"adNetworkType\":3}");
        drinkToday(1900);
        MainActivity main = reopen();
        cup(main, "250 ml").performClick();
        idle();
        assertEquals(1, showsOfAd("Daily Target Achieved"));
        goalDialog(main, "goal").findViewById(R.id.btnCancel).performClick();
        idle();

        // Past the goal, another cup brings neither the dialog nor the ad again.
        cup(main, "250 ml").performClick();
        idle();
        assertNull(goalDialog(main, "goal"));
        assertEquals(1, showsOfAd("Daily Target Achieved"));

        // A later start brings adType 2; with ad-free access, or offline, the plain dialog comes all the same.
        FirebaseRemoteConfig.setServerValue(app, "goalCompletionAd", "{\"adType\":2,\"adNetworkType\":3}");
        startDayOver(1900);
        main = reopen();
        store.setNoAd(app, true);
        cup(main, "250 ml").performClick();
        idle();
        assertNull(goalDialog(main, "goal_with_ad"));
        goalDialog(main, "goal").findViewById(R.id.btnCancel).performClick();

        store.setNoAd(app, false);
        shadowOf((android.net.ConnectivityManager) app.getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startDayOver(1900);
        cup(main, "250 ml").performClick();
        idle();
        assertNull(goalDialog(main, "goal_with_ad"));
        assertTrue(goalDialog(main, "goal").isShowing());
    }
}
