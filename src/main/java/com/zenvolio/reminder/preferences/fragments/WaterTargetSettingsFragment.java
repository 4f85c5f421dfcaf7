/*
 * Keeps the daily water target in step with the weight, weather and workout settings, or with a
 * target typed in by hand when the manual switch is on. Preference changes are heard only between
 * onResume and onPause. A change to one factor refreshes its summary and cached string, then
 * recalculateTarget recomputes the target in ml and saves it. After saving, recalculateTarget
 * resets reminders according to whether drunkIntake meets the target, tells the host, sends a
 * local "action_update_target" broadcast and shows a snackbar describing the change. A manual
 * target skips the calculation but goes through the same save, reset, notify and broadcast steps.
 * The host must be a SettingsActivity that also implements SettingsFragment.SettingsCallbacks and
 * OnTargetChangeListener.
 */
package com.zenvolio.reminder.preferences.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.SettingsActivity;
import com.zenvolio.reminder.database.AppConfig;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.d.alarm.ReminderRules;
import com.zenvolio.reminder.database.theme.Theme;
import com.zenvolio.reminder.theme.AppTheme;
import com.zenvolio.reminder.fragment.SettingsFragment;
import com.zenvolio.reminder.presenter.TargetReminderResetter;
import com.zenvolio.reminder.preference.WeightEdittextPreference;
import com.zenvolio.reminder.preference.WorkoutDialogPreference;
import com.zenvolio.reminder.launcher.FlagTaskLauncher;

/**
 * Configures the daily water target from weight, workout, weather, or a manual target.
 */
