/*
 * Robolectric tests of the home page of the main screen. setUp sets up the user, pretends the app
 * was installed today and schedules the next alarm. reopen marks the first-run sheet as seen and
 * settles billing before opening the main screen, so only the first-run test sees the sheet.
 * Helpers find a cup by its label among the laid-out children, press dialog buttons and idle, and
 * count ad shows in the log. Ad behaviour is steered by Remote Config values, ad-free access and
 * the network state, and is read back through logged "showAd" lines and dialog fragment tags.
 */
package com.zenvolio.reminder;

import static android.content.Context.CONNECTIVITY_SERVICE;
import static android.os.Looper.getMainLooper;
import static com.zenvolio.reminder.AppDriver.*;
import static com.zenvolio.reminder.ReminderTestSupport.*;
import static com.zenvolio.reminder.SettingsTestSupport.viewsOf;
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
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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
import com.zenvolio.reminder.model.ScheduledDrink;
import com.zenvolio.reminder.theme.AppTheme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * The home page of the main screen (HomeFragment), opened from the launcher by a user who finished
 * the goal setup: today's progress, logging and editing cups, the first-run tour, the goal reached,
 * the screens it opens, themes, the offer and the reminder check.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore store = new PreferenceStore();
    private final ReminderDatabase db = new ReminderDatabase(app);

    @Before
    public void setUp() {
        setUpUser();
        // Installed just now, as on a fresh install.
        installedDaysAgo(0);
        // The next alarm must exist before any test, since the next-reminder label and getAlarmId
        // depend on it.
        ReminderAlarmManager.reschedule(app);
    }

    /** A user back after an earlier run: first-run sheet seen, billing found nothing bought. */
    private MainActivity reopen() {
        store.setTargetSheetShown(app);
        boughtNothing();
        return openMain();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static View cup(Activity activity, String amount) {
        // Only attached children are searched, so the cup asked for must be on screen. An unknown
        // amount fails with an AssertionError naming it.
        RecyclerView cups = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < cups.getChildCount(); i++) {
            if (text(cups.getChildAt(i), R.id.txtMl).equals(amount)) {
                return cups.getChildAt(i);
            }
        }
        throw new AssertionError("no cup of " + amount);
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private int showsOfAd(String label) {
        // Counts log lines whose message is exactly "showAd " followed by the label, under the ad
        // log tag.
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StartAppAd")) {
            count += item.msg.equals("showAd " + label) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void showsTodaysProgressAndATappedCupIsLoggedNowAndShownAtOnce() {
        // 1999 of 2000 ml is 99.95%, which shows as 99, so the percent is cut down rather than
        // rounded.
        drinkToday(1999);
        MainActivity main = reopen();

        assertEquals(99, ((ProgressBar) main.findViewById(R.id.progressBar)).getProgress());
        assertEquals(app.getString(R.string.today_progress, 99), text(main, R.id.txtGoalProgress));
        assertEquals("2000 ml", text(main, R.id.txtGoalValue));
        assertEquals("1999 ml", text(main, R.id.txtDrunkValue));
        assertEquals("1 ml", text(main, R.id.txtRemainingValue));
        int alarm = store.getAlarmId(app);
        // The alarm id is a minute of the day. Dividing by 60 gives the hour and the remainder
        // gives the minute, so 570 becomes 9:30.
        String time = AppUtils.formatTime(alarm / 60, alarm % 60, store.getHour24(app));
        assertTrue(text(main, R.id.txtNextAlarm).contains(time));

        // Past the goal the percent goes on, while the bar stops full and nothing remains.
        Calendar now = Calendar.getInstance();
        cup(main, "250 ml").performClick();
        idle();
        // 2249 / 2000 = 112.45%, shown as 112.
        assertEquals(app.getString(R.string.today_progress, 112), text(main, R.id.txtGoalProgress));
        assertEquals(100, ((ProgressBar) main.findViewById(R.id.progressBar)).getProgress());
        assertEquals("2249 ml", text(main, R.id.txtDrunkValue));
        assertEquals("0 ml", text(main, R.id.txtRemainingValue));

        List<ScheduledDrink> drinks = db.getHistory(now.get(Calendar.DATE), now.get(Calendar.MONTH),
                now.get(Calendar.YEAR));
        assertEquals(2, drinks.size());
        // The order of the two drinks is not assumed; the 250 ml one is picked out.
        ScheduledDrink tapped = drinks.get(drinks.get(0).getBeverage().getIntake() == 250 ? 0 : 1);
        assertEquals(250, tapped.getBeverage().getIntake(), 0.001);
        int minuteOfDay = tapped.getHour() * 60 + tapped.getMinute();
        // A one-minute slack covers the clock turning over between reading now and handling the
        // tap.
        assertTrue(Math.abs(minuteOfDay - (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE))) <= 1);
    }

    @Test
    public void aTapOnTheEmptyHistoryPageOverACupLogsNoDrink() {
        MainActivity main = reopen();
        View glass = cup(main, "250 ml");
        // History now covers the home page, and its empty area lies over the glass that was looked
        // up before.
        fromDrawer(main, R.id.history);
        int[] at = new int[2];
        glass.getLocationInWindow(at);
        // The touch lands on the centre of the glass, in window coordinates.
        float x = at[0] + glass.getWidth() / 2f;
        float y = at[1] + glass.getHeight() / 2f;
        View window = main.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();

        // No daily summary means the touch never reached the cup underneath.
        assertTrue(db.getDailySummaries().isEmpty());
    }

    @Test
    public void tappingAProDrinkOffersTheGoProScreen() {
        MainActivity main = reopen();
        RecyclerView cups = main.findViewById(R.id.recyclerView);
        // The last cup in the row carries the PRO label.
        View drink = cups.getChildAt(cups.getChildCount() - 1);
        assertEquals(View.VISIBLE, drink.findViewById(R.id.txtPRO).getVisibility());
        drink.performClick();

        AlertDialog dialog = latestAlert();
        assertEquals(app.getString(R.string.alert_pro_intake_message), text(dialog.getWindow().getDecorView(), android.R.id.message));
        // The negative button of the pro alert opens the go-pro screen, and nothing is logged.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        started(AdFreeVersionActivity.class);
        assertEquals(0, drunkToday(), 0);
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
        // An empty amount, a non-number and 16501 each disable OK.
        for (String bad : new String[] {"", "abc", "16501"}) {
            amount.setText(bad);
            assertFalse(bad, ok.isEnabled());
        }
        amount.setText("330");
        assertTrue(ok.isEnabled());
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        // The adapter position of the edited cup is also its index in the intakes table.
        assertEquals(330, db.getIntakes().get(glass).getIntake(), 0.001);
        assertEquals("330 ml", text(cups.findViewHolderForAdapterPosition(glass).itemView, R.id.txtMl));
    }

    private static View prompt(Activity activity) {
        // Finds the tour prompt view by the end of its class name; returns null when no prompt is
        // shown.
        for (View view : viewsOf(activity.getWindow().getDecorView())) {
            if (view.getClass().getName().endsWith("MaterialTapTargetPrompt$PromptView")) {
                return view;
            }
        }
        return null;
    }

    private static View target(View prompt) throws Exception {
        // The prompt's target is kept in a private field, read here by reflection.
        Field options = prompt.getClass().getDeclaredField("mPromptOptions");
        options.setAccessible(true);
        return ((uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions<?>) options.get(prompt)).getTargetView();
    }

    @Test
    public void firstRunShowsTheTargetSheetAndStartDrinkingStartsTheTour() throws Exception {
        MainActivity main = openMain();
        // Without reopen the sheet has not been marked as seen, so it shows under the "target"
        // tag.
        Dialog sheet = ((TargetDisplayDialog) main.getSupportFragmentManager().findFragmentByTag("target")).getDialog();
        assertTrue(sheet.isShowing());
        assertEquals("2000", text(sheet.getWindow().getDecorView(), R.id.txtTargetValue));
        assertEquals("ml", text(sheet.getWindow().getDecorView(), R.id.txtTargetUnit));

        sheet.findViewById(R.id.btnStartDrinking).performClick();
        idle();
        View prompt = prompt(main);
        RecyclerView cups = main.findViewById(R.id.recyclerView);
        // The first tip of the tour points at the first cup.
        assertSame(cups.getChildAt(0), target(prompt));

        // Back closes the first tip; the second one points at the next-reminder label.
        prompt.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        prompt.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Two seconds of looper time let the second tip appear after the first is dismissed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(main.findViewById(R.id.txtNextAlarm), target(prompt(main)));
        // Start drinking also closes the sheet.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void reachingTheGoalShowsTheGoalDialogToShareAndSkipsTodaysLeftReminders() throws Exception {
        // A handler for text shares must be registered, or the share has nothing to resolve.
        canHandle(IntentFilter.create(Intent.ACTION_SEND, "text/plain"));
        // 1900 + 250 crosses the 2000 ml goal with a single tap.
        drinkToday(1900);
        MainActivity main = reopen();

        cup(main, "250 ml").performClick();
        idle();
        // The goal dialog lives on the platform fragment manager, not the support one.
        Dialog goal = ((DialogFragment) main.getFragmentManager().findFragmentByTag("goal")).getDialog();
        assertTrue(goal.isShowing());
        goal.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("2000 ml"));
        // Sharing leaves the goal dialog open; only cancel closes it.
        assertTrue(goal.isShowing());
        goal.findViewById(R.id.btnCancel).performClick();
        idle();
        assertFalse(goal.isShowing());

        // The reminder left today (bar the day's last minutes) is skipped: the next one is on another day.
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(store.getNextAlarmInMillis(app));
        assertNotEquals(Calendar.getInstance().get(Calendar.DATE), next.get(Calendar.DATE));
    }

    @Test
    public void remoteConfigCanGiveTheGoalDialogANativeAd() throws Exception {
        // Remote Config adType 2 swaps the dialog for one tagged "goal_with_ad".
        FirebaseRemoteConfig.setServerValue(app, "goalCompletionAd", "{\"adType\":2,\"adNetworkType\":3}");
        drinkToday(1900);
        MainActivity main = reopen();

        cup(main, "250 ml").performClick();
        idle();
        Dialog goal = ((DialogFragment) main.getFragmentManager().findFragmentByTag("goal_with_ad")).getDialog();
        assertTrue(goal.isShowing());
        // The native ad container holds one child, and the loading bar is hidden once the ad is
        // in.
        assertEquals(1, ((LinearLayout) goal.findViewById(R.id.native_ad)).getChildCount());
        assertEquals(View.GONE, goal.findViewById(R.id.progressBar).getVisibility());
        // The plain goal dialog is not shown alongside it.
        assertNull(main.getFragmentManager().findFragmentByTag("goal"));
    }

    @Test
    public void halfWayAdShowsAtMostOncePerThrottleWindow() {
        MainActivity main = reopen();
        // The first tap shows no half-way ad; the second shows it once and stores when it was
        // shown.
        cup(main, "250 ml").performClick();
        idle();
        assertEquals(0, showsOfAd("Half way Interstitial"));
        cup(main, "250 ml").performClick();
        idle();
        assertEquals(1, showsOfAd("Half way Interstitial"));
        assertTrue(store.getLastTimeWhenHalfwayAdShown(app) > 0);
        // A third tap, inside the window measured from that stored time, adds no show.
        cup(main, "250 ml").performClick();
        idle();
        assertEquals(1, showsOfAd("Half way Interstitial"));
    }

    @Test
    public void cardsAndThePausedLabelOpenTheirScreens() {
        drinkToday(500);
        MainActivity main = reopen();
        Calendar now = Calendar.getInstance();

        main.findViewById(R.id.cardWaterTarget).performClick();
        // The goal card opens the settings with the goal and today's total as extras.
        Intent target = started(SettingsActivity.class);
        assertEquals(2000, target.getDoubleExtra("targetIntake", 0), 0.001);
        assertEquals(500, target.getDoubleExtra("drunkIntake", 0), 0.001);

        main.findViewById(R.id.cardWaterProgress).performClick();
        Intent history = started(HistoryDailyActivity.class);
        // The month extra is zero-based, like Calendar.MONTH.
        assertEquals(now.get(Calendar.DAY_OF_MONTH), history.getIntExtra("day", 0));
        assertEquals(now.get(Calendar.MONTH), history.getIntExtra("month", -1));
        assertEquals(now.get(Calendar.YEAR), history.getIntExtra("year", 0));

        // While reminders are paused the label opens the settings list, where the pause is.
        setBoolean(R.string.key_reminder_dnd, true);
        main.findViewById(R.id.txtNextAlarm).performClick();
        // With reminders paused, the settings open without the "caller" extra.
        assertFalse(started(SettingsActivity.class).hasExtra("caller"));
    }

    private RecyclerView openThemePicker(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.mToolbar);
        // The theme action is triggered through the toolbar menu; idle lets the "themeDialog"
        // fragment commit.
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
        // 26 adapter items; positions 0 and 13 use different view types.
        assertEquals(26, themes.getAdapter().getItemCount());
        assertEquals(1, themes.getAdapter().getItemViewType(0));
        assertEquals(2, themes.getAdapter().getItemViewType(13));

        // Dark blue, the free dark theme.
        themes.findViewHolderForAdapterPosition(14).itemView.performClick();
        // The choice is stored as theme 101, and the activity finishes and restarts.
        assertEquals(101, store.getTheme(app));
        assertTrue(main.isFinishing());
        // A free theme restarts with proThemeInt set to -1.
        assertEquals(-1, started(MainActivity.class).getIntExtra("proThemeInt", 0));
    }

    @Test
    public void aLockedThemeOffersAPreviewOrTheGoProScreen() {
        MainActivity main = reopen();
        RecyclerView themes = openThemePicker(main);
        // Position 2 is a locked theme marked PRO.
        View pink = themes.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, pink.findViewById(R.id.txtPRO).getVisibility());

        pink.performClick();
        // Negative on the locked-theme alert opens the go-pro screen.
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        started(AdFreeVersionActivity.class);

        pink.performClick();
        // Positive restarts with that theme's id as proThemeInt, while the stored theme stays as
        // it was.
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        int pinkId = ((AppTheme) Theme.getThemes().get(2)).getThemeId();
        assertEquals(pinkId, started(MainActivity.class).getIntExtra("proThemeInt", 0));
        assertNotEquals(pinkId, store.getTheme(app));
    }

    @Test
    public void anEligibleUserGetsTheOfferBadgeAndItsDialog() {
        // A recent offer time makes the user eligible for the offer badge.
        store.setLastOffer(app, System.currentTimeMillis());
        MainActivity main = reopen();
        // The badge appears after a delay, so two seconds of looper time pass first.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        MenuItem offer = ((Toolbar) main.findViewById(R.id.mToolbar)).getMenu().findItem(R.id.action_offer);
        assertTrue(offer.isVisible());

        offer.getActionView().performClick();
        AlertDialog dialog = latestAlert();
        assertTrue(dialog.isShowing());
        // The offer dialog cannot be cancelled, only answered, and the badge stays after a No.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(app.getString(R.string.offer_message), text(dialog.getWindow().getDecorView(), android.R.id.message));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(offer.isVisible());
    }

    /** Without a recent offer, the offer comes by itself from the fourth day after the install. */
    @Test
    public void fromTheFourthDayAfterTheInstallTheOfferComesByItself() {
        // Three days after the install no dialog opens; at four days the offer dialog comes by
        // itself.
        installedDaysAgo(3);
        reopen();
        assertNull(ShadowDialog.getLatestDialog());
        installedDaysAgo(4);
        reopen();
        assertEquals(app.getString(R.string.offer_message), text(latestAlert().getWindow().getDecorView(), android.R.id.message));
    }

    private void installedDaysAgo(int days) {
        // The install time is moved back by editing the shadow package info directly.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .firstInstallTime = System.currentTimeMillis() - Duration.ofDays(days).toMillis();
    }

    @Test
    public void anOverdueReminderShowsTheRemindersNotWorkingDialog() {
        // An alarm due an hour ago counts as overdue.
        store.setNextAlarmInMillis(app, System.currentTimeMillis() - 60 * 60 * 1000);
        MainActivity main = reopen();

        AlertDialog dialog = latestAlert();
        assertEquals(app.getString(R.string.reminders_not_working_title),
                text(dialog.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        // The app pushes the next alarm into the future, and the dialog is still shown.
        assertTrue(store.getNextAlarmInMillis(app) > System.currentTimeMillis());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Positive swaps the ReminderNotWorkingFragment into the main frame.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frameLayout) instanceof ReminderNotWorkingFragment);
    }

    @Test
    public void ounceUsersSeeOuncesWhileDrinksAreStoredInMl() {
        store.setGlassCapacityUnit(app, "oz");
        MainActivity main = reopen();
        // 2000 ml / 29.5735 = 67.6 oz.
        assertEquals("67.6 oz", text(main, R.id.txtGoalValue));

        cup(main, "8.5 oz").performClick();
        idle();
        // The 8.5 oz cup is stored as 250 ml. Remaining: 1750 ml = 59.2 oz.
        assertEquals(250, drunkToday(), 0.01);
        assertEquals("8.5 oz", text(main, R.id.txtDrunkValue));
        assertEquals("59.2 oz", text(main, R.id.txtRemainingValue));
    }

    private Dialog goalDialog(MainActivity main, String tag) {
        DialogFragment goal = (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
        // Returns null when no fragment has that tag, so the tests can assert a dialog never came.
        return goal == null ? null : goal.getDialog();
    }

    private void startDayOver(double ml) {
        // Clears the history, logs the given amount and broadcasts the clear action. The open home
        // page then reloads, and the goal can be reached again.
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
        // One interstitial is logged before the plain goal dialog.
        assertEquals(1, showsOfAd("Daily Target Achieved"));
        goalDialog(main, "goal").findViewById(R.id.btnCancel).performClick();
        idle();

        // Past the goal, another cup brings neither the dialog nor the ad again.
        cup(main, "250 ml").performClick();
        idle();
        // No new "goal" fragment is added, and the ad count stays at 1.
        assertNull(goalDialog(main, "goal"));
        assertEquals(1, showsOfAd("Daily Target Achieved"));

        // A later start brings adType 2; with ad-free access, or offline, the plain dialog comes all the same.
        FirebaseRemoteConfig.setServerValue(app, "goalCompletionAd", "{\"adType\":2,\"adNetworkType\":3}");
        startDayOver(1900);
        main = reopen();
        // Ad-free access is set after the screen has opened, so it is read at the tap.
        store.setNoAd(app, true);
        cup(main, "250 ml").performClick();
        idle();
        assertNull(goalDialog(main, "goal_with_ad"));
        goalDialog(main, "goal").findViewById(R.id.btnCancel).performClick();

        store.setNoAd(app, false);
        // With no active network the plain dialog is used, even though Remote Config asks for the
        // ad.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startDayOver(1900);
        // The same activity is reused; only startDayOver resets its state.
        cup(main, "250 ml").performClick();
        idle();
        assertNull(goalDialog(main, "goal_with_ad"));
        assertTrue(goalDialog(main, "goal").isShowing());
    }
}
