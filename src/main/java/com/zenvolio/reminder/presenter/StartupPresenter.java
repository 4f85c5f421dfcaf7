/*
 * Decides which screen the app opens at startup, and can also copy older stored data into the
 * PreferenceStore. refreshAlarmAndRoute asks the CursorTaskLauncher to refresh the alarms and then
 * routes on the stored app state. importData hands the view's four cursors to the launcher and
 * closes them once loading finishes. It then copies values from the default shared preferences,
 * resets the alarms, sets the app state to 3 and opens the main screen. Each step runs only after
 * the previous asynchronous callback.
 */
package com.zenvolio.reminder.presenter;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.launcher.CursorTaskLauncher;

public class StartupPresenter {
    private StartupView view;
    private PreferenceStore settingsReader;
    private CursorTaskLauncher onboardingService;

    public StartupPresenter(StartupView view, PreferenceStore settingsReader, CursorTaskLauncher onboardingService) {
        this.view = view;
        this.settingsReader = settingsReader;
        this.onboardingService = onboardingService;
    }

    private void routeByAppState() {
        // State 1 opens goal setup only on a first launch, and because isFirstLaunch returns false
        // it opens the intro. State 2 opens the tutorial, state 3 the main screen, and any other
        // value the intro.
        switch (settingsReader.getAppState(view.getActivity())) {
            case 1:
                if (isFirstLaunch()) {
                    view.openGoalSetup();
                } else {
                    view.openIntro();
                }
                return;
            case 2:
                view.openTutorial();
                return;
            case 3:
                view.openMain();
                return;
            default:
                view.openIntro();
                return;
        }
    }

    // Copies values from the default shared preferences into the app's preference store.
    private void importPreferences() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        // Every read has a default, so a missing key gives values such as a weight of 50 in kg,
        // wake-up at 09:00 and sleep at 22:00.
        String weight = sharedPreferences.getString("weight", "50");
        String weightUnit = sharedPreferences.getString("weight_unit", "kg");
        String dateFormat = sharedPreferences.getString("date_format", "MMM d, yyyy");
        String glassCapacityUnit = sharedPreferences.getString("glass_capacity_unit", "ml");
        String weather = sharedPreferences.getString("weather", "Normal");
        String workout = sharedPreferences.getString("workout", "0");
        int wakeupHour = sharedPreferences.getInt("wakeup_hour", 9);
        int wakeupMinute = sharedPreferences.getInt("wakeup_minute", 0);
        int sleepHour = sharedPreferences.getInt("sleep_hour", 22);
        int sleepMinute = sharedPreferences.getInt("sleep_minute", 0);
        // The total is stored as the raw bits of a double inside a long, so a missing key decodes
        // the default bits back to 0.0.
        double totalIntake = Double.longBitsToDouble(sharedPreferences.getLong("total_intake", Double.doubleToLongBits(0.0)));
        boolean hour24 = sharedPreferences.getBoolean("hour_24", false);

        // Values are copied only when this flag is set; otherwise the intro opens and the store is
        // left unchanged.
        if (!sharedPreferences.getBoolean("is_target_sheet_shown", false)) {
            view.openIntro();
            return;
        }

        AppCompatActivity activity = view.getActivity();
        settingsReader.setUserWeight(activity, weight);
        settingsReader.setWeightUnit(activity, weightUnit);
        settingsReader.setDateFormat(activity, dateFormat);
        settingsReader.setGlassCapacityUnit(activity, glassCapacityUnit);
        settingsReader.setWeather(activity, weather);
        settingsReader.setWorkout(activity, workout);
        settingsReader.setWakeupHour(activity, wakeupHour);
        settingsReader.setWakeupMinute(activity, wakeupMinute);
        settingsReader.setSleepHour(activity, sleepHour);
        settingsReader.setSleepMinute(activity, sleepMinute);
        settingsReader.setTotalIntake(activity, totalIntake);
        settingsReader.setHour24(activity, hour24);
        // Marks the sheet as shown in the app's own store as well.
        settingsReader.setTargetSheetShown(activity);

        completeOnboarding();
    }

    private void completeOnboarding() {
        onboardingService.resetAlarms(view.getActivity(), new CursorTaskLauncher.AlarmsResetCallback() {
            @Override
            public void onResult() {
                // Setting state 3 before openMain means later launches go to the main screen
                // through routeByAppState.
                settingsReader.setAppState(view.getActivity(), 3);
                view.openMain();
            }
        });
    }

    public void importData() {
        onboardingService.loadCursors(view.getActivity(), view.getIntakeCursor(), view.getHistoryCursor(), view.getRemindersCursor(), view.getWeekdaysCursor(), new CursorTaskLauncher.CursorsLoadedCallback() {
            @Override
            public void onResult() {
                // The cursors are closed only after the launcher reports that it has loaded them,
                // and before the preferences are imported.
                view.closeCursors();
                importPreferences();
            }
        });
    }

    public void refreshAlarmAndRoute() {
        view.showLoading();
        view.hideLoading();
        view.showOnboardingIntro();
        // Routing waits for the daily alarm to be set.
        onboardingService.refreshAlarms(view.getActivity(), new CursorTaskLauncher.RefreshCallback() {
            @Override
            public void onResult(boolean scheduled) {
                // The scheduled flag is not read; routing happens whatever it reports.
                routeByAppState();
            }
        });
    }

    private boolean isFirstLaunch() {
        // Returns false in every case.
        return false;
    }

    public void noop() {
    }

    public interface StartupView {
        void showOnboardingIntro();
        void openTutorial();
        void openGoalSetup();
        void openMain();
        void showLoading();
        void hideLoading();
        void openIntro();
        void closeCursors();
        Cursor getHistoryCursor();
        Cursor getWeekdaysCursor();
        Cursor getIntakeCursor();
        Cursor getRemindersCursor();
        AppCompatActivity getActivity();
        Context getContext();
    }
}