public class WaterTargetSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private WeightEdittextPreference weightPreference;
    private ListPreference weatherPreference;
    private WorkoutDialogPreference workoutPreference;
    private Preference manualIntakePreference;
    private OnTargetChangeListener targetListener;
    private SettingsFragment.SettingsCallbacks hostCallback;
    private SettingsActivity settingsActivity;
    private int theme = -1, backgroundColor = -1;
    private PreferenceStore userData;
    /**
     * currentIntake is the latest target in ml. drunkIntake comes from the arguments and is
     * compared against the target. baseIntake is the target at the time of the last snackbar, so
     * each message reports the change since the previous one.
     */
    private double currentIntake, drunkIntake, baseIntake;
    /**
     * Raw strings as stored in preferences. recalculateTarget parses them, and onDetach clears
     * them.
     */
    private String weightValue, weatherType, workoutMinutes;
    private TargetReminderResetter reminderResetter;

    /**
     * Implemented by the host activity. It receives the reached flag after every recalculation and
     * after every valid manual target.
     */
    public interface OnTargetChangeListener {
        void onAchievedChanged(boolean isAchieved);
    }

    public static WaterTargetSettingsFragment newInstance(int theme, double drunkIntake) {
        Bundle args = new Bundle();
        args.putInt("themeInt", theme);
        args.putDouble("drunkIntake", drunkIntake);
        WaterTargetSettingsFragment fragment = new WaterTargetSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any exception, such as a null or unparsable stored weight, gives an empty summary instead of
     * a crash. The stored value is converted with kgToPounds only for display. weightValue keeps
     * the raw stored string for the calculation.
     */
    private String getWeightSummary() {
        try {
            double weight = Double.valueOf(userData.getUserWeight(settingsActivity));
            boolean isInKg = userData.isDefaultWeightUnit(settingsActivity);
            if (!isInKg)
                weight = AppUtils.kgToPounds(weight);

            String weightUnit = userData.getWeightUnit(settingsActivity);
            return AppUtils.formatDecimal(weight) + " " + weightUnit;
        } catch (Exception ex) {
            return "";
        }
    }

    private String getWorkoutSummary() {
        return userData.getWorkout(settingsActivity) + " minutes";
    }

    /**
     * LocalBroadcastManager delivers this only to receivers in this app process that are
     * registered for "action_update_target".
     */
    private void broadcastTargetUpdate() {
        Intent intent = new Intent("action_update_target");
        LocalBroadcastManager.getInstance(settingsActivity).sendBroadcast(intent);
    }

    /**
     * Weight and workout must both parse. If either gives AppConfig.INVALID_VALUE, the method
     * returns before anything is stored, notified or broadcast, and currentIntake keeps its
     * previous value.
     */
    private void recalculateTarget() {
        double weight = AppUtils.parseDouble(weightValue);
        if (weight == AppConfig.INVALID_VALUE)
            return;
        double workout = AppUtils.parseDouble(workoutMinutes);
        if (workout == AppConfig.INVALID_VALUE)
            return;

        currentIntake = AppUtils.weightToTargetMl(weight);
        currentIntake += AppUtils.workoutToMl(workout);
        // The weather adjustment is computed from the weight plus workout subtotal and then added
        // to it. The adjustment must therefore come after both of those terms.
        double weatherValue = AppUtils.applyTemperatureFactor(currentIntake, weatherType);
        currentIntake += weatherValue;

        boolean isReached = ReminderRules.isAtLeast(drunkIntake, currentIntake);

        // The same reached flag drives the reminder reset and the host listener, so both agree.
        reminderResetter.reset(isReached);
        userData.setTotalIntake(settingsActivity, currentIntake);

        String intakeString = formatIntake(currentIntake);
        setManualIntakeSummary(intakeString);

        if (targetListener != null)
            targetListener.onAchievedChanged(isReached);

        broadcastTargetUpdate();

        // Runs last, because it compares the new currentIntake with baseIntake and then moves
        // baseIntake forward.
        showIntakeChange();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View top = getView();
        if (top != null) {
            ListView lv = (ListView) top.findViewById(android.R.id.list);
            if (lv != null) {
                //removing list dividers
                lv.setDivider(null);
            }
        }

        weightPreference = (WeightEdittextPreference) findPreference(getString(R.string.key_user_weight));
        weightPreference.setSummary(getWeightSummary());
        // All three factor strings are cached here so that a recalculation triggered by one factor
        // still has the other two.
        weightValue = userData.getUserWeight(settingsActivity);

        weatherPreference = (ListPreference) findPreference(getString(R.string.key_weather));
        weatherType = userData.getWeather(settingsActivity);
        weatherPreference.setSummary(weatherType);

        workoutPreference = (WorkoutDialogPreference) findPreference(getString(R.string.key_workout));
        workoutPreference.setSummary(getWorkoutSummary());
        workoutMinutes = userData.getWorkout(settingsActivity);

        manualIntakePreference = findPreference(getString(R.string.key_manual_intake));
        double totalIntake = userData.getTotalIntake(settingsActivity);
        String totalIntakeString = formatIntake(totalIntake);
        // The summary shows the stored total target, which may come from the calculation or from a
        // manual entry.
        manualIntakePreference.setSummary(totalIntakeString);

        boolean isEnabled = userData.getManualIntakeSwitch(settingsActivity);
        setPreferencesEnabled(isEnabled);

        // Created here, before onResume registers the preference listener, because every
        // recalculation path calls reminderResetter.
        reminderResetter = new TargetReminderResetter(settingsActivity, new FlagTaskLauncher());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Three casts of the same host. Any interface the host does not implement causes a
        // ClassCastException when the fragment is attached.
        this.settingsActivity = (SettingsActivity) context;
        this.hostCallback = (SettingsFragment.SettingsCallbacks) context;
        this.targetListener = (OnTargetChangeListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_water_target);
        userData = new PreferenceStore();
        // onAttach runs before onCreate, so settingsActivity is already set. The stored target is
        // the starting point for change messages and for currentIntake.
        baseIntake = userData.getTotalIntake(settingsActivity);
        currentIntake = baseIntake;

        Bundle data = getArguments();

        if (data != null) {
            theme = data.getInt("themeInt");
            drunkIntake = data.getDouble("drunkIntake");
        }

        // As with the theme elsewhere, a bundle without "themeInt" gives 0 from getInt, so the
        // stored theme is used only when there are no arguments or -1 was passed in.
        if (theme == -1) {
            theme = userData.getTheme(settingsActivity);
        }

        AppTheme currentTheme = Theme.fromId(theme);

        boolean isLightTheme = currentTheme.isLight();
        backgroundColor = (isLightTheme) ? R.color.colorWindowBackground : R.color.colorWindowBackgroundDark;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            Resources resources = getResources();

            int color = ResourcesCompat.getColor(resources, backgroundColor, null);
            view.setBackgroundColor(color);

            view.setClickable(true);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only after onPause has removed the preference listener, so no preference
        // callback can reach a null userData here.
        userData = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.hostCallback = null;
        this.settingsActivity = null;
        weatherType = null;
        workoutMinutes = null;
        weightValue = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause. Edits made while the fragment is paused produce
        // no callback, and the cached factor strings are not re-read on resume.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each branch refreshes the summary and cached value for its key before recalculating,
        // because recalculateTarget reads only the cached strings.
        if (key.equals(getString(R.string.key_user_weight))) {
            weightPreference.setSummary(getWeightSummary());
            weightValue = userData.getUserWeight(settingsActivity);
            recalculateTarget();
        } else if (key.equals(getString(R.string.key_weather))) {
            weatherPreference.setSummary(userData.getWeather(settingsActivity));
            weatherType = weatherPreference.getValue();
            recalculateTarget();
        } else if (key.equals(getString(R.string.key_workout))) {
            workoutPreference.setSummary(getWorkoutSummary());
            workoutMinutes = userData.getWorkout(settingsActivity);
            recalculateTarget();
        } else if (key.equals(getString(R.string.key_manual_intake_switch))) {
            boolean isEnabled = userData.getManualIntakeSwitch(settingsActivity);

            setPreferencesEnabled(isEnabled);

            recalculateTarget();

            setManualIntakeSummary(formatIntake(currentIntake));

            userData.setTotalIntake(settingsActivity, currentIntake);

            broadcastTargetUpdate();
        } else if (key.equals(getString(R.string.key_manual_intake))) {
            double userIntake = AppUtils.parseDouble(userData.getManualIntake(settingsActivity));
            if (userIntake != AppConfig.INVALID_VALUE) {
                String userIntakeString = formatIntake(userIntake);

                setManualIntakeSummary(userIntakeString);

                userData.setTotalIntake(settingsActivity, userIntake);

                boolean isReached = ReminderRules.isAtLeast(drunkIntake, userIntake);
                reminderResetter.reset(isReached);

                if (targetListener != null)
                    targetListener.onAchievedChanged(isReached);

                broadcastTargetUpdate();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.settingsActivity = (SettingsActivity) activity;
        this.hostCallback = (SettingsFragment.SettingsCallbacks) activity;
        this.targetListener = (OnTargetChangeListener) activity;
    }

    /**
     * true means manual mode: the three factor preferences are disabled and the manual target is
     * enabled. false gives the exact opposite.
     */
    private void setPreferencesEnabled(boolean isEnabled) {

        if (isEnabled) {
            weightPreference.setEnabled(false);
            workoutPreference.setEnabled(false);
            weatherPreference.setEnabled(false);
            manualIntakePreference.setEnabled(true);
        } else {
            weightPreference.setEnabled(true);
            workoutPreference.setEnabled(true);
            weatherPreference.setEnabled(true);
            manualIntakePreference.setEnabled(false);
        }
    }

    /**
     * Takes a value in ml and converts it to ounces when the intake unit is not the default. It
     * then appends the glass capacity unit, so 2000 ml in the default unit becomes the
     * formatDecimal form of 2000, a space and that unit.
     */
    private String formatIntake(double userIntake) {

        boolean isInMl = userData.isDefaultIntakeUnit(settingsActivity);

        userIntake = convertIntake(userIntake, isInMl);

        String valueInString = AppUtils.formatDecimal(userIntake);
        String glassUnit = userData.getGlassCapacityUnit(settingsActivity);

        return valueInString + " " + glassUnit;
    }

    /**
     * With requireMl true the value is returned unchanged. Otherwise it goes through mlToOunces.
     */
    private double convertIntake(double value, boolean requireMl) {

        if (!requireMl) {
            value = AppUtils.mlToOunces(value);
        }

        return value;
    }

    private void setManualIntakeSummary(String intakeString) {
        manualIntakePreference.setSummary(intakeString);
    }

    /**
     * For example, with baseIntake 2000 and currentIntake 2350 in ml, change is 350. That gives
     * the intake_increased text with the formatted 350 and the ml unit, and baseIntake becomes
     * 2350. The next message is then measured from 2350.
     */
    private void showIntakeChange() {

        double change = currentIntake - baseIntake;
        boolean isMl = userData.isDefaultIntakeUnit(settingsActivity);
        String unitString;

        if (!isMl) {
            unitString = getString(R.string.oz);
            change = AppUtils.mlToOunces(change);
        } else {
            unitString = getString(R.string.ml);
        }

        // A zero change shows nothing and leaves baseIntake as it is.
        if (change != 0) {

            boolean isIncrease = change > 0;
            String valueString = AppUtils.formatDecimal(Math.abs(change));

            String statusString = getString((isIncrease) ? R.string.intake_increased : R.string.intake_decreased);
            String messageString = getString(R.string.intake_changed, statusString, valueString, unitString);

            hostCallback.showInfoSnackbar(messageString);

            baseIntake = currentIntake;
        }
    }
}
