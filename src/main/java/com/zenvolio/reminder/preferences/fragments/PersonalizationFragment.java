/*
 * Shows and keeps current the summaries of the date format, weight unit and glass capacity unit
 * preferences. updateSummaries fills them once in onActivityCreated; while the fragment is
 * resumed, onSharedPreferenceChanged refreshes the changed one. A change to the glass capacity
 * unit or the 24-hour setting also sends a local broadcast, "action_update_units" or
 * "action_time_format_changed", to receivers registered with LocalBroadcastManager. The host must
 * be a SettingsActivity.
 */
package com.zenvolio.reminder.preferences.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.SettingsActivity;
import com.zenvolio.reminder.database.AppUtils;
import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.theme.Theme;

public class PersonalizationFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {

    private SettingsActivity activity;
	private PreferenceStore settings;
	/**
	 * backgroundColor is a color resource id resolved in onCreateView; theme -1 means fall back to
	 * the stored app theme.
	 */
	private int backgroundColor = -1, theme = -1;

	public static PersonalizationFragment newInstance(int theme) {
		Bundle args = new Bundle();
        args.putInt("themeInt", theme);
		PersonalizationFragment fragment = new PersonalizationFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Remove list dividers
        View view = getView();
        if (view != null) {
            ListView listView = (ListView) view
                    .findViewById(android.R.id.list);
            if (listView != null) {
                listView.setDivider(null);
            }
        }
        // Runs after onCreate has inflated the XML and created settings, both of which
        // updateSummaries needs.
        updateSummaries();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
        this.activity = (SettingsActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_personalization);
        // Settings repository
        settings = new PreferenceStore();
		// Arguments
		Bundle args = getArguments();
		if (args != null) {
			theme = args.getInt("themeInt");
		}

		// getInt yields 0 for a missing key, so only an explicit -1 from newInstance reaches this
		// fallback.
		if (theme == -1) {
			// Get theme through app preferences
            theme = settings.getTheme(activity);
		}
		backgroundColor = Theme.fromId(theme)
				.isLight() ? R.color.colorWindowBackground
				: R.color.colorWindowBackgroundDark;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (view != null) {
			view.setBackgroundColor(ResourcesCompat.getColor(getResources(),
					backgroundColor, null));
			view.setClickable(true);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Safe to clear because onPause has already unregistered the listener, so no change
        // callback reads settings after this.
        settings = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
        activity = null;
	}

	@Override
	public void onPause() {
		super.onPause();
        // Paired with onResume: changes made while paused update neither summaries nor broadcasts,
        // though onActivityCreated fills fresh summaries when the view is rebuilt.
        getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
        getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// The date summary is a sample, the current time rendered in the chosen format, rather
		// than the pattern itself.
		if (key.equals(getString(R.string.key_date_format))) {
            String format = settings.getDateFormat(activity);
			Preference pref = findPreference(key);
			pref.setSummary(AppUtils.formatNow(format));
		} else if (key.equals(getString(R.string.key_weight_unit))) {
            String weightUnit = settings.getWeightUnit(activity);
			Preference pref = findPreference(key);
			pref.setSummary(weightUnit);
		} else if (key.equals(getString(R.string.key_glass_capacity_unit))) {
            String glassCapacityUnit = settings.getGlassCapacityUnit(activity);
			Preference pref = findPreference(key);
			pref.setSummary(glassCapacityUnit);

			// Unit changes for glass capacity notify local receivers; weight unit changes only
			// update the summary.
			Intent intent = new Intent(
					"action_update_units");
            LocalBroadcastManager.getInstance(activity)
					.sendBroadcast(intent);
		} else if (key.equals(getString(R.string.key_hour_24))) {
			// The 24-hour setting has no summary here; it only notifies receivers.
			Intent intent = new Intent(
					"action_time_format_changed");
            LocalBroadcastManager.getInstance(activity)
					.sendBroadcast(intent);
		}
	}

    @SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        this.activity = (SettingsActivity) activity;
	}

	// Update preference summaries
	private void updateSummaries() {

		// Each key must exist in the inflated XML, since a null from findPreference would throw on
		// setSummary.
		Preference pref;

		pref = findPreference(getString(R.string.key_date_format));
		pref.setSummary(AppUtils.formatNow(settings
				.getDateFormat(activity)));

		pref = findPreference(getString(R.string.key_weight_unit));
		pref.setSummary(settings.getWeightUnit(activity));

		pref = findPreference(getString(R.string.key_glass_capacity_unit));
		pref.setSummary(settings.getGlassCapacityUnit(activity));
	}
}
