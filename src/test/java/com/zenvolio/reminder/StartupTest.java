/*
 * Launches the app from the launcher intent under Robolectric and checks where the first start
 * goes. On a fresh install the splash finishes at once and the onboarding follows. Two taps on its
 * button page through and then close it, which stores app state 2 and opens the goal setup. When a
 * provider is registered under the app's authority and old default preferences are present, the
 * same launch imports rows from four tables along with the old weight and wake-up hour, stores app
 * state 3 and opens the main screen directly. EarlierEdition supplies those rows, and its write
 * methods do nothing.
 */
package com.zenvolio.reminder;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.ReminderDatabase;
import com.zenvolio.reminder.model.ReminderTime;
import com.zenvolio.reminder.model.ScheduledDrink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The launcher: a fresh install opens the onboarding, whose pages lead to the goal setup, and the
 * first start imports another edition's tables.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Both tests read state through a fresh PreferenceStore against the Robolectric application,
     * so what they see is what the launch wrote.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore store = new PreferenceStore();

    @Test
    public void freshInstallOpensTheOnboardingWhoseNextPagesOnAndDoneOpensTheGoalSetup() {
        SplashActivity splash = (SplashActivity) AppDriver.start(AppDriver.launcherIntent());
        // The splash only routes and finishes before the next screen is checked.
        assertTrue(splash.isFinishing());
        OnboardingActivity onboarding = AppDriver.follow(OnboardingActivity.class);

        ViewPager pager = onboarding.findViewById(R.id.viewpager);
        Button next = onboarding.findViewById(R.id.btnNext);
        // On the first page the button reads next.
        assertEquals(app.getString(R.string.next), next.getText().toString());
        next.performClick();
        // One tap moves from page 0 to page 1, which is the last, so the same button now reads
        // done.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(app.getString(R.string.done), next.getText().toString());

        next.performClick();
        // A tap on done closes the onboarding instead of paging.
        assertTrue(onboarding.isFinishing());
        assertEquals(2, store.getAppState(app));
        AppDriver.follow(PersonalizeActivity.class);
    }

    /**
     * On the first start the four tables of the HistoryProvider authority are copied, each into
     * its own table, and the earlier edition's settings are taken over.
     */
    @Test
    public void firstStartImportsTheTablesOfAnEarlierEdition() {
        ProviderInfo info = new ProviderInfo();
        // Registering under this authority makes the app's queries for the four tables resolve to
        // EarlierEdition.
        info.authority = "com.zenvolio.reminder";
        Robolectric.buildContentProvider(EarlierEdition.class).create(info);
        // These keys sit in the default shared preferences; the asserts below expect weight "70"
        // and wake-up hour 6 to be carried over into the PreferenceStore.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("weight", "70").putInt("wakeup_hour", 6)
                .putBoolean("is_target_sheet_shown", true).apply();

        AppDriver.start(AppDriver.launcherIntent());
        AppDriver.started(MainActivity.class);
        // With the import in place, the launch skips the onboarding and records state 3.
        assertEquals(3, store.getAppState(app));
        assertEquals("70", store.getUserWeight(app));
        assertEquals(6, store.getWakeupHour(app));

        ReminderDatabase db = new ReminderDatabase(app);
        List<Beverage> intakes = db.getIntakes();
        assertEquals(1, intakes.size());
        assertEquals(330, intakes.get(0).getIntake(), 0);
        // The imported HISTORY row has date 14, month 4, year 2024 and hour 9, so a lookup of that
        // day finds exactly that row.
        List<ScheduledDrink> drinks = db.getHistory(14, 4, 2024);
        assertEquals(1, drinks.size());
        assertEquals(9, drinks.get(0).getHour());
        List<ReminderTime> reminders = db.getReminders();
        assertEquals(1, reminders.size());
        assertEquals(21, reminders.get(0).getHour());
        // The WEEKDAYS row points at rid 4, the only reminder, so its weekday 3 flag of 1 must
        // land on that reminder's weekday 3.
        assertEquals(1, reminders.get(0).getWeekdays().get(3).getWeekdayOn());
    }

    /** Another edition's HistoryProvider: one row in each of its four tables. */
    public static class EarlierEdition extends ContentProvider {

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor;
            // The last path segment is the table name; any other segment gets no cursor.
            switch (uri.getLastPathSegment()) {
                case "INTAKE":
                    cursor = new MatrixCursor(new String[]{"id", "type", "intake"});
                    // Intake 330.0 of type 5 is the single row that getIntakes must return.
                    cursor.addRow(new Object[]{1, 5, 330.0});
                    return cursor;
                case "HISTORY":
                    cursor = new MatrixCursor(new String[]{"id", "intake", "targetIntake", "type",
                            "hour", "minute", "date", "month", "year"});
                    cursor.addRow(new Object[]{1, 250.0, 2000.0, 2, 9, 30, 14, 4, 2024});
                    return cursor;
                case "REMINDERS":
                    cursor = new MatrixCursor(new String[]{"rid", "hour", "minute", "isReminderOn"});
                    cursor.addRow(new Object[]{4, 21, 0, 1});
                    return cursor;
                case "WEEKDAYS":
                    cursor = new MatrixCursor(new String[]{"wid", "rid", "weekday", "isWeekdayOn"});
                    cursor.addRow(new Object[]{9, 4, 3, 1});
                    return cursor;
                default:
                    return null;
            }
        }

        @Override
        public String getType(Uri uri) {
            // Type, insert, delete and update play no part in the import, so they return null or
            // zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
