/*
 * Edits and saves the wake-up time, sleep time and body weight for the goal screen, validating the
 * input before storing it through a GoalView and a PreferenceStore. loadSettings fills the time
 * fields from the store, and setWakeTime and setSleepTime change them. saveGoal validates the
 * weight and the times and computes the awake window through updateScheduleWindow, which sets
 * startMillis and endMillis. On success it stores everything and starts an asynchronous chain on
 * the SyncTaskLauncher. That chain reads the window again through buildReminderTimes, so
 * updateScheduleWindow must run before it.
 */
package com.zenvolio.reminder.presenter;

import android.app.AlarmManager;
import android.support.v7.app.AppCompatActivity;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.launcher.SyncTaskLauncher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds the wake and sleep times being edited and saves them with the weight; warned lets a second
 * save go through after a warning.
 */
public class GoalPresenter {
    private GoalView view;
    private final SyncTaskLauncher reminderService;
    private boolean is24Hour;
    private int sleepHour;
    private int sleepMinute;
    private int wakeHour;
    private int wakeMinute;
    /**
     * Start and end of the awake window in epoch milliseconds, written by updateScheduleWindow;
     * buildReminderTimes then moves startMillis forward one hour at a time.
     */
    private long startMillis;
    private long endMillis;
    private PreferenceStore settingsStore;
    /**
     * Set after either warning in saveGoal and cleared whenever a wake or sleep time changes.
     */
    private boolean warned;

    public GoalPresenter(GoalView view, SyncTaskLauncher reminderService, PreferenceStore settingsStore) {
        this.view = view;
        this.reminderService = reminderService;
        this.settingsStore = settingsStore;
    }

    /**
     * Should run before the pickers or saveGoal, because the time fields stay at 0 until this
     * method or a setter fills them.
     */
    public void loadSettings() {
        wakeHour = settingsStore.getWakeupHour(view.getActivity());
        wakeMinute = settingsStore.getWakeupMinute(view.getActivity());
        sleepHour = settingsStore.getSleepHour(view.getActivity());
        sleepMinute = settingsStore.getSleepMinute(view.getActivity());
        is24Hour = settingsStore.getHour24(view.getActivity());

        view.showWakeTimeText(AppUtils.formatTime(wakeHour, wakeMinute, is24Hour));
        view.showSleepTimeText(AppUtils.formatTime(sleepHour, sleepMinute, is24Hour));
    }

    // Returns true when the awake window is longer than six hours.
    public boolean updateScheduleWindow() {
        // Both ends come from today's calendar and keep the current seconds and milliseconds,
        // which cancel out in the difference.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, wakeHour);
        calendar.set(Calendar.MINUTE, wakeMinute);
        startMillis = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, sleepHour);
        calendar.set(Calendar.MINUTE, sleepMinute);
        int sleepMinutes = sleepTotalMinutes();
        int wakeMinutes = wakeTotalMinutes();
        // A sleep time earlier in the day than the wake-up time is treated as the next day. For
        // wake-up at 22:00 and sleep at 02:00, 120 is less than 1320, so a day is added and the
        // window is 4 hours, which returns false. For 07:00 and 23:00 no day is added and the
        // 16-hour window returns true.
        if (sleepMinutes < wakeMinutes) {
            calendar.add(Calendar.DATE, 1);
        }

        endMillis = calendar.getTimeInMillis();
        return endMillis - startMillis > AlarmManager.INTERVAL_HOUR * 6;
    }

    public void pickSleepTime() {
        view.showSleepTimePicker(sleepHour, sleepMinute, is24Hour);
    }

    public void pickWakeTime() {
        view.showWakeTimePicker(wakeHour, wakeMinute, is24Hour);
    }

    public void hideKeyboard() {
        view.hideKeyboard();
    }

    /**
     * Resets warned, so a changed time is checked again and can trigger the warning again.
     */
    public void setWakeTime(int hour, int minute) {
        wakeHour = hour;
        wakeMinute = minute;
        view.showWakeTimeText(AppUtils.formatTime(wakeHour, wakeMinute, is24Hour));
        warned = false;
    }

    public void setSleepTime(int hour, int minute) {
        sleepHour = hour;
        sleepMinute = minute;
        view.showSleepTimeText(AppUtils.formatTime(sleepHour, sleepMinute, is24Hour));
        warned = false;
    }

    public void saveGoal() {
        String input = view.getWeightText();
        boolean metricUnit = view.isMetricUnit();
        boolean glassUnitMl = view.isGlassUnitMl();
        // Checks run in this order: empty text, non-numeric text, weight range, equal times, the
        // short-window warning, then the final rule. The first check that fails shows a message
        // and returns.
        if (input.equals("")) {
            view.showMessage(R.string.weight_validate);
            return;
        }

        double weight;
        try {
            weight = Double.valueOf(input);
        } catch (NumberFormatException e) {
            view.showMessage(R.string.weight_validate_numeric);
            return;
        }

        // Imperial input is converted to kilograms first, so the 0 to 500 range is checked in
        // kilograms and the kilogram value is what gets saved.
        if (!metricUnit) {
            weight = AppUtils.poundsToKg(weight);
        }
        if (weight > 500 || weight < 0) {
            view.showMessage(R.string.weight_validate_values);
            return;
        }

        int wakeMinutes = wakeTotalMinutes();
        int sleepMinutes = sleepTotalMinutes();
        if (wakeMinutes == sleepMinutes) {
            view.showMessage(R.string.validate_equal_wakeup_sleep_time);
            return;
        }

        // updateScheduleWindow is the left operand, so it runs on every save that gets this far
        // and refreshes the window that buildReminderTimes uses later. A window of six hours or
        // less warns once; warned is then true, so an unchanged second save skips this check and
        // passes the final rule.
        if (!updateScheduleWindow() && warned == false) {
            view.showShortSleepWarning();
            warned = true;
            return;
        }

        // Saves when sleep is not earlier than wake-up and wake-up is at or after 05:00 (300
        // minutes), or after a warning has already been shown. Otherwise warned is set, so
        // the next save is accepted.
        if ((sleepMinutes >= wakeMinutes && wakeMinutes >= 300) || warned) {
            view.showSaving();
            view.hideKeyboard();

            // The target intake is derived from the weight in kilograms, after any conversion.
            double targetMl = AppUtils.weightToTargetMl(weight);
            view.storeWakeTime(wakeHour, wakeMinute);
            view.storeSleepTime(sleepHour, sleepMinute);
            // StartupPresenter sends app state 3 to openMain.
            view.saveAppState(3);
            view.saveWeight(String.valueOf(weight), metricUnit);
            view.saveGlassUnit(glassUnitMl);
            view.saveTargetIntake(targetMl);

            // The three intake presets depend on the glass unit.
            settingsStore.setNotificationIntakeValue1(view.getActivity(), glassUnitMl ? 150 : 147.86764800);
            settingsStore.setNotificationIntakeValue2(view.getActivity(), glassUnitMl ? 250 : 251.375001);
            settingsStore.setNotificationIntakeValue3(view.getActivity(), glassUnitMl ? 300 : 295.73529600);
            settingsStore.setNotificationRingtone(view.getActivity(), "");
            settingsStore.setNotificationRingtoneName(view.getActivity(), "");

            // Starts the chain default intakes, then reminder times, then alarm reset, then
            // dismiss and finish. Any step whose activity is gone or finishing skips the rest.
            addDefaultIntakes();
        } else {
            // Example: for wake-up at 04:00 (240 minutes) and sleep at 22:00, the window check
            // passes but 240 is below 300, so this message shows once and a repeated save is
            // accepted.
            view.showInvalidSleepWindow();
            warned = true;
        }
    }

    private void addReminderTimes() {
        // Each step of the chain checks the activity again, because it runs in a callback after
        // earlier asynchronous work.
        if (view == null || view.getActivity() == null || view.getActivity().isFinishing() || reminderService == null) {
            return;
        }
        // buildReminderTimes runs only once addDefaultIntakes has finished, and it uses the window
        // from the most recent updateScheduleWindow call.
        reminderService.addReminders(view.getActivity(), buildReminderTimes(), new SyncTaskLauncher.RemindersAddedCallback() {
            @Override
            public void onResult() {
                resetAlarms();
            }
        });
    }

    private void addDefaultIntakes() {
        if (view == null || view.getActivity() == null || view.getActivity().isFinishing() || reminderService == null) {
            return;
        }
        reminderService.addDefaultIntakes(view.getActivity(), new SyncTaskLauncher.IntakesAddedCallback() {
            @Override
            public void onResult() {
                addReminderTimes();
            }
        }, view.isGlassUnitMl());
    }

    private void resetAlarms() {
        if (view == null || view.getActivity() == null || view.getActivity().isFinishing() || reminderService == null) {
            return;
        }
        reminderService.resetAlarms(view.getActivity(), new SyncTaskLauncher.AlarmsResetCallback() {
            @Override
            public void onResult() {
                // The last callback closes the saving progress and finishes the goal screen.
                view.dismissProgress();
                view.finishGoal();
            }
        });
    }

    private int sleepTotalMinutes() {
        return sleepHour * 60 + sleepMinute;
    }

    private int wakeTotalMinutes() {
        return wakeHour * 60 + wakeMinute;
    }

    // Minutes of day for each hourly step from wake-up to sleep; advances startMillis.
    public List<Integer> buildReminderTimes() {
        List<Integer> times = new ArrayList<>();
        // The loop includes endMillis. For wake-up at 07:00 and sleep at 10:00 it gives 420, 480,
        // 540 and 600. For 22:00 to 00:30 the values wrap past midnight and give 1320, 1380 and 0.
        // Once the loop ends, startMillis is past endMillis, so a second call without
        // updateScheduleWindow returns an empty list.
        while (startMillis <= endMillis) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startMillis);
            times.add(calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));
            startMillis += AlarmManager.INTERVAL_HOUR;
        }
        return times;
    }

    public void cancelGoal() {
    }

    public void setWeight(String input, boolean metricUnit) {
        // The unit is passed to the view before any check, so it changes even when the text is
        // empty or invalid.
        view.setMetricUnit(metricUnit);

        if (input.equals("")) {
            return;
        }

        double weight;
        try {
            weight = Double.parseDouble(input);
        } catch (Exception e) {
            view.showMessage(R.string.weight_validate_numeric);
            return;
        }

        // Converts the typed number into the newly chosen unit: switching to metric treats the
        // input as pounds, and switching away treats it as kilograms. The result is only shown
        // here and is not saved.
        String formatted = AppUtils.formatDecimal(metricUnit ? AppUtils.poundsToKg(weight) : AppUtils.kgToPounds(weight));

        view.showFormattedWeight(formatted);
    }

    public interface GoalView {
        void showShortSleepWarning();
        String getWeightText();
        void showMessage(int resourceId);
        void hideKeyboard();
        void showSaving();
        void storeSleepTime(int hour, int minute);
        void storeWakeTime(int hour, int minute);
        void saveAppState(int state);
        void saveWeight(String value, boolean metricUnit);
        void saveGlassUnit(boolean glassUnitMl);
        void saveTargetIntake(double targetIntake);
        AppCompatActivity getActivity();
        void dismissProgress();
        void showWakeTimePicker(int hour, int minute, boolean format24Hour);
        void showSleepTimeText(String formattedTime);
        void showFormattedWeight(String formatted);
        void showSleepTimePicker(int hour, int minute, boolean format24Hour);
        void showWakeTimeText(String formattedTime);
        void setMetricUnit(boolean metricUnit);
        boolean isMetricUnit();
        boolean isGlassUnitMl();
        void finishGoal();
        void showInvalidSleepWindow();
    }
}
